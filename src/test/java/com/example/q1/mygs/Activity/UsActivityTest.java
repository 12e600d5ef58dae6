/*
 * Tests profile editing in UsActivity, reached from the me page, along with the helpers back,
 * pickDate and profile that other tests share. Results from EtActivity and from the album picker
 * are handed back to UsActivity by hand with receiveResult. After saving, the test returns to
 * MainActivity and reopens the profile, so it checks what was stored and not only what the form
 * showed.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsActivityTest extends AppTest {

    /** Comes back to an activity the user left: pauses and resumes it, as the system does. */
    static void back(Activity activity) throws Exception {
        // Pausing and then resuming runs the activity's onPause and onResume in the same order the
        // system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Running the main looper until idle finishes the tasks posted during resume before the
        // caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date picker dialog that shows, and confirms it. */
    static void pickDate(int year, int month, int day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Relies on the dialog's layout: child 1 of the root is the DatePicker, and child 1 of the
        // header group at child 0 is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) root.getChildAt(1)).updateDate(year, month, day);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    static UsActivity profile(MainActivity main) throws Exception {
        click(main, R.id.uslin);
        return next(main, UsActivity.class);
    }

    /** Me page, profile: a new avatar, a nickname from EtActivity, gender and birthday; the me page and the profile show them. */
    @Test
    public void editsProfile() throws Exception {
        MainActivity main = signIn("13940000001");
        back(main);
        // The me page first shows the mobile as the name, because no nickname has been set yet.
        waitFor(() -> ((TextView) main.findViewById(R.id.txtnam)).getText().toString().equals("13940000001"));
        UsActivity us = profile(main);
        click(us, R.id.gnlin);
        EtActivity et = next(us, EtActivity.class);
        type(et, R.id.cname, "Lin");
        click(et, R.id.sure);
        waitFor(et::isFinishing);
        // EtActivity's result intent is delivered to UsActivity with result code 1 against the
        // intent that started it; the new nickname then shows in natxt.
        shadowOf(us).receiveResult(shadowOf(us).getNextStartedActivityForResult().intent, 1, shadowOf(et).getResultIntent());
        assertEquals("Lin", ((TextView) us.findViewById(R.id.natxt)).getText().toString());

        click(us, R.id.ptlin);
        // The avatar popup's album entry starts the picture picker, whose result is built by hand
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        File photo = File.createTempFile("face", ".png");
        // The temp file stands as the chosen image; its path goes in the
        // PictureConfig.EXTRA_RESULT_SELECTION list.
        Intent picked = new Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        // Result code -1 is Activity.RESULT_OK.
        shadowOf(us).receiveResult(shadowOf(us).getNextStartedActivityForResult().intent, -1, picked);
        click(us, R.id.woman);
        click(us, R.id.birlin);
        // DatePicker months count from zero, so 4 means May and the profile later reads
        // 1990-05-06.
        pickDate(1990, 4, 6);
        click(us, R.id.sure);
        waitFor(us::isFinishing);

        back(main);
        waitFor(() -> ((TextView) main.findViewById(R.id.txtnam)).getText().toString().equals("Lin"));
        // The uploaded avatar is stored as a server path that starts with /upload/.
        assertTrue(((MyApplication) main.getApplication()).getUserInfo().getAvatar().startsWith("/upload/"));
        UsActivity again = profile(main);
        assertEquals("1990-05-06", ((TextView) again.findViewById(R.id.birth)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.woman)).isChecked());
    }

    /** The app refuses an empty birthday and nickname; the server refuses a profile with no gender chosen. */
    @Test
    public void refusesEmptyValues() throws Exception {
        MainActivity main = signIn("13940000002");
        back(main);
        // A name longer than four characters means the me page has loaded the user.
        waitFor(() -> ((TextView) main.findViewById(R.id.txtnam)).getText().length() > 4);
        UsActivity us = profile(main);
        // With nothing chosen, the birthday is checked first, and its toast comes at once, without
        // a round trip.
        click(us, R.id.sure);
        assertEquals("生日为空", toast());
        click(us, R.id.birlin);
        // Month 0 is January.
        pickDate(1991, 0, 2);
        click(us, R.id.sure);
        // The gender refusal comes back from the server, so the test waits for it, and the screen
        // stays open.
        waitFor(() -> "请选择性别".equals(toast()));
        assertFalse(us.isFinishing());
        click(us, R.id.gnlin);
        EtActivity et = next(us, EtActivity.class);
        // An empty nickname is refused inside EtActivity, which stays open.
        type(et, R.id.cname, "");
        click(et, R.id.sure);
        assertEquals("昵称为空", toast());
        assertFalse(et.isFinishing());
    }
}
