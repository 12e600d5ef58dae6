package com.example.q1.mygs.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Delivery;

import static com.example.q1.mygs.Activity.DwActivityTest.shown;
import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MuActivityTest extends AppTest {

    /**
     * The merchant of a seed shop (made so by its back office) creates a coupon in the merchant
     * centre, and signs out.
     */
    static void shopCoupon(String merchant, String shop, String number) throws Exception {
        signIn(merchant);
        Delivery.own(server, merchant, shop);
        MainActivity main = start();
        waitFor(() -> main.findViewById(R.id.splin).isShown());
        click(main, R.id.splin);
        CxActivity cx = CxActivityTest.coupons(next(main, Main2Activity.class), 0);
        click(cx, R.id.admg);
        AdQuan ad = next(cx, AdQuan.class);
        type(ad, R.id.prtxt, "5");
        type(ad, R.id.epr, "10");
        type(ad, R.id.num, number);
        CxActivityTest.date(ad, R.id.stme, 0);
        CxActivityTest.date(ad, R.id.endtm, 10);
        click(ad, R.id.sure);
        waitFor(ad::isFinishing);
        signOut();
    }

    /** Settings, sign out, so the next user can sign in on this device. */
    static void signOut() throws Exception {
        MainActivity main = start();
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.outbtn);
        next(next(set, MainActivity.class), Login.class);
    }

    /** Taps the shop's coupon strip and the coupon in the popup it opens. */
    static void claim(WmActivity wm) throws Exception {
        RecyclerView strip = wm.findViewById(R.id.hrcry);
        waitFor(() -> frame() && strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView offers = pop.findViewById(R.id.precyclerview);
        waitFor(() -> frame() && offers.getChildCount() == 1);
        assertTrue(texts(offers, new StringBuilder()).toString(), texts(offers, new StringBuilder()).indexOf("[满10立减5元]") >= 0);
        offers.getChildAt(0).performClick();
    }

    /**
     * A shop's coupon, claimed on its page, is offered at checkout with the platform's red packet;
     * the order also reaches the shop's free delivery. The chosen coupon comes off the total and the
     * server takes the order at that amount; the next order from the shop is shown and charged in full.
     */
    @Test
    public void claimsCouponAndUsesItAtCheckout() throws Exception {
        shopCoupon("13630000061", "2", "100");
        WmActivity wm = DwActivityTest.shop("13630000062", 1);
        claim(wm);
        waitFor(() -> "领取成功".equals(toast()));
        for (int i = 1; i <= 5; i++) {
            WmActivityTest.tap(wm, "苹果 500g", true, "¥" + (6 * i) + ".00");
        }
        ActivityController<SrdActivity> srd = DwActivityTest.checkout(wm);
        String text = shown(srd.get());
        assertTrue(text, text.contains("[-¥2.00]") && text.contains("[¥30.00]") && text.contains("[(2张可用)]"));

        click(srd.get(), R.id.qlin);
        shadowOf(srd.get()).getNextStartedActivityForResult();
        ActivityController<MuActivity> mu = DwActivityTest.start(srd.get(), MuActivity.class);
        srd.pause();
        waitFor(() -> mu.get().muItems.size() == 1 && mu.get().redItems.size() == 1);
        frame();
        click(mu.get(), 1001);
        waitFor(() -> frame() && texts(mu.get().glist1, new StringBuilder()).indexOf("[新人红包]") >= 0);
        click(mu.get(), 1000);
        text = texts(mu.get().glist, new StringBuilder()).toString();
        assertTrue(text, text.contains("[¥5.0]") && text.contains("[社区水果店]") && text.contains("[满10.0可用]"));
        mu.get().glist.performItemClick(mu.get().glist.getChildAt(0), 0, 0);
        click(mu.get(), R.id.qeback);
        assertTrue(mu.get().isFinishing());
        srd.resume();
        assertEquals("减5.0", ((TextView) srd.get().findViewById(R.id.qtxt)).getText().toString());
        assertEquals("¥25.00", ((TextView) srd.get().findViewById(R.id.taltxt)).getText().toString());

        DwActivityTest.address(srd);
        assertEquals("¥25.00", ((TextView) srd.get().findViewById(R.id.taltxt)).getText().toString());
        DwActivityTest.place(srd.get());
        DwActivity dw = DwActivityTest.detail(start());
        text = shown(dw);
        assertTrue(text, text.contains("[¥25.0]") && text.contains("[-¥2.00]"));

        MainActivity main = start();
        click(main, R.id.wmlin);
        SeActivity se = SeActivityTest.results(main);
        se.plist.performItemClick(se.plist.getChildAt(1), 1, 0);
        wm = SeActivityTest.shop(se);
        for (int i = 1; i <= 5; i++) {
            WmActivityTest.tap(wm, "苹果 500g", true, "¥" + (6 * i) + ".00");
        }
        srd = DwActivityTest.checkout(wm);
        DwActivityTest.address(srd);
        assertEquals("¥30.00", ((TextView) srd.get().findViewById(R.id.taltxt)).getText().toString());
        DwActivityTest.place(srd.get());
        text = shown(DwActivityTest.detail(start()));
        assertTrue(text, text.contains("[¥30.0]"));
    }

    /** A coupon every one of which is claimed shows as all gone, and is not asked for. */
    @Test
    public void refusesCouponAllClaimed() throws Exception {
        shopCoupon("13630000063", "1", "1");
        claim(DwActivityTest.shop("13630000064", 0));
        waitFor(() -> "领取成功".equals(toast()));
        signOut();
        claim(DwActivityTest.shop("13630000065", 0));
        assertEquals("优惠券已领取完毕", toast());
    }
}
