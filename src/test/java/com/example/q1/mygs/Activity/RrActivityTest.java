/*
 * Covers the hire flow between a job poster and a worker, signing each in turn through switchTo on
 * the same app. Jobs reach the worker through a faked tap on a pushed newjob notification, which
 * goes through the welcome screen to the job's page. take opens the pay sheet; payment fails in
 * the test, so the Hire helpers mark jobs and receipts paid on the server. orders and taken open
 * the poster's and the worker's order lists, and workers opens the staff of a job in progress,
 * where arrival, absence and completion are set.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Hire;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static com.example.q1.mygs.Activity.SmActivityTest.app;
import static com.example.q1.mygs.Activity.SmActivityTest.me;
import static com.example.q1.mygs.Activity.SmActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RrActivityTest extends AppTest {

    /** Signs out through settings and in again as another user; answers the new MainActivity. */
    static MainActivity switchTo(MainActivity main, String mobile) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.outbtn);
        // Signing out starts a fresh MainActivity, which opens Login itself. That fresh main is
        // returned, and callers use it from then on.
        MainActivity again = next(set, MainActivity.class);
        Login login = next(again, Login.class);
        // The code already held for this mobile is read first, so the wait below ends only on a
        // newly sent code and not on one left from an earlier sign-in.
        String old = server.smsCode(mobile);
        type(login, R.id.lgph, mobile);
        click(login, R.id.getcode);
        waitFor(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(old));
        type(login, R.id.lgcod, server.smsCode(mobile));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);
        return again;
    }

    /** A tap on a pushed "newjob" notification: the app opens the job's page. */
    static <T extends Activity> T pushed(MainActivity main, String jobId, Class<T> page) throws Exception {
        UMessage message = new UMessage();
        message.extra.put("type", "newjob");
        message.extra.put("id", jobId);
        // The click handler is driven directly with a message whose extras carry the type and the
        // job id, as a pushed one would. The first screen it starts must be the welcome screen,
        // and the job page is then taken as main's next started activity.
        app().getmPushAgent().getNotificationClickHandler().launchApp(app(), message);
        assertEquals(Welcom.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        return next(main, page);
    }

    /** Takes the job on its page and pays the order fee in the pay sheet, which stays unpaid. */
    static void take(Activity page, View rebtn) throws Exception {
        rebtn.performClick();
        // The wait ends only when the sheet is showing and holds tbuy, so the pay button exists
        // before it is clicked.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.tbuy) != null);
        View sheet = popup().getContentView();
        // The fee is asserted as 5.00 for every job taken through this helper, the full-time job
        // included.
        assertEquals("总计:5.00元", text(sheet, R.id.total));
        sheet.findViewById(R.id.tbuy).performClick();
    }

    /** Me, my orders, hire orders. */
    static PrActivity orders(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.mdlin);
        // The orders entry opens a popup of order kinds, and pelin in it picks hire orders.
        popup().getContentView().findViewById(R.id.pelin).performClick();
        return next(main, PrActivity.class);
    }

    /** Me, hire orders, taken jobs, loaded. */
    static RrActivity taken(MainActivity main) throws Exception {
        PrActivity pr = orders(main);
        click(pr, R.id.retxt);
        RrActivity rr = next(pr, RrActivity.class);
        // Taken jobs are split over three lists: ocItems in progress, ocItems1 completed and
        // ocItems2 cancelled. The wait ends as soon as any of them has loaded, since a worker may
        // have jobs in only one.
        waitFor(() -> !rr.ocItems.isEmpty() || !rr.ocItems1.isEmpty() || !rr.ocItems2.isEmpty());
        return rr;
    }

    /** The workers of the poster's job in progress at row i. */
    static PleActivity workers(PrActivity pr, int i) throws Exception {
        // On the poster's side, ocItems1 holds jobs in progress. The wait needs more than i items,
        // so row i exists before its demn button is clicked.
        waitFor(() -> pr.ocItems1.size() > i);
        row(pr.glist1, i).findViewById(R.id.demn).performClick();
        PleActivity ple = next(pr, PleActivity.class);
        waitFor(() -> !ple.pltems.isEmpty());
        return ple;
    }

    /**
     * A worker opens a pushed part-time job (map, share), takes it and pays the order fee
     * (unpaid; test code pays it), sees it in taken jobs and confirms arrival; the poster raises the
     * pay, sees the worker among the workers, marks the arrival and completes the job, which the
     * worker then finds completed.
     */
    @Test
    public void takesAndCompletesAJob() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SmActivityTest.poster("13650000020");
        WkActivityTest.postPartTime(main, "搬运工");
        // The id Hire.paidJob returns is the job that is pushed to the worker below.
        String job = Hire.paidJob(server, "13650000020");

        MainActivity worker = switchTo(main, "13650000021");
        RdActivity rd = pushed(worker, job, RdActivity.class);
        waitFor(() -> rd.wname.getText().length() > 0);
        assertEquals("搬运工(2)", rd.wname.getText().toString());
        assertEquals("每日工时:8 | 工作天数:3 | 已报名人数0", rd.mtxt.getText().toString());
        assertEquals("小时薪酬:20元", rd.wksa.getText().toString());
        assertEquals("08:30-17:00", rd.wtim.getText().toString());
        assertEquals("北京市朝阳区朝阳小区", rd.dttxt.getText().toString());
        click(rd, R.id.clkv);
        Intent map = shadowOf(rd).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The latitude passed to the map screen must match 39.921 within 0.01 degrees.
        assertEquals(39.921, map.getDoubleExtra("lat", 0), 0.01);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package with that name is installed in the shadow package manager so that the wxlin
        // share entry goes on to start a share intent, whose subject is the job name.
        shadowOf(rd.getPackageManager()).installPackage(weChat);
        click(rd, R.id.shrmg);
        popup().getContentView().findViewById(R.id.wxlin).performClick();
        assertEquals("搬运工", shadowOf(rd).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        take(rd, rd.rebtn);
        // Payment fails here, so the order stays unpaid until Hire.paidReceipt marks the worker's
        // receipt paid on the server.
        waitFor(() -> "支付失败".equals(toast()));
        Hire.paidReceipt(server, "13650000021");

        RrActivity rr = taken(worker);
        View mine = row(rr.glist, 0);
        assertEquals("搬运工", text(mine, R.id.kname));
        assertEquals("进行中", text(mine, R.id.odsta));
        // On the worker's row, prm confirms arrival, and the wait watches rec_arrive on the loaded
        // item turn to 1.
        mine.findViewById(R.id.prm).performClick();
        waitFor(() -> rr.ocItems.get(0).getRec_arrive().equals("1"));

        main = switchTo(worker, "13650000020");
        PrActivity pr = orders(main);
        waitFor(() -> pr.ocItems1.size() == 1);
        // On the poster's row, prm opens the raise popup. 15 is refused because it is below the 20
        // an hour set at posting, while 25 is accepted and then shown in the row.
        row(pr.glist1, 0).findViewById(R.id.prm).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.etsa)).setText("15");
        popup().getContentView().findViewById(R.id.subt).performClick();
        waitFor(() -> "提价需高于原薪资".equals(toast()));
        row(pr.glist1, 0).findViewById(R.id.prm).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.etsa)).setText("25");
        popup().getContentView().findViewById(R.id.subt).performClick();
        waitFor(() -> "提价成功".equals(toast()));
        assertEquals("小时计酬:25元", text(row(pr.glist1, 0), R.id.satxt));

        PleActivity ple = workers(pr, 0);
        assertEquals("13650000021", ple.pltems.get(0).getTel());
        View staff = row(ple.list, 0);
        assertEquals("13650000021", text(staff, R.id.phnm));
        // ato marks the worker arrived, setting job_arrive to 1. The later nto click is refused,
        // since a state has already been chosen.
        staff.findViewById(R.id.ato).performClick();
        waitFor(() -> ple.pltems.get(0).getJob_arrive().equals("1"));
        staff.findViewById(R.id.nto).performClick();
        assertEquals("状态已选定", toast());
        // smit completes the order and closes the staff page. Back on the orders screen, the job
        // moves to ocItems2, the completed list.
        click(ple, R.id.smit);
        waitFor(ple::isFinishing);
        assertEquals("订单已完成", toast());
        UsActivityTest.back(pr);
        waitFor(() -> pr.ocItems2.size() == 1);

        worker = switchTo(main, "13650000021");
        RrActivity done = taken(worker);
        waitFor(() -> done.ocItems1.size() == 1);
        assertEquals("已完成", text(row(done.glist1, 0), R.id.odsta));
    }

    /**
     * A worker holds two jobs; the poster marks the worker absent on one and cancels the other.
     * The worker appeals the first with text and photos and leaves a phone for compensation on
     * the cancelled one.
     */
    @Test
    public void appealsAndAsksForCompensation() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SmActivityTest.poster("13650000030");
        WkActivityTest.postPartTime(main, "装卸");
        // Each post is followed by paidJob, so first and second are the ids of the 装卸 and 清洁 jobs,
        // in that order.
        String first = Hire.paidJob(server, "13650000030");
        WkActivityTest.postPartTime(main, "清洁");
        String second = Hire.paidJob(server, "13650000030");

        MainActivity worker = switchTo(main, "13650000031");
        for (String job : new String[]{first, second}) {
            RdActivity rd = pushed(worker, job, RdActivity.class);
            waitFor(() -> rd.wname.getText().length() > 0);
            take(rd, rd.rebtn);
            waitFor(() -> "支付失败".equals(toast()));
            Hire.paidReceipt(server, "13650000031");
        }

        main = switchTo(worker, "13650000030");
        PrActivity pr = orders(main);
        // Row 1 of the poster's jobs in progress is the first job: the worker later finds 装卸
        // marked absent.
        PleActivity ple = workers(pr, 1);
        // Clicking nto with no arrival recorded marks the worker absent, setting job_arrive to 2.
        row(ple.list, 0).findViewById(R.id.nto).performClick();
        waitFor(() -> ple.pltems.get(0).getJob_arrive().equals("2"));
        // The staff page is closed by hand to return to the orders list. There, row 0, the second
        // job, is cancelled, leaving one job in progress.
        ple.finish();
        row(pr.glist1, 0).findViewById(R.id.cancle).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        assertEquals(1, pr.ocItems1.size());

        worker = switchTo(main, "13650000031");
        RrActivity rr = taken(worker);
        // On the worker's side, the absent job stays in ocItems and the cancelled one moves to
        // ocItems2.
        waitFor(() -> rr.ocItems.size() == 1 && rr.ocItems2.size() == 1);
        View absent = row(rr.glist, 0);
        assertEquals("装卸", text(absent, R.id.kname));
        absent.findViewById(R.id.chtxt).performClick();
        CtActivity ct = next(rr, CtActivity.class);
        // CtActivity checks the text first and the photos second, refusing each with its own toast
        // before the appeal is sent.
        click(ct, R.id.submit);
        assertEquals("内容为空", toast());
        type(ct, R.id.wcnt, "我按时到了,有打卡照片");
        click(ct, R.id.submit);
        assertEquals("图片为空", toast());
        RmActivityTest.pickPhoto(ct, ct.ptlin);
        // The wait lets the picked photo reach picxt before the appeal is submitted.
        waitFor(() -> !ct.picxt.isEmpty());
        click(ct, R.id.submit);
        waitFor(ct::isFinishing);
        assertEquals("申诉已提交", toast());

        View cancelled = row(rr.glist2, 0);
        assertEquals("已取消", text(cancelled, R.id.odsta));
        // A job cancelled by the poster shows ptxt, which opens a popup asking for a phone number
        // for compensation.
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.ptxt).getVisibility());
        cancelled.findViewById(R.id.ptxt).performClick();
        View phone = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        phone.findViewById(R.id.pbtn).performClick();
        assertEquals("手机号为空", toast());
        ((TextView) phone.findViewById(R.id.phet)).setText("1365");
        phone.findViewById(R.id.pbtn).performClick();
        // An empty number is refused at once, but a malformed one only after a wait, so this toast
        // is waited for.
        waitFor(() -> "手机号错误".equals(toast()));
        ((TextView) phone.findViewById(R.id.phet)).setText("13650000031");
        phone.findViewById(R.id.pbtn).performClick();
        waitFor(() -> "13650000031".equals(rr.ocItems2.get(0).getMobile()));
    }

    /**
     * A full-time job (AlActivity): the poster may not take their own, nobody may take it unpaid;
     * once paid a worker takes it, and may cancel it (no compensation).
     */
    @Test
    public void refusesJobsThatCannotBeTaken() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SmActivityTest.poster("13650000040");
        ActivityController<WkActivity> form = WkActivityTest.form(main);
        // fullTime fills in a full-time job. submit expects a 20.00 total and returns the orders
        // screen, whose first item is the new job.
        WkActivityTest.fullTime(form);
        String job = WkActivityTest.submit(form.get(), "总计:20.00元").ocItems.get(0).getId();
        AlActivity own = pushed(main, job, AlActivity.class);
        waitFor(() -> own.wname.getText().length() > 0);
        assertEquals("店长(2)", own.wname.getText().toString());
        assertEquals("学历:本科 | 经验:3年 | 已报名人数0", own.mtxt.getText().toString());
        assertEquals("月薪:5k～8k", own.wksa.getText().toString());
        click(own, R.id.rebtn);
        waitFor(() -> "不能接自己发布的职位".equals(toast()));

        MainActivity worker = switchTo(main, "13650000041");
        AlActivity al = pushed(worker, job, AlActivity.class);
        waitFor(() -> al.wname.getText().length() > 0);
        click(al, R.id.rebtn);
        // The job has not been marked paid yet, so nobody may take it.
        waitFor(() -> "该职位暂不可接单".equals(toast()));
        Hire.paidJob(server, "13650000040");
        take(al, al.rebtn);
        Hire.paidReceipt(server, "13650000041");
        RrActivity rr = taken(worker);
        row(rr.glist, 0).findViewById(R.id.cancle).performClick();
        // The wait needs both the toast and an emptied in-progress list, so the cancel has been
        // applied before the list is reloaded.
        waitFor(() -> "取消成功".equals(toast()) && rr.ocItems.isEmpty());
        UsActivityTest.back(rr);
        waitFor(() -> rr.ocItems2.size() == 1);
        // A job the worker cancelled offers no compensation phone entry, unlike the
        // poster-cancelled job in appealsAndAsksForCompensation.
        assertEquals(View.GONE, row(rr.glist2, 0).findViewById(R.id.ptxt).getVisibility());
    }
}
