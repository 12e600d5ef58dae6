package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TsActivityTest extends AppTest {

    /** Signed in and located, back on the home page. */
    static MainActivity home(String mobile) throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn(mobile));
        click(main, R.id.mig);
        return main;
    }

    /** The seeded worker's detail, found by his name. */
    static SdActivity worker(MainActivity main) throws Exception {
        SeActivity se = SeActivitySearchTest.search(main, "王师傅");
        int row = SeActivitySearchTest.row(se, "Service", "\"9001\"");
        se.plist.performItemClick(null, row, row);
        SdActivity detail = next(se, SdActivity.class);
        waitFor(() -> detail.tname.getText().length() > 0);
        return detail;
    }

    /** A detail's menu (ts), its report entry, and the report screen with its reasons loaded. */
    static TsActivity report(Activity detail, String model) throws Exception {
        click(detail, R.id.ts);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tslin).performClick();
        TsActivity ts = next(detail, TsActivity.class);
        assertEquals(model, ts.model);
        waitFor(() -> ts.tsItems.size() == 5);
        return ts;
    }

    /** A listing reported with a chosen reason: the screen says so and closes. */
    @Test
    public void reportsAListing() throws Exception {
        TsActivity ts = report(worker(home("13680000002")), "Service");
        assertEquals("9001", ts.tgd);
        ts.list.performItemClick(null, 1, 1);
        assertTrue(ts.tsItems.get(1).isIstrue());
        click(ts, R.id.submit);
        waitFor(ts::isFinishing);
        assertEquals("举报成功", toast());
    }

    /** The seeded store, found by its name, reported from its detail (as a Service) with a reason. */
    @Test
    public void reportsAStore() throws Exception {
        SeActivity se = SeActivitySearchTest.search(home("13680000006"), "社区洗衣店");
        int row = SeActivitySearchTest.row(se, "CmsStore", "\"9002\"");
        se.plist.performItemClick(null, row, row);
        SActivity store = next(se, SActivity.class);
        waitFor(() -> store.fItem != null);
        TsActivity ts = report(store, "Service");
        ts.list.performItemClick(null, 1, 1);
        click(ts, R.id.submit);
        waitFor(ts::isFinishing);
        assertEquals("举报成功", toast());
    }

    /** A second report of the same listing is refused and the screen stays; a lost session opens Login. */
    @Test
    public void refusesRepeatsAndLostSessions() throws Exception {
        SdActivity detail = worker(home("13680000003"));
        TsActivity first = report(detail, "Service");
        click(first, R.id.submit);
        waitFor(first::isFinishing);

        TsActivity again = report(detail, "Service");
        click(again, R.id.submit);
        waitFor(() -> "您已举报过".equals(toast()));
        assertFalse(again.isFinishing());
        assertTrue(again.submit.isEnabled());

        ((MyApplication) again.getApplication()).getSp().edit().putString("token", "gone").commit();
        click(again, R.id.submit);
        next(again, Login.class);
        assertFalse(((MyApplication) again.getApplication()).isIsload());
    }

    /** Reasons refused to a lost session open Login; signed in again, a report with no reason is refused. */
    @Test
    public void noReasonAfterALostSession() throws Exception {
        SdActivity detail = worker(home("13680000005"));
        ((MyApplication) detail.getApplication()).getSp().edit().putString("token", "gone").commit();
        click(detail, R.id.ts);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tslin).performClick();
        TsActivity ts = next(detail, TsActivity.class);
        Login login = next(ts, Login.class);
        assertEquals(0, ts.tsItems.size());
        type(login, R.id.lgph, "13680000005");
        ShadowToast.reset();
        click(login, R.id.getcode);
        waitFor(() -> toast() != null);
        type(login, R.id.lgcod, server.smsCode("13680000005"));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);

        click(ts, R.id.submit);
        waitFor(() -> "请选择举报原因".equals(toast()));
        assertFalse(ts.isFinishing());
    }

    /** A car listed by the user, found from the home page's used-car entry, reported from its detail. */
    @Test
    public void reportsACar() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13680000004"));
        CarlActivity carl = CarActivityTest.listCar(main, "C68004", "6.8");
        next(carl, WreActivity.class);
        click(main, R.id.mig);
        click(main, R.id.crlin);
        SeActivity se = SeActivitySearchTest.results(main);
        int row = SeActivitySearchTest.row(se, "Car", "C68004");
        se.plist.performItemClick(null, row, row);
        CdActivity cd = next(se, CdActivity.class);
        waitFor(() -> ((TextView) cd.findViewById(R.id.info)).getText().toString().equals("Sedan 1.6"));
        TsActivity ts = report(cd, "Car");
        click(ts, R.id.submit);
        waitFor(ts::isFinishing);
        assertEquals("举报成功", toast());
    }
}
