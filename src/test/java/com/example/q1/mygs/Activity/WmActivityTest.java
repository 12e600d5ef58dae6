package com.example.q1.mygs.Activity;

import android.view.View;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.example.q1.mygs.Activity.SeActivityTest.find;
import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WmActivityTest extends AppTest {

    /** Opens the first shop of the home page's 外卖配送 list. */
    static WmActivity corner(SeActivity se) throws Exception {
        se.plist.performItemClick(se.plist.getChildAt(0), 0, 0);
        return SeActivityTest.shop(se);
    }

    /** Taps ＋ (or －) on the menu row of the goods, and waits for the cart bar to show the total. */
    static void tap(WmActivity wm, String goods, boolean add, String total) throws Exception {
        for (AddWidget widget : find(wm.findViewById(R.id.viewpager), AddWidget.class, new ArrayList<>())) {
            View row = (View) widget.getParent();
            if (texts(row, new StringBuilder()).indexOf("[" + goods + "]") >= 0) {
                settle();
                widget.getChildAt(add ? 2 : 0).performClick();
                waitFor(() -> frame() && bar(wm).contains("[" + total + "]"));
                return;
            }
        }
        throw new AssertionError("no row " + goods);
    }

    /** Taps the sub-category in the menu's left list, which scrolls the goods to it. */
    static void category(WmActivity wm, String name) throws Exception {
        for (TextView text : find(wm.findViewById(R.id.viewpager), TextView.class, new ArrayList<>())) {
            if (text.getText().toString().equals(name)) {
                View row = text;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                row.performClick();
                frame();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    static String bar(WmActivity wm) {
        return texts(wm.findViewById(R.id.car_mainfl), new StringBuilder()).toString();
    }

    static String limit(WmActivity wm) {
        return ((TextView) wm.findViewById(R.id.car_limit)).getText().toString();
    }

    /**
     * Shop menu: ＋ and － change the server cart; the bar shows count, goods plus packing, and what the
     * start price lacks; the cart comes back when the shop is opened again, and 清空 empties it.
     */
    @Test
    public void addsAndRemovesGoods() throws Exception {
        SeActivity se = SeActivityTest.shops("13630000011");
        WmActivity wm = corner(se);
        assertEquals("¥20.0起送", limit(wm));
        tap(wm, "绿茶 500ml", true, "¥4.00");
        assertTrue(bar(wm), bar(wm).contains("[1]"));
        assertEquals("还差¥16.00起送", limit(wm));
        category(wm, "咖啡");
        tap(wm, "热咖啡", true, "¥17.00");
        tap(wm, "热咖啡", true, "¥30.00");
        assertEquals("去结算", limit(wm));
        tap(wm, "热咖啡", false, "¥17.00");
        assertTrue(bar(wm), bar(wm).contains("[2]"));

        WmActivity again = corner(se);
        waitFor(() -> frame() && bar(again).contains("[¥17.00]") && bar(again).contains("[2]"));
        click(again, R.id.clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> frame() && bar(again).contains("[¥0.00]"));
        assertEquals("¥20.0起送", limit(again));
        WmActivity emptied = corner(se);
        for (int i = 0; i < 30; i++) {
            frame();
            Thread.sleep(10);
        }
        assertEquals("¥20.0起送", limit(emptied));
        assertTrue(bar(emptied), bar(emptied).contains("[¥0.00]"));
    }

    /** The server refuses more than the stock: the toast tells, the count goes back and the total stays. */
    @Test
    public void refusesMoreThanStock() throws Exception {
        WmActivity wm = corner(SeActivityTest.shops("13630000012"));
        category(wm, "咖啡");
        tap(wm, "热咖啡", true, "¥13.00");
        tap(wm, "热咖啡", true, "¥26.00");
        tap(wm, "热咖啡", true, "¥26.00");
        waitFor(() -> "库存不足".equals(toast()));
        frame();
        String shown = texts(wm.findViewById(R.id.viewpager), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[热咖啡] [¥12.00] [－] [2] [＋]"));
    }

    /** The shop's tabs: 评价 lists its reviews, 商家 its address, phone and hours. */
    @Test
    public void showsReviewsAndShopInfo() throws Exception {
        WmActivity wm = corner(SeActivityTest.shops("13630000013"));
        click(wm, 1001);
        waitFor(() -> frame() && texts(wm.findViewById(R.id.viewpager), new StringBuilder()).indexOf("[送得很快]") >= 0);
        click(wm, 1002);
        waitFor(() -> frame() && texts(wm.findViewById(R.id.viewpager), new StringBuilder()).indexOf("[中心街1号]") >= 0);
        String shown = texts(wm.findViewById(R.id.viewpager), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[01000000001]") && shown.contains("[08:00-22:00]"));
    }
}
