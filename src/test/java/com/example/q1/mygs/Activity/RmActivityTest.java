/*
 * Tests publishing a house for sale and the form's refusals, and holds helpers that other tests
 * reuse: reading the latest popup, flicking a wheel to its end, picking an area on the map screen
 * and answering an album pick with a photo. The area pick takes the form's controller because the
 * form is paused and resumed after the map screen closes. The photo pick answers the activity the
 * album entry started with a result intent carrying one file path.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Weel.WheelView;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RmActivityTest extends AppTest {

    /** The view of the popup window shown last. */
    static View popup() {
        // The shadow application records popup windows as they show and only the latest one is
        // returned, so callers read it right after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Flicks a wheel up as far as it goes: its last item is chosen. */
    static void flick(WheelView wheel) {
        // All three events share one timestamp, and the move and up events sit 10000 pixels above
        // the down point. That drag is far longer than any wheel, so the scroll runs past the end.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -10000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -10000, 0));
    }

    /** Picks the area on the map (the device's own place) from a form that is resumed after it. */
    static void pickArea(ActivityController<? extends Activity> form, View field) throws Exception {
        // Giving the field focus is what opens the area screen, which is then taken as the form's
        // next started activity.
        shadowOf(form.get()).setCurrentFocus(field);
        field.requestFocus();
        AreActivity area = next(form.get(), AreActivity.class);
        // The wait lets the place name reach apet before arsure confirms it.
        waitFor(() -> area.apet.getText().length() > 0);
        click(area, R.id.arsure);
        assertTrue(area.isFinishing());
        // Pausing and resuming the form after the area screen finishes runs its resume step. The
        // are and etss checks in publishesAHouse rely on that step.
        form.pause().resume();
    }

    /** Answers the album pick with one photo file. */
    static void pickPhoto(Activity form, View entry) throws Exception {
        entry.performClick();
        popup().findViewById(R.id.album).performClick();
        // The photo is a temp copy of a bundled image, so the form gets a real path on disk.
        // REPLACE_EXISTING is needed because createTempFile has already created the empty file,
        // and a plain copy onto it would throw FileAlreadyExistsException.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(new File("src/main/res/mipmap/addimg.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The album click started an activity for result. Its intent is answered with RESULT_OK
        // and the path list under PictureConfig.EXTRA_RESULT_SELECTION, the key the picture
        // library reads its selection from.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, paths));
    }

    /** Me, my posts, sell a house: the listing comes back in my houses, the houses entry and its detail. */
    @Test
    public void publishesAHouse() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13920000001"));
        ActivityController<RmActivity> form = EtRmActivityTest.form(main, R.id.romre, RmActivity.class);
        RmActivity rm = form.get();
        // The form's cxs list loads asynchronously; the test waits for it before touching any
        // field.
        waitFor(() -> rm.cxs.size() > 0);
        pickArea(form, rm.are);
        assertEquals("北京市朝阳区", rm.are.getText().toString());
        assertEquals("朝阳小区", rm.etss.getText().toString());

        click(rm, R.id.tslin);
        // Only the first wheel is flicked, to its last item. The expected 10室0厅 prefix reflects
        // that item next to the untouched second wheel.
        flick((WheelView) popup().findViewById(R.id.optionst1));
        popup().findViewById(R.id.btnSubmit).performClick();
        assertTrue(rm.romtxt.getText().toString().startsWith("10室0厅"));
        click(rm, R.id.dcrlin);
        // The third wheel of the decoration popup flicked to its end gives 精装.
        flick((WheelView) popup().findViewById(R.id.options3));
        popup().findViewById(R.id.btnSubmit).performClick();
        assertEquals("精装", rm.drctxt.getText().toString());

        pickPhoto(rm, rm.findViewById(R.id.ptlin));
        type(rm, R.id.etmj, "89");
        type(rm, R.id.cmj, "12");
        type(rm, R.id.frmj, "6");
        type(rm, R.id.price, "350");
        type(rm, R.id.sctxt, "朝阳一小");
        type(rm, R.id.tltxt, "朝阳小区两居");
        type(rm, R.id.descp, "南北通透");
        type(rm, R.id.conct, "李先生");
        type(rm, R.id.phet, "13920000001");
        click(rm, R.id.submit);
        waitFor(rm::isFinishing);
        assertEquals("添加成功", toast());

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.reItems.size() == 1);
        assertEquals("350", mine.reItems.get(0).getTotal_price());

        click(main, R.id.mig);
        SeActivity houses = SeActivityListingsTest.entry(main, R.id.hslin);
        int row = 0;
        // The new listing is found by scanning for its title, since other rows can come before it.
        // If it is missing, the scan runs off the list, throws IndexOutOfBoundsException and the
        // test fails.
        while (!houses.arrayList.get(row).getData().contains("朝阳小区两居")) {
            row++;
        }
        assertEquals("SecondHouse", houses.arrayList.get(row).getModel());
        // With a null view, the row position is passed as both position and id.
        houses.plist.performItemClick(null, row, row);
        FwActivity detail = next(houses, FwActivity.class);
        waitFor(() -> detail.reItem != null);
        String shown = texts(detail.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[朝阳小区两居]") && shown.contains("[350万]") && shown.contains("[精装]"));
        // Exactly one photo was picked, so the detail holds one image.
        assertEquals(1, detail.reItem.getImages().length);
    }

    /** The form wants every field, a photo and an area; the server refuses a price that is no number. */
    @Test
    public void refusesIncompleteHouses() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13920000004"));
        ActivityController<RmActivity> form = EtRmActivityTest.form(main, R.id.romre, RmActivity.class);
        RmActivity rm = form.get();
        waitFor(() -> rm.cxs.size() > 0);
        // With nothing filled in, the first check, for complete content, refuses at once.
        click(rm, R.id.submit);
        assertEquals("内容不完整", toast());
        // Every text field gets 1 and the price gets 面议, which is not a number. The local checks
        // then fail one by one, first the photo and then the area, until only the server is left
        // to reject the price.
        for (int field : new int[]{R.id.etmj, R.id.cmj, R.id.frmj, R.id.sctxt, R.id.tltxt, R.id.descp, R.id.etss}) {
            type(rm, field, "1");
        }
        type(rm, R.id.price, "面议");
        type(rm, R.id.conct, "王");
        type(rm, R.id.phet, "13920000004");
        click(rm, R.id.submit);
        assertEquals("图片为空", toast());
        pickPhoto(rm, rm.findViewById(R.id.ptlin));
        click(rm, R.id.submit);
        assertEquals("区域未选择", toast());
        pickArea(form, rm.are);
        click(rm, R.id.submit);
        // The test knows the server has answered when submit is enabled again. The answer is a
        // refusal, so the form stays open.
        waitFor(() -> rm.submit.isEnabled());
        assertEquals("价格有误", toast());
        assertFalse(rm.isFinishing());
    }
}
