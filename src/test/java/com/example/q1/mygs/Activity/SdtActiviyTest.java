package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.FragMent.SFrament;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.R;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import server.PaidO2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's delivery order reaches the settled shop, which handles it; the customer sees each state. */
public class SdtActiviyTest extends AppTest {

    /** Runs the main looper until no request is running or waiting. */
    static void settleRequests() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return OkGo.client.dispatcher().runningCallsCount() + OkGo.client.dispatcher().queuedCallsCount() == 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String shown(View view) {
        return texts(view, new StringBuilder()).toString();
    }

    /** Taps the first row of list that shows text, scrolling down to it as a person would. */
    static void tapRow(ListView list, String text) throws Exception {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i)).contains(text)) {
                    list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                    return true;
                }
            }
            if (list.getLastVisiblePosition() < list.getCount() - 1) {
                list.setSelection(list.getLastVisiblePosition());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return false;
        });
    }

    /** The device's fix near the shops. */
    static void locate() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = CyActivityTest.fix();
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(lm).simulateLocation(fix);
    }

    /** Screens that the last pages asked for (a sign-in page after the sign-out among them) are left unopened. */
    static void unopened() throws Exception {
        settleRequests();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            settleRequests();
        }
    }

    /** Signs the user on the device out through settings, signs in as the mobile and starts the app again as that user. */
    static MainActivity as(String mobile) throws Exception {
        locate();
        unopened();
        Login login;
        if (((MyApplication) RuntimeEnvironment.getApplication()).getSp().getString("token", "").isEmpty()) {
            login = login(start());
        } else {
            MainActivity main = start();
            click(main, R.id.mig);
            click(main, R.id.setig);
            SetActivity set = next(main, SetActivity.class);
            click(set, R.id.outbtn);
            login = next(next(set, MainActivity.class), Login.class);
        }
        // As AppTest.signIn, but the code is read once the new one was sent: an earlier one may be there.
        type(login, R.id.lgph, mobile);
        click(login, R.id.getcode);
        settleRequests();
        type(login, R.id.lgcod, server.smsCode(mobile));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);
        unopened();
        MainActivity main = start();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.bntxt) != null) {
                dialog.findViewById(R.id.bntxt).performClick();
            }
        }
        settleRequests();
        return main;
    }

    /** The merchant centre of a user who has settled a shop. */
    static Main2Activity centre(String mobile) throws Exception {
        MainActivity main = as(mobile);
        click(main, R.id.mig);
        waitFor(() -> main.findViewById(R.id.splin).isShown());
        click(main, R.id.splin);
        return next(main, Main2Activity.class);
    }

    /** Settles a shop named after the mobile, with the goods in a category, and opens it; answers its name. */
    static String shop(String mobile, String goods, String price) throws Exception {
        CyActivity cy = CyActivityTest.form(mobile);
        CyActivityTest.fill(cy);
        type(cy, R.id.sname, "Shop " + mobile);
        click(cy, R.id.suit);
        waitFor(cy::isFinishing);
        Main2Activity main2 = centre(mobile);
        MyStore store = MyStoreTest.store(main2);
        MyStoreTest.row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
        MyStoreTest.name("Food");
        MyStoreTest.row(store.explist, R.id.tv_group, "Food").findViewById(R.id.tv_group).performClick();
        MyStoreTest.row(store.explist, R.id.tv_child, "添加小类别").findViewById(R.id.clare).performClick();
        MyStoreTest.name("Meals");
        MyStoreTest.row(store.explist, R.id.tv_child, "Meals").findViewById(R.id.clare).performClick();
        ListView list = MyStoreTest.row(store.explist, R.id.tv_child, "Meals").findViewById(R.id.mlst);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Agactivity ag = next(store, Agactivity.class);
        CyActivityTest.pick(ag, R.id.mgre);
        waitFor(() -> ag.headurl.startsWith("/upload/"));
        type(ag, R.id.gname, goods);
        type(ag, R.id.gprce, price);
        type(ag, R.id.gstor, "50");
        click(ag, R.id.sbtn);
        waitFor(ag::isFinishing);
        StActivity st = StActivityTest.settings(main2);
        st.bsta.performClick();
        settleRequests();
        return "Shop " + mobile;
    }

    /** Starts the shop page that from opened, laid out before the shop answers as a device's first frame would. */
    static WmActivity shopPage(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<WmActivity> shop = Robolectric.buildActivity(WmActivity.class, intent)
                .create().start().postCreate(null).resume();
        View page = shop.get().getWindow().getDecorView();
        ReflectionHelpers.setField(shop.get(), "mDecor", page);
        ReflectionHelpers.callInstanceMethod(Activity.class, shop.get(), "makeVisible");
        ReflectionHelpers.callInstanceMethod(page.getParent(), "doTraversal");
        waitFor(() -> !SeActivityTest.find(page, AddWidget.class, new ArrayList<>()).isEmpty());
        settleRequests();
        return shop.get();
    }

    /** Home, 外卖配送: the customer opens the shop from the list. */
    static WmActivity open(String customer, String shop) throws Exception {
        MainActivity main = as(customer);
        click(main, R.id.wmlin);
        SeActivity se = next(main, SeActivity.class);
        waitFor(() -> !se.arrayList.isEmpty());
        settleRequests();
        tapRow(se.plist, "[" + shop + "]");
        return shopPage(se);
    }

    /**
     * The customer orders the goods from the shop: the menu's ＋, checkout, a new delivery address
     * picked on the map, then the order (unpaid: the billing stand-ins never pay).
     */
    static SrdActivity order(String customer, String shop, String goods) throws Exception {
        WmActivity wm = open(customer, shop);
        for (AddWidget widget : SeActivityTest.find(wm.findViewById(R.id.viewpager), AddWidget.class, new ArrayList<>())) {
            if (shown((View) widget.getParent()).contains("[" + goods + "]")) {
                widget.getChildAt(2).performClick();
            }
        }
        settleRequests();
        click(wm, R.id.car_limit);
        SrdActivity srd = next(wm, SrdActivity.class);
        waitFor(() -> srd.dItems.size() == 1);
        click(srd, R.id.adlin);
        WcActivity wc = next(srd, WcActivity.class);
        click(wc, R.id.adtxt);
        Adactivity ad = next(wc, Adactivity.class);
        type(ad, R.id.etconct, "Li Lei");
        type(ad, R.id.etphone, customer);
        type(ad, R.id.gtenum, "Room 101");
        click(ad, R.id.hbtn);
        click(ad, R.id.chlin);
        CrActivity cr = next(ad, CrActivity.class);
        ListView places = cr.findViewById(R.id.list);
        waitFor(() -> places.getCount() > 0);
        places.performItemClick(places.getChildAt(0), 0, 0);
        click(ad, R.id.sure);
        waitFor(ad::isFinishing);
        click(srd, R.id.adlin);
        WcActivity again = next(srd, WcActivity.class);
        waitFor(() -> again.adlist.getChildCount() > 0);
        again.adlist.performItemClick(again.adlist.getChildAt(0), 0, 0);
        shadowOf(srd).receiveResult(shadowOf(srd).getNextStartedActivityForResult().intent,
                shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        settleRequests();
        click(srd, R.id.submit);
        settleRequests();
        return srd;
    }

    /** Me, my orders: the customer's delivery orders. */
    static OcActivity myOrders(String customer) throws Exception {
        MainActivity main = as(customer);
        click(main, R.id.mig);
        click(main, R.id.mdlin);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.oclin).performClick();
        OcActivity oc = next(main, OcActivity.class);
        settleRequests();
        return oc;
    }

    /** The merchant's orders tab, on the tab (0 待接单, 1 进行中, 2 已完成, 3 已取消); the list of that tab. */
    static ListView orders(Main2Activity main2, int tab) throws Exception {
        click(main2, R.id.malin);
        settleRequests();
        SFrament orders = (SFrament) main2.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SFrament).findFirst().get();
        main2.findViewById(1000 + tab).performClick();
        settleRequests();
        return ReflectionHelpers.getField(orders, tab == 0 ? "plist" : "plist" + tab);
    }

    /** The merchant opens the order from the tab's list. */
    static SdtActiviy detail(String merchant, int tab, String goods) throws Exception {
        Main2Activity main2 = centre(merchant);
        ListView list = orders(main2, tab);
        tapRow(list, "[" + goods + "]");
        SdtActiviy sdt = next(main2, SdtActiviy.class);
        settleRequests();
        return sdt;
    }

    /** A paid order with one goods item from the merchant's new shop, completed by the merchant. */
    static void completed(String merchant, String customer, String goods, String price) throws Exception {
        order(customer, shop(merchant, goods, price), goods);
        PaidO2o.newest(server, customer);
        click(detail(merchant, 0, goods), R.id.rdmg);
        settleRequests();
        click(detail(merchant, 1, goods), R.id.bh);
        settleRequests();
        click(detail(merchant, 1, goods), R.id.sdmg);
        settleRequests();
    }

    /**
     * A customer orders from a settled shop listed under 外卖配送; once paid the order waits in the
     * merchant's 待接单 tab; the merchant accepts it, readies the goods and completes it, and the
     * customer's orders and order detail show each state (the detail with its delivery and the full
     * address), then offer the rating.
     */
    @Test
    public void handlesAnOrder() throws Exception {
        String shop = shop("13640000001", "Fried rice", "18");
        order("13640000002", shop, "Fried rice");
        assertTrue(shown(myOrders("13640000002").getWindow().getDecorView()).contains("[待支付]"));
        Main2Activity main2 = centre("13640000001");
        assertFalse(shown(orders(main2, 0)).contains("[Fried rice]"));
        PaidO2o.newest(server, "13640000002");
        assertTrue(shown(myOrders("13640000002").getWindow().getDecorView()).contains("[待接单]"));

        SdtActiviy sdt = detail("13640000001", 0, "Fried rice");
        String page = shown(sdt.getWindow().getDecorView());
        assertTrue(page, page.contains("[待接单]") && page.contains("[Fried rice]") && page.contains("[Market Square Room 101]"));
        assertTrue(sdt.acceptButton.isShown() && sdt.refundButton.isShown());
        click(sdt, R.id.rdmg);
        settleRequests();
        assertEquals("进行中", sdt.statusText.getText().toString());
        assertTrue(shown(myOrders("13640000002").getWindow().getDecorView()).contains("[进行中]"));

        SdtActiviy ready = detail("13640000001", 1, "Fried rice");
        assertTrue(ready.readyButton.isShown() && ready.cancelButton.isShown());
        click(ready, R.id.bh);
        settleRequests();
        assertEquals("已备货", ready.statusText.getText().toString());
        assertTrue(shown(myOrders("13640000002").getWindow().getDecorView()).contains("[已备货]"));
        page = shown(DwActivityTest.detail(as("13640000002")).getWindow().getDecorView());
        assertTrue(page, page.contains("[商家配送中]") && page.contains("[Market Square Room 101]") && page.contains("[商家已备货，正在配送]"));

        SdtActiviy complete = detail("13640000001", 1, "Fried rice");
        assertTrue(complete.completeButton.isShown() && !complete.cancelButton.isShown());
        click(complete, R.id.sdmg);
        settleRequests();
        assertEquals("已完成", complete.statusText.getText().toString());
        ListView done = orders(centre("13640000001"), 2);
        waitFor(() -> shown(done).contains("[已完成]") && shown(done).contains("[Fried rice]"));
        DwActivity dw = DwActivityTest.detail(as("13640000002"));
        assertTrue(shown(dw.getWindow().getDecorView()).contains("[已送达]"));
        click(dw, R.id.tiptxt);
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dlist);
        waitFor(() -> SeActivityTest.frame() && states.getChildCount() > 0);
        page = shown(states);
        states.setSelection(states.getCount() - 1);
        SeActivityTest.frame();
        page += shown(states);
        assertTrue(page, page.matches("(?s).*\\[订单已提交].*\\[商家已接单].*\\[商家已备货，正在配送].*\\[订单已完成].*"));

        OcActivity oc = myOrders("13640000002");
        assertTrue(shown(oc.getWindow().getDecorView()).contains("[已完成]"));
        View rate = oc.findViewById(R.id.tvalue);
        assertTrue(rate.isShown());
        rate.performClick();
        VActivity v = next(oc, VActivity.class);
        assertEquals(shop, v.getIntent().getStringExtra("snam"));
    }

    /**
     * The merchant refuses a paid order, which goes to both sides' 已取消; a second look at the
     * order opened before that is refused when it accepts.
     */
    @Test
    public void refusesAnOrder() throws Exception {
        order("13640000004", shop("13640000003", "Noodles", "12"), "Noodles");
        PaidO2o.newest(server, "13640000004");
        Main2Activity main2 = centre("13640000003");
        ListView list = orders(main2, 0);
        tapRow(list, "[Noodles]");
        SdtActiviy first = next(main2, SdtActiviy.class);
        tapRow(list, "[Noodles]");
        SdtActiviy second = next(main2, SdtActiviy.class);
        settleRequests();
        click(first, R.id.rfmg);
        settleRequests();
        assertEquals("已取消", first.statusText.getText().toString());
        assertFalse(first.acceptButton.isShown());
        click(second, R.id.rdmg);
        settleRequests();
        assertEquals("订单已取消，不能操作", toast());
        assertEquals("待接单", second.statusText.getText().toString());
        ListView cancelled = orders(centre("13640000003"), 3);
        waitFor(() -> shown(cancelled).contains("[Noodles]"));
        assertTrue(shown(myOrders("13640000004").getWindow().getDecorView()).contains("[已取消]"));
    }
}
