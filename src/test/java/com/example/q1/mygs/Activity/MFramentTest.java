package com.example.q1.mygs.Activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MFramentTest extends AppTest {

    /** The home page's floating cart: the shop cart grouped by shop; checking the shop totals it and 去结算 opens checkout. */
    @Test
    public void floatingCartChecksOut() throws Exception {
        WmActivity wm = WmActivityTest.corner(SeActivityTest.shops("13630000031"));
        WmActivityTest.tap(wm, "绿茶 500ml", true, "¥4.00");
        WmActivityTest.tap(wm, "绿茶 500ml", true, "¥8.00");

        MainActivity main = start();
        View gw = main.findViewById(R.id.gw);
        waitFor(() -> frame() && gw.getVisibility() == View.VISIBLE);
        frame();
        gw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View cart = pop.getContentView();
        ListView list = cart.findViewById(R.id.plist);
        waitFor(() -> frame() && list.getChildCount() > 0);
        String shown = texts(cart, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[街角便利店]") && shown.contains("[绿茶 500ml]") && shown.contains("[2]"));
        list.getChildAt(0).findViewById(R.id.iscmg).performClick();
        frame();
        shown = texts(cart, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("共计:8.00"));
        cart.findViewById(R.id.tptxt).performClick();
        SrdActivity srd = next(main, SrdActivity.class);
        assertEquals("1", srd.getIntent().getStringExtra("spid"));
    }
}
