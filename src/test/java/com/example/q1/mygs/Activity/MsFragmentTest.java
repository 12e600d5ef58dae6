/*
 * Robolectric tests of the business card holder. A card picture is written to the file the OCR
 * camera screen was told to use, and the camera's result is handed back. The recognized fields
 * then open the card edit screen. Saving, editing and deleting pass their results back to the
 * holder. photograph, save and edit are the shared steps, all run against the same MActivity;
 * shown and phones read what a screen displays.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.example.q1.mygs.Activity.CarActivityOcrTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsFragmentTest extends AppTest {

    /** Add card, album: the camera photographs a card that carries these lines. */
    static void photograph(MActivity m, String... card) throws Exception {
        click(m, R.id.adcr);
        CdActivityTest.popup().getContentView().findViewById(R.id.album).performClick();
        // The album click starts the camera screen for a result; the same start is also taken off
        // the plain started queue, so next() later finds the edit screen.
        Intent camera = shadowOf(m).getNextStartedActivityForResult().intent;
        shadowOf(m).getNextStartedActivity();
        // The card lines are written as a picture to the path the camera screen was given for its
        // output.
        CarActivityOcrTest.picture(new File(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)), card);
        // The result carries the same content type the camera screen was started with.
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE,
                camera.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)));
    }

    /** Saves the card screen and hands its result back to the card holder. */
    static void save(MActivity m, EcActivity ec, int button, String message) throws Exception {
        click(ec, button);
        waitFor(ec::isFinishing);
        assertEquals(message, toast());
        // The edit screen's result code and intent are passed back to the holder by the test
        // itself.
        shadowOf(m).receiveResult(ec.getIntent(), shadowOf(ec).getResultCode(), shadowOf(ec).getResultIntent());
    }

    static List<String> phones(EcActivity ec) {
        List<String> phones = new ArrayList<>();
        // The phone fields come from the adapter wrapped inside the list's header adapter, one
        // EditText for each number.
        for (EditText field : ((com.example.q1.mygs.Adapter.ElAdapter) ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) ec.findViewById(R.id.mlist)).getAdapter()).getWrappedAdapter()).geteTxts()) {
            phones.add(field.getText().toString());
        }
        return phones;
    }

    static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Long press on the card in the middle, confirm: the card's edit screen. */
    static EcActivity edit(MActivity m) throws Exception {
        ((RecyclerView) m.findViewById(R.id.rlist)).getChildAt(0).performLongClick();
        // A long press asks before editing; osure confirms and opens the edit screen.
        assertEquals("编辑名片?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dgtxt)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        return next(m, EcActivity.class);
    }

    /** Home, cards: a photographed card is recognized and added (call, message and share on it), then edited and deleted. */
    @Test
    public void recognizesAddsEditsAndDeletesACard() throws Exception {
        MainActivity main = signIn("13660000005");
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        // One name, two numbers and a company; each number becomes its own phone field, in order.
        String[] card = {"name=王芳", "mobile=13660000055", "mobile=010-88886666", "company=北方制造"};
        photograph(m, card);
        EcActivity add = next(m, EcActivity.class);
        assertEquals("王芳", text(add, R.id.natxt));
        assertEquals("北方制造", text(add, R.id.comtxt));
        assertEquals("[13660000055, 010-88886666]", phones(add).toString());
        save(m, add, R.id.subtn, "添加成功");
        waitFor(() -> shown(m).contains("[王芳]") && shown(m).contains("[北方制造]"));
        // frame runs layout so the card's icons have positions for within().
        SeActivityTest.frame();
        View front = ((RecyclerView) m.findViewById(R.id.rlist)).getChildAt(0);
        // The call, message and share icons must each lie inside the front card.
        for (int id : new int[]{R.id.phmg, R.id.smg, R.id.demg}) {
            assertTrue(MFramentTest.within(front, front.findViewById(id)));
        }

        // The same card again is refused as already stored.
        photograph(m, card);
        waitFor(() -> "数据已存在".equals(toast()));

        EcActivity edit = edit(m);
        type(edit, R.id.comtxt, "南方制造");
        save(m, edit, R.id.subtn, "保存成功");
        waitFor(() -> shown(m).contains("[南方制造]"));

        // Deleting uses delt on a newly opened edit screen, and the holder then no longer shows
        // the name.
        save(m, edit(m), R.id.delt, "删除成功");
        waitFor(() -> !shown(m).contains("[王芳]"));
    }

    /** A photo with no card text is not recognized; the card screen asks for a name and a number. */
    @Test
    public void refusesIncompleteCards() throws Exception {
        MainActivity main = signIn("13660000006");
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        // A picture with no name or number lines fails recognition.
        photograph(m, "note=hello");
        waitFor(() -> "识别失败".equals(toast()));

        // A number alone is recognized and opens the edit screen with an empty name.
        photograph(m, "mobile=13660000066");
        EcActivity add = next(m, EcActivity.class);
        click(add, R.id.subtn);
        assertEquals("姓名为空", toast());
        type(add, R.id.natxt, "Chen");
        ((EditText) ((android.widget.ListView) add.findViewById(R.id.mlist)).getChildAt(0).findViewById(R.id.phet)).setText("");
        // With a name typed but the only phone cleared, saving asks for a number.
        click(add, R.id.subtn);
        assertEquals("电话号码为空", toast());
        // Both refusals keep the edit screen open.
        assertFalse(add.isFinishing());
    }

    /** Signed out, a photographed card is not recognized: the app opens Login. */
    @Test
    public void signedOutRecognitionGoesToLogin() throws Exception {
        // start() opens the app without signing in, so recognition leads to Login.
        MainActivity main = start();
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        photograph(m, "name=王芳", "mobile=13660000055");
        next(m, Login.class);
    }
}
