/*
 * Publishes a life-service offer through the worker form, then finds it in the user's own posts
 * and in the life-services listing. shoot answers an ID-card camera request by copying a bundled
 * image to the output path named in the request's intent and returning RESULT_OK. workerForm fills
 * every text field, picks two photos and shoots one card side, which leaves the other side for the
 * test to shoot after the incomplete-form refusal.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveActivityTest extends AppTest {

    /** The ID card camera: it writes the picture to the path it was given and answers its content type. */
    static void shoot(LiveActivity live, android.view.View side) throws Exception {
        side.performClick();
        // This takes the next camera request that the click started, so each call of shoot answers
        // one launch.
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        File out = new File(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        // REPLACE_EXISTING lets the copy succeed even when a file is already at the output path.
        Files.copy(new File("src/main/res/mipmap/addimg.png").toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries back the content type that the request carried, as the camera would.
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, camera.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)));
    }

    /** Me, my posts, offer a life service: a worker on the personal form, with photos and the ID card's front. */
    static LiveActivity workerForm(MainActivity main, String phone) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.lvetxt);
        LiveActivity live = next(wre, LiveActivity.class);
        type(live, R.id.nadt, "孙师傅");
        type(live, R.id.sret, "管道疏通");
        type(live, R.id.wyet, "8");
        type(live, R.id.etph, phone);
        type(live, R.id.wcity, "北京");
        type(live, R.id.inet, "随叫随到");
        type(live, R.id.fee, "100");
        RmActivityTest.pickPhoto(live, live.phlin);
        RmActivityTest.pickPhoto(live, live.sc);
        shoot(live, live.sfz);
        return live;
    }

    /** Me, my posts, offer a life service: it comes back in my services and under the life services entry. */
    @Test
    public void publishesALifeService() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13920000005"));
        LiveActivity live = workerForm(main, "13920000005");
        click(live, R.id.submit);
        // Only the sfz side was shot in workerForm, so this first submit is refused as incomplete.
        assertEquals("信息不完整", toast());
        shoot(live, live.sff);
        click(live, R.id.submit);
        waitFor(live::isFinishing);
        assertEquals("发布成功", toast());

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        // The freshly signed-in user has no other posts, so exactly one row is expected.
        waitFor(() -> mine.fItems.size() == 1);
        assertEquals("管道疏通", mine.fItems.get(0).getSkill());
        // A null view still reaches the list's item-click listener, with position 0.
        mine.glist3.performItemClick(null, 0, 0);
        SdActivity detail = next(mine, SdActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView(), new StringBuilder()).toString().contains("[孙师傅]"));

        click(main, R.id.mig);
        SeActivity services = SeActivityListingsTest.entry(main, R.id.htlin);
        // A row is matched by model "Service" and by the introduction typed in workerForm, which
        // picks this post out from any others.
        assertTrue(services.arrayList.stream().anyMatch(row -> row.getModel().equals("Service") && row.getData().contains("随叫随到")));
    }
}
