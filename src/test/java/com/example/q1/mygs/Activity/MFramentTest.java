package com.example.q1.mygs.Activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        View cart = cart(main);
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

    /** Goods at their whole stock count in the total: two 热咖啡 (stock 2) come to 26.00 with packing. */
    @Test
    public void floatingCartCountsGoodsAtStock() throws Exception {
        WmActivity wm = WmActivityTest.corner(SeActivityTest.shops("13630000033"));
        WmActivityTest.category(wm, "咖啡");
        WmActivityTest.tap(wm, "热咖啡", true, "¥13.00");
        WmActivityTest.tap(wm, "热咖啡", true, "¥26.00");

        View cart = cart(start());
        ListView list = cart.findViewById(R.id.plist);
        waitFor(() -> frame() && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iscmg).performClick();
        frame();
        String shown = texts(cart, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("共计:26.00"));
    }

    /** Touches the home page's floating cart button once it shows, and returns the popup's content. */
    static View cart(MainActivity main) throws Exception {
        View gw = main.findViewById(R.id.gw);
        waitFor(() -> frame() && gw.getVisibility() == View.VISIBLE);
        frame();
        gw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether v is laid out inside outer's height on screen. */
    static boolean within(View outer, View v) {
        int[] o = new int[2], p = new int[2];
        outer.getLocationInWindow(o);
        v.getLocationInWindow(p);
        return v.isShown() && v.getHeight() > 0 && p[1] >= o[1] && p[1] + v.getHeight() <= o[1] + outer.getHeight();
    }

    /** Three goods of one shop: the floating cart shows each row whole with its count and 删除, and the 共计 line (text measured as drawn). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floatingCartShowsEveryRow() throws Exception {
        WmActivity wm = WmActivityTest.corner(SeActivityTest.shops("13630000032"));
        WmActivityTest.tap(wm, "绿茶 500ml", true, "¥4.00");
        WmActivityTest.tap(wm, "红茶 500ml", true, "¥8.50");
        WmActivityTest.tap(wm, "热咖啡", true, "¥21.50");

        View cart = cart(start());
        ListView list = cart.findViewById(R.id.plist);
        waitFor(() -> frame() && list.getChildCount() == 3);
        int[][] rows = {{R.id.iscmg, R.id.splin, R.id.reda, R.id.txta, R.id.adda, R.id.delete},
                {R.id.redb, R.id.txtb, R.id.addb, R.id.menu}, {R.id.redc, R.id.txtc, R.id.addc, R.id.menu}};
        for (int i = 0; i < 3; i++) {
            for (int id : rows[i]) {
                assertTrue(i + " " + id, within(list, list.getChildAt(i).findViewById(id)));
            }
        }
        TextView total = cart.findViewById(R.id.tmon);
        assertTrue(total.getText().toString(), total.isShown() && total.getWidth() > 0 && total.getText().toString().startsWith("共计"));
    }
}
