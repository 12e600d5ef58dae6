/*
 * Tests a merchant's shop settings. The centre helper makes the user a merchant and opens
 * Main2Activity, and settings opens StActivity and waits until the business hours have loaded. One
 * test changes the notice, the closing time, both switches and the door photo, then opens settings
 * again to see the server keep each one. The other fills in plan two's prices on DtActivity, then
 * goes back to plan one through DvActivity, reaching both forms through the two-row list of
 * DeActivity. The swipe helper drives a wheel picker by touch, and on reads a toggle's private
 * state.
 */
package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StActivityTest extends AppTest {

    /** A new merchant's centre: the me page's merchant entry opens Main2Activity on the shop tab. */
    static Main2Activity centre(String mobile) throws Exception {
        MainActivity main = CyActivityTest.merchant(mobile);
        click(main, R.id.splin);
        return next(main, Main2Activity.class);
    }

    static StActivity settings(Main2Activity main2) throws Exception {
        click(main2, R.id.sptxt);
        StActivity st = next(main2, StActivity.class);
        // bustim stays empty until the server's settings arrive, so a non-empty text marks them as
        // loaded.
        waitFor(() -> st.bustim.getText().length() > 0);
        return st;
    }

    /** Swipes a wheel up by rows entries (it shows five rows when measured freely). */
    static void swipe(View wheel, int rows) {
        // An UNSPECIFIED measure gives the wheel's natural height, and one row is a fifth of it: a
        // height of 250 with rows 2 gives y = -100, a drag up by two rows.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float y = -rows * wheel.getMeasuredHeight() / 5f;
        // The three events share down time 0 and form one gesture from y 0 to y, with event times
        // 0, 10 and 20.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static boolean on(ToggleButton toggle) throws Exception {
        // Reads the library's private field named on through reflection; getDeclaredField throws
        // if the field is not there.
        Field on = ToggleButton.class.getDeclaredField("on");
        on.setAccessible(true);
        return on.getBoolean(toggle);
    }

    /** The shop's details as settled in, then its settings: notice, the two switches and the door photo, kept by the server. */
    @Test
    public void editsShopSettings() throws Exception {
        Main2Activity main2 = centre("13930000011");
        click(main2, R.id.splin);
        SfActivity sf = next(main2, SfActivity.class);
        View root = sf.getWindow().getDecorView();
        waitFor(() -> texts(root, new StringBuilder()).toString().contains("[No. 1 Main Street]"));

        StActivity st = settings(main2);
        assertEquals("09:00-21:00", st.bustim.getText().toString());
        assertEquals("方案一", st.spr.getText().toString());
        // bsta starts off, and the single performClick below turns it on, which the reopened
        // settings confirm.
        assertFalse(on(st.bsta));
        click(st, R.id.ntlin);
        EdtActivity edt = next(st, EdtActivity.class);
        click(edt, R.id.sure);
        assertEquals("公告为空", toast());
        type(edt, R.id.cname, "Open every day");
        click(edt, R.id.sure);
        waitFor(edt::isFinishing);
        click(st, R.id.btlin);
        SwActivity sw = next(st, SwActivity.class);
        assertEquals("21:00", sw.endtm.getText().toString());
        click(sw, R.id.endtm);
        // Two rows up moves the end time from 21:00 to 23:00, which shows only once opsur confirms
        // it.
        swipe(sw.optionst1, 2);
        sw.view.findViewById(R.id.opsur).performClick();
        assertEquals("23:00", sw.endtm.getText().toString());
        click(sw, R.id.sure);
        waitFor(sw::isFinishing);
        st.bsta.performClick();
        st.rpt.performClick();
        CyActivityTest.pick(st, R.id.phlin);
        // headurl becomes a server path once the upload has been answered, and the reopened
        // settings are compared with that path.
        waitFor(() -> st.headurl.startsWith("/upload/"));

        StActivity again = settings(main2);
        assertEquals("Open every day", again.shtxt.getText().toString());
        assertEquals("09:00-23:00", again.bustim.getText().toString());
        assertTrue(on(again.bsta));
        assertTrue(on(again.rpt));
        // settings is opened again on each poll until the door photo item shows the uploaded path.
        waitFor(() -> settings(main2).pmItem.getImage().equals(st.headurl));
    }

    static <T extends Activity> T scheme(StActivity st, int row, Class<T> type) throws Exception {
        click(st, R.id.dslin);
        DeActivity de = next(st, DeActivity.class);
        // Row 1 opens plan two's DtActivity and row 0 opens plan one's DvActivity.
        waitFor(() -> de.list.getChildCount() == 2);
        de.list.performItemClick(de.list.getChildAt(row), row, row);
        return next(de, type);
    }

    /** Plan two's prices (a bad distance refused by the server), then plan one with its description. */
    @Test
    public void choosesDeliveryScheme() throws Exception {
        Main2Activity main2 = centre("13930000012");
        DtActivity dt = scheme(settings(main2), 1, DtActivity.class);
        waitFor(() -> dt.stprce.getText().toString().equals("0"));
        type(dt, R.id.stprce, "");
        click(dt, R.id.sure);
        assertEquals("起送价为空", toast());
        type(dt, R.id.stprce, "20");
        type(dt, R.id.spprce, "3");
        type(dt, R.id.distan, "3 km");
        click(dt, R.id.sure);
        // The refusal comes from the server, so the test waits for the toast instead of reading it
        // at once.
        waitFor(() -> "请填写正确的金额和距离".equals(toast()));
        type(dt, R.id.distan, "3");
        click(dt, R.id.sure);
        waitFor(dt::isFinishing);

        StActivity st = settings(main2);
        assertEquals("方案二", st.spr.getText().toString());
        DvActivity dv = scheme(st, 0, DvActivity.class);
        waitFor(() -> dv.contxt.getText().toString().startsWith("方案一"));
        click(dv, R.id.sure);
        waitFor(dv::isFinishing);
        assertEquals("方案一", settings(main2).spr.getText().toString());
    }
}
