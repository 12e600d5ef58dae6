/*
 * Tests job posting with WkActivity, built through an ActivityController so the form can be paused
 * and resumed after the map screen. partTime and fullTime fill the two kinds of form. submit goes
 * through the pay sheet, where payment fails, and then through this form's result dialog into
 * PrActivity, the hire order list. Orders are later edited in CwActivity, and a wrong field is
 * refused either at once on the device or after the server answers.
 */
package com.example.q1.mygs.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static com.example.q1.mygs.Activity.SmActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WkActivityTest extends AppTest {
    /**
     * One year after the current year, so expected dates are built from YEAR and not written out.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** Me, post a job: the form of a company-verified user. */
    static ActivityController<WkActivity> form(MainActivity main) throws Exception {
        click(main, R.id.relin);
        // The intent that relin started is built and set up through a controller, which stays
        // available to place for pausing and resuming.
        return Robolectric.buildActivity(WkActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Picks the place on the map (the device's own) from the form, which is resumed after it. */
    static void place(ActivityController<WkActivity> form, int entry) throws Exception {
        click(form.get(), entry);
        ArActivity map = next(form.get(), ArActivity.class);
        // The map fills apet from the located device, which the tests set up with
        // SeActivityListingsTest.locate.
        waitFor(() -> map.apet.getText().length() > 0);
        click(map, R.id.arsure);
        assertTrue(map.isFinishing());
        // Pausing and resuming the form replays the return from the map, after which the form
        // shows the chosen place.
        form.pause().resume();
    }

    static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Same dialog layout as UsActivityTest.pickDate: child 1 is the TimePicker, and child 1 of
        // the header group at child 0 confirms.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((TimePicker) root.getChildAt(1)).setHour(hour);
        ((TimePicker) root.getChildAt(1)).setMinute(minute);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    /** Fills the part-time form; the hours are typed by the caller. */
    static void partTime(ActivityController<WkActivity> form, String post) throws Exception {
        WkActivity wk = form.get();
        // The place is picked first, since refusesIncompleteJobs shows that an empty address is
        // the first field refused.
        place(form, R.id.ordlin);
        click(wk, R.id.archose);
        // Month 2 is March, read back as YEAR-03-15.
        UsActivityTest.pickDate(YEAR, 2, 15);
        click(wk, R.id.stlin);
        pickTime(8, 30);
        click(wk, R.id.etlin);
        pickTime(17, 0);
        type(wk, R.id.wname, post);
        type(wk, R.id.wcnt, "仓库装卸");
        type(wk, R.id.wrqu, "身体健康");
        type(wk, R.id.wkpr, "包午餐");
        // Three days at 20 an hour for two people; with the caller's 8 hours that is 2 × 8 × 3 ×
        // 20 = 960, shown as "总计:960.00元".
        type(wk, R.id.drtxt, "3");
        type(wk, R.id.payt, "20");
        type(wk, R.id.pnum, "2");
        type(wk, R.id.phnum, "13650000098");
    }

    /** Submits the form, pays in the pay sheet (unpaid) and confirms: my hire orders open. */
    static PrActivity submit(WkActivity wk, String total) throws Exception {
        click(wk, R.id.submit);
        // tbuy is set only once the pay sheet shows, and the sheet's total is read from its root
        // view.
        waitFor(() -> wk.tbuy != null);
        assertEquals(total, text(wk.tbuy.getRootView(), R.id.total));
        wk.tbuy.performClick();
        waitFor(() -> result(wk) != null);
        AlertDialog result = result(wk);
        // Paying fails, and this form's dialog says so; its positive button opens the hire orders.
        assertEquals("发不失败", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PrActivity pr = next(wk, PrActivity.class);
        // The first order needs a non-empty id before the list is used.
        waitFor(() -> !pr.ocItems.isEmpty() && !pr.ocItems.get(0).getId().isEmpty());
        return pr;
    }

    /** The dialog this form shows (an earlier form's dialog, still unanswered, may come up later). */
    static AlertDialog result(WkActivity wk) {
        // Shown dialogs can include an earlier form's unanswered dialog; only the one whose base
        // context is this form is returned, and the result stays null until it shows, for waitFor
        // to retry.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && ((ContextWrapper) shown.getContext()).getBaseContext() == wk) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }

    /** A company's part-time job of 2 heads, 8 hours for 3 days at 20 an hour, posted unpaid. */
    static PrActivity postPartTime(MainActivity main, String post) throws Exception {
        ActivityController<WkActivity> form = form(main);
        partTime(form, post);
        type(form.get(), R.id.wdt, "8");
        return submit(form.get(), "总计:960.00元");
    }

    /** Fills the full-time form: a shop manager, 2 heads, 5k～8k. */
    static void fullTime(ActivityController<WkActivity> form) throws Exception {
        WkActivity full = form.get();
        // ftbtn switches the form to full time, which takes its place through arlin and not
        // ordlin.
        click(full, R.id.ftbtn);
        place(form, R.id.arlin);
        type(full, R.id.awkm, "店长");
        type(full, R.id.yedit, "3年");
        click(full, R.id.sclin);
        // Row 2 of the popup list; for sclin this yields "本科" in edutxt.
        choose(2);
        click(full, R.id.wclas);
        choose(2);
        type(full, R.id.scedt, "2");
        type(full, R.id.phon, "13650000098");
        type(full, R.id.infoedit, "管理门店");
    }

    static void choose(int row) {
        // The list lives in the latest popup window, given by SmActivityTest.popup.
        ListView list = popup().getContentView().findViewById(R.id.list);
        list.performItemClick(null, row, row);
    }

    /**
     * A company posts a part-time job (place on the map, start date, hours, pay) and a full-time
     * one (education and salary picked); each goes to the pay sheet, stays unpaid and waits in my
     * hire orders, which a pull for more leaves without repeats.
     */
    @Test
    public void postsPartAndFullTimeJobs() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SmActivityTest.poster("13650000010");
        ActivityController<WkActivity> form = form(main);
        WkActivity wk = form.get();
        partTime(form, "搬运工");
        // The place is the address of the located device.
        assertEquals("北京市朝阳区朝阳小区", wk.wkar.getText().toString());
        assertEquals(YEAR + "-03-15", wk.sdxt.getText().toString());
        assertEquals("08:30", wk.wttxt.getText().toString());
        assertEquals("17:00", wk.emtxt.getText().toString());
        type(wk, R.id.wdt, "8");
        click(wk, R.id.jspro);
        // Only the started intent is checked: FpActivity with type "1".
        Intent agreement = shadowOf(wk).getNextStartedActivity();
        assertEquals(FpActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1", agreement.getStringExtra("type"));
        PrActivity pr = submit(wk, "总计:960.00元");
        // The newest order is row 0; after the second posting, the part-time job moves to row 1.
        View job = row(pr.glist, 0);
        assertEquals("搬运工", text(job, R.id.kname));
        assertEquals("小时计酬:20元", text(job, R.id.satxt));
        assertEquals("待付款", text(job, R.id.odsta));
        // An unpaid order shows ptxt for paying.
        assertEquals(View.VISIBLE, job.findViewById(R.id.ptxt).getVisibility());

        form = form(main);
        WkActivity full = form.get();
        fullTime(form);
        assertEquals("北京市朝阳区朝阳小区", full.wcity.getText().toString());
        assertEquals("本科", full.edutxt.getText().toString());
        PrActivity mine = submit(full, "总计:20.00元");
        waitFor(() -> mine.ocItems.size() == 2);
        assertEquals("月薪:5k～8k", text(row(mine.glist, 0), R.id.satxt));
        assertEquals("搬运工", text(row(mine.glist, 1), R.id.kname));
        // Pulling for more and settling the requests keeps two orders, so no order is repeated.
        mine.onLoad(mine.glist);
        SdtActiviyTest.settleRequests();
        assertEquals(2, mine.ocItems.size());
    }

    /**
     * My hire orders: an unpaid job's headcount and days are changed (CwActivity) and its fee
     * follows; paying it from the list leaves it unpaid.
     */
    @Test
    public void editsAndPaysAJob() throws Exception {
        SeActivityListingsTest.locate();
        PrActivity pr = postPartTime(SmActivityTest.poster("13650000011"), "保洁");
        // chtxt on a row opens CwActivity for that order.
        row(pr.glist, 0).findViewById(R.id.chtxt).performClick();
        CwActivity cw = next(pr, CwActivity.class);
        waitFor(() -> cw.wnum.getText().length() > 0);
        assertEquals("待付款", cw.chgsta.getText().toString());
        assertEquals("北京市朝阳区朝阳小区", cw.wkar.getText().toString());
        assertEquals(YEAR + "-03-15", cw.wktm.getText().toString());
        assertEquals("3", cw.wdays.getText().toString());
        type(cw, R.id.wnum, "3");
        // Three people for four days: 3 × 8 × 4 × 20 = 1920, shown later in the pay sheet.
        type(cw, R.id.wdays, "4");
        click(cw, R.id.btmit);
        waitFor(cw::isFinishing);
        assertEquals("修改成功", toast());

        // Returning to the list reloads it; the wait ends when the first order's number reads 3.
        UsActivityTest.back(pr);
        waitFor(() -> pr.ocItems.get(0).getNumber().equals("3"));
        row(pr.glist, 0).findViewById(R.id.ptxt).performClick();
        waitFor(() -> pr.tbuy != null);
        assertEquals("总计:1920.00元", text(pr.tbuy.getRootView(), R.id.total));
        pr.tbuy.performClick();
        // Payment fails again, and the order keeps status "0", which the list shows as 待付款.
        waitFor(() -> "付款失败".equals(toast()));
        UsActivityTest.back(pr);
        waitFor(() -> pr.ocItems.size() == 1);
        assertEquals("0", pr.ocItems.get(0).getStatus());
    }

    /** The form checks its fields in order; the server refuses hours and headcounts that are no numbers. */
    @Test
    public void refusesIncompleteJobs() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SmActivityTest.poster("13650000012");
        ActivityController<WkActivity> form = form(main);
        WkActivity wk = form.get();
        click(wk, R.id.submit);
        // With the form empty, the address is the first field refused.
        assertEquals("地址为空", toast());
        partTime(form, "");
        click(wk, R.id.submit);
        assertEquals("招聘岗位为空", toast());
        type(wk, R.id.wname, "分拣");
        click(wk, R.id.submit);
        assertEquals("工时为空", toast());
        // "八小时" passes the device check but not the server's; the wait ends when submit is enabled
        // again and the toast shows.
        type(wk, R.id.wdt, "八小时");
        click(wk, R.id.submit);
        waitFor(() -> wk.submit.isEnabled() && "工时有误".equals(toast()));

        type(wk, R.id.wdt, "8");
        PrActivity pr = submit(wk, "总计:960.00元");
        row(pr.glist, 0).findViewById(R.id.chtxt).performClick();
        CwActivity cw = next(pr, CwActivity.class);
        waitFor(() -> cw.wnum.getText().length() > 0);
        // An empty headcount is refused at once, while "0" is refused only after the server
        // answers.
        type(cw, R.id.wnum, "");
        click(cw, R.id.btmit);
        assertEquals("招聘人数为空", toast());
        type(cw, R.id.wnum, "0");
        click(cw, R.id.btmit);
        waitFor(() -> "招聘人数有误".equals(toast()));
    }
}
