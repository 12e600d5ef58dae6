package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Delivery;

import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DwActivityTest extends AppTest {

    /** Signed in and located: the shop in the row of the home page's 外卖配送 list. */
    static WmActivity shop(String mobile, int row) throws Exception {
        SeActivity se = SeActivityTest.shops(mobile);
        se.plist.performItemClick(se.plist.getChildAt(row), row, 0);
        return SeActivityTest.shop(se);
    }

    /** 去结算 from the shop's cart bar: the checkout screen once it has the cart. */
    static ActivityController<SrdActivity> checkout(WmActivity wm) throws Exception {
        settle();
        click(wm, R.id.car_limit);
        ActivityController<SrdActivity> srd = start(wm, SrdActivity.class);
        waitFor(() -> frame() && !srd.get().dItems.isEmpty());
        settle();
        return srd;
    }

    /** Starts the screen that from started, as next does, and answers its controller. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Checkout's address: adds one at the map's nearby place through the address list and picks it. */
    static void address(ActivityController<SrdActivity> srd) throws Exception {
        click(srd.get(), R.id.adlin);
        Intent asked = shadowOf(srd.get()).peekNextStartedActivityForResult().intent;
        ActivityController<WcActivity> wc = start(srd.get(), WcActivity.class);
        shadowOf(srd.get()).getNextStartedActivityForResult();
        srd.pause();
        settle();
        click(wc.get(), R.id.adtxt);
        Adactivity ad = next(wc.get(), Adactivity.class);
        wc.pause();
        click(ad, R.id.chlin);
        CrActivity cr = next(ad, CrActivity.class);
        ListView places = cr.findViewById(R.id.list);
        waitFor(() -> places.getCount() > 0);
        places.performItemClick(places.getChildAt(0), 0, 0);
        type(ad, R.id.etconct, "张三");
        type(ad, R.id.etphone, "13900000009");
        type(ad, R.id.gtenum, "幸福路1号");
        click(ad, R.id.sure);
        waitFor(ad::isFinishing);
        wc.resume();
        ListView list = wc.get().findViewById(R.id.adlist);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(wc.get().isFinishing());
        shadowOf(srd.get()).receiveResult(asked, shadowOf(wc.get()).getResultCode(), shadowOf(wc.get()).getResultIntent());
        srd.resume();
        settle();
    }

    /** 提交订单: the order is placed unpaid and the payment sheet offers to pay it. */
    static void place(SrdActivity srd) throws Exception {
        click(srd, R.id.submit);
        waitFor(() -> srd.order_id != null);
        settle();
    }

    /** Signed in: three apples from shop 2 (社区水果店) ordered to a new address; the order stays unpaid. */
    static void order(String mobile) throws Exception {
        WmActivity wm = shop(mobile, 1);
        for (int i = 1; i <= 3; i++) {
            WmActivityTest.tap(wm, "苹果 500g", true, "¥" + (6 * i) + ".00");
        }
        ActivityController<SrdActivity> srd = checkout(wm);
        address(srd);
        place(srd.get());
    }

    /** Me, my orders: the o2o orders' list, then the detail of the newest. */
    static DwActivity detail(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.motxt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.oclin).performClick();
        OcActivity oc = next(main, OcActivity.class);
        waitFor(() -> !oc.ocItems.isEmpty() && oc.glist.getChildCount() > 0);
        oc.glist.performItemClick(oc.glist.getChildAt(0), 0, 0);
        DwActivity dw = next(oc, DwActivity.class);
        waitFor(() -> dw.ofItem != null);
        settle();
        return dw;
    }

    static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /**
     * A placed order's detail: its goods, charges and state history; 取消订单 cancels it, after which
     * the detail offers 再来一单, which opens the same shop.
     */
    @Test
    public void showsCancelsAndOrdersAgain() throws Exception {
        order("13630000041");
        DwActivity dw = detail(start());
        String text = shown(dw);
        assertTrue(text, text.contains("[待支付]") && text.contains("[订单已提交]") && text.contains("[社区水果店]")
                && text.contains("[苹果 500g] [x3] [¥18.00]") && text.contains("[¥2.00]") && text.contains("[¥20.0]"));
        assertNull(dw.psmarker);
        assertTrue(dw.findViewById(R.id.decle).isShown());
        click(dw, R.id.decle);
        waitFor(dw::isFinishing);

        DwActivity cancelled = detail(start());
        text = shown(cancelled);
        assertTrue(text, text.contains("[已取消]") && text.contains("[订单已取消]"));
        assertFalse(cancelled.findViewById(R.id.decle).isShown());
        click(cancelled, R.id.agmg);
        WmActivity again = SeActivityTest.shop(cancelled);
        assertEquals("2", again.getSpid());
    }

    /**
     * An order on its way: its detail shows the rider on the map and the rider's phone, the home
     * page how far the rider has come and how far is left.
     */
    @Test
    public void showsTheRiderOnTheWay() throws Exception {
        order("13630000042");
        Delivery.rider(server, "13630000042", 39.912, 116.401);
        DwActivity dw = detail(start());
        waitFor(() -> dw.psmarker != null);
        assertEquals(39.912, dw.psmarker.getPosition().latitude, 1e-9);
        assertEquals(116.401, dw.psmarker.getPosition().longitude, 1e-9);
        assertTrue(dw.findViewById(R.id.conrid).isShown());
        assertEquals("骑手已取货，正在配送", ((TextView) dw.findViewById(R.id.tiptxt)).getText().toString());

        MainActivity main = start();
        TextView progress = main.findViewById(R.id.prtxt);
        waitFor(progress::isShown);
        assertEquals("距你420.00米", progress.getText().toString());
        int bar = progress.getLayoutParams().width;
        assertTrue(bar + " of " + main.getmScreenWitdh(), bar > 0 && bar < main.getmScreenWitdh());
    }

    /** 去支付 on an unpaid order: 确认支付 in the sheet sends the payment, which the billing stand-in leaves unpaid. */
    @Test
    public void paysFromTheDetail() throws Exception {
        order("13630000043");
        DwActivity dw = detail(start());
        click(dw, R.id.topay);
        waitFor(() -> dw.tbuy != null);
        dw.tbuy.performClick();
        waitFor(() -> "订单未支付".equals(toast()));
    }
}
