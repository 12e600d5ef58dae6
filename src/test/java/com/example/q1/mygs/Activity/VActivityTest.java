/*
 * Orders a delivery through DwActivityTest, finishes it with server.Delivery and rates it from the
 * order detail. The test then reopens the detail to see it marked rated and finds the review under
 * the shop's 评价 tab. stars drives the custom StarBar with a single touch.
 */
package com.example.q1.mygs.Activity;

import android.view.MotionEvent;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.StarBar;

import org.junit.Test;

import server.Delivery;

import static com.example.q1.mygs.Activity.DwActivityTest.shown;
import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VActivityTest extends AppTest {

    /** Touches the star bar at the fraction of its width. */
    static void stars(StarBar bar, float fraction) throws Exception {
        // A laid-out frame gives the bar a width; before that the touch position would be zero.
        waitFor(() -> frame() && bar.getWidth() > 0);
        // A single ACTION_DOWN at x = width × fraction and y = 1, so a 200-pixel bar at 0.7 is
        // touched at x 140.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 1, 0));
    }

    /**
     * A finished order's detail offers 评价: the shop's stars are needed; the rating shows among the
     * shop's reviews and the order reads 已评价.
     */
    @Test
    public void ratesAFinishedOrder() throws Exception {
        DwActivityTest.order("13630000051");
        Delivery.finish(server, "13630000051");
        DwActivity dw = DwActivityTest.detail(start());
        assertTrue(shown(dw), shown(dw).contains("[已完成]") && shown(dw).contains("[待评价]"));
        click(dw, R.id.tvalue);
        VActivity rate = next(dw, VActivity.class);
        click(rate, R.id.btn);
        // Submitting with no stars is refused with "请为商家评分".
        waitFor(() -> "请为商家评分".equals(toast()));
        stars(rate.strbar, 0.7f);
        stars(rate.wstar, 0.9f);
        // With both bars touched, submitting finishes the screen with "评价成功".
        click(rate, R.id.btn);
        waitFor(rate::isFinishing);
        assertEquals("评价成功", toast());

        // The detail is opened afresh from start(), so its status comes from the server.
        DwActivity rated = DwActivityTest.detail(start());
        assertTrue(shown(rated), shown(rated).contains("[已评价]"));
        click(rated, R.id.agmg);
        WmActivity wm = SeActivityTest.shop(rated);
        // Id 1001 is the 评价 tab; the review is found by the reviewer's mobile in brackets.
        click(wm, 1001);
        waitFor(() -> frame() && texts(wm.findViewById(R.id.viewpager), new StringBuilder()).indexOf("[13630000051]") >= 0);
    }
}
