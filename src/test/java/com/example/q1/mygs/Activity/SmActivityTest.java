package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.Hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmActivityTest extends AppTest {

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Shows the me page and waits until it has loaded the profile with the verification state. */
    static void me(MainActivity main, String flagVerified) throws Exception {
        click(main, R.id.mig);
        UsActivityTest.back(main);
        waitFor(() -> app().getUserInfo() != null && app().getUserInfo().getFlagVerified().equals(flagVerified));
    }

    /** Me, post a job: an unverified user is sent to settings, whose real-name row offers the two kinds. */
    static SetActivity realName(MainActivity main) throws Exception {
        me(main, "0");
        click(main, R.id.relin);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.smlin);
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.pertxt) != null);
        return set;
    }

    /** Fills the company form with a licence photo and submits it. */
    static void company(ComActivity com, String idCode) throws Exception {
        RmActivityTest.pickPhoto(com, com.sh);
        type(com, R.id.sname, "王五");
        type(com, R.id.uphone, "13650000099");
        type(com, R.id.sfnum, idCode);
        click(com, R.id.suit);
        waitFor(() -> com.suit.isEnabled());
    }

    /** A signed-in user whose company verification the back office approved, on the me page. */
    static MainActivity poster(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        SetActivity set = realName(main);
        popup().getContentView().findViewById(R.id.comtxt).performClick();
        ComActivity com = next(set, ComActivity.class);
        company(com, "110105199001011234");
        assertTrue(com.isFinishing());
        Hire.approve(server, mobile);
        me(main, "2");
        return main;
    }

    /** Takes an ID card side with the OCR camera: the photo is the file put where the camera writes. */
    static void camera(SmActivity sm, int side, String picture) throws Exception {
        click(sm, side);
        Intent intent = shadowOf(sm).getNextStartedActivityForResult().intent;
        Files.copy(Paths.get(picture), Paths.get(intent.getStringExtra("outputFilePath")),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(sm).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    static byte[] download(String url) throws Exception {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Personal: ID front and back through the OCR camera, the hand-held photo from the gallery;
     * settings then show the review pending; once approved the form reopens with both sides kept
     * apart, and the me page knows a personal account, which may not post jobs.
     */
    @Test
    public void verifiesAPerson() throws Exception {
        MainActivity main = signIn("13650000001");
        SetActivity set = realName(main);
        popup().getContentView().findViewById(R.id.pertxt).performClick();
        SmActivity sm = next(set, SmActivity.class);
        camera(sm, R.id.sfz, "src/main/res/mipmap/addimg.png");
        camera(sm, R.id.sff, "src/main/res/mipmap/zw.png");
        RmActivityTest.pickPhoto(sm, sm.sc);
        type(sm, R.id.sname, "李四");
        type(sm, R.id.uphone, "13650000001");
        type(sm, R.id.sfnum, "11010519900101123X");
        click(sm, R.id.suit);
        waitFor(sm::isFinishing);
        assertEquals("提交成功,请等待审核", toast());

        click(set, R.id.smlin);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("审核中", dialogText(R.id.title));
        assertEquals("您的申请在排队中,请耐心等待哦", dialogText(R.id.dgtxt));

        Hire.approve(server, "13650000001");
        click(set, R.id.smlin);
        waitFor(() -> "审核成功".equals(dialogText(R.id.title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.rsure).performClick();
        SmActivity again = next(set, SmActivity.class);
        assertEquals("李四", again.sname.getText().toString());
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("src/main/res/mipmap/addimg.png")), download(again.usfz)));
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("src/main/res/mipmap/zw.png")), download(again.usff)));
        again.finish();
        set.finish();
        me(main, "1");
        click(main, R.id.relin);
        assertEquals("个人认证不可发布", toast());
    }

    /**
     * Company: approved, settings show it and reopen the form filled in; a new licence photo is
     * sent again for review, and the me page's post entry then opens the job form.
     */
    @Test
    public void verifiesACompany() throws Exception {
        MainActivity main = poster("13650000002");
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.smlin);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("审核成功", dialogText(R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.rsure).performClick();
        ComActivity com = next(set, ComActivity.class);
        assertEquals("王五", com.sname.getText().toString());
        company(com, "110105199001011234");
        assertTrue(com.isFinishing());
        UsActivityTest.back(main);
        waitFor(() -> app().getUserInfo().getFlagVerified().equals("0"));

        Hire.approve(server, "13650000002");
        me(main, "2");
        click(main, R.id.relin);
        next(main, WkActivity.class);
    }

    /** The forms want every field and photo; the server refuses an ID number that is none. */
    @Test
    public void refusesIncompleteVerification() throws Exception {
        MainActivity main = signIn("13650000003");
        SetActivity set = realName(main);
        popup().getContentView().findViewById(R.id.pertxt).performClick();
        SmActivity sm = next(set, SmActivity.class);
        click(sm, R.id.suit);
        assertEquals("姓名为空", toast());
        type(sm, R.id.sname, "赵六");
        type(sm, R.id.uphone, "13650000003");
        type(sm, R.id.sfnum, "12345");
        click(sm, R.id.suit);
        assertEquals("身份证正面错误", toast());
        camera(sm, R.id.sfz, "src/main/res/mipmap/addimg.png");
        camera(sm, R.id.sff, "src/main/res/mipmap/addimg.png");
        click(sm, R.id.suit);
        assertEquals("手持身份证错误", toast());
        RmActivityTest.pickPhoto(sm, sm.sc);
        click(sm, R.id.suit);
        waitFor(() -> sm.suit.isEnabled());
        assertEquals("身份证号有误", toast());
        assertFalse(sm.isFinishing());

        click(set, R.id.smlin);
        waitFor(() -> popup().getContentView().findViewById(R.id.comtxt) != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.comtxt).performClick();
        ComActivity com = next(set, ComActivity.class);
        type(com, R.id.sname, "赵六");
        type(com, R.id.uphone, "13650000003");
        type(com, R.id.sfnum, "110105199001011234");
        click(com, R.id.suit);
        assertEquals("营业执照为空", toast());
    }
}
