/*
 * Robolectric tests of the mall order flow. Helpers sign in, add a default address, buy the first
 * goods and pick a pay method in the pay sheet. The tests chain these helpers to check invoices,
 * peer pay, web pay, cancelling, reminding, tracking, receiving and rating. The helpers build on
 * each other: withAddress calls profile, and order needs the saved address, since it waits for the
 * delivery fee. Server state is set or read beside the app through Back and Paid, keyed by each
 * test's own mobile number.
 */
package com.example.q1.mygs.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.FragMent.MtFragment;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Back;
import server.Paid;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallOrderTest extends AppTest {

    /** Signs in; back from Login the me page resumes and loads the profile (as OrdActivityTest does). */
    static MainActivity profile(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        // The me page is a child fragment inside a top-level fragment, so both fragment managers
        // are searched and onResume is called by hand on each MtFragment found.
        for (Fragment top : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : top.getChildFragmentManager().getFragments()) {
                if (page instanceof MtFragment) {
                    page.onResume();
                }
            }
        }
        // The helper returns only once the application holds the user info that the profile
        // request sets.
        waitFor(() -> ((MyApplication) main.getApplication()).getUserInfo() != null);
        return main;
    }

    /** Signs in with a default address added from the me page; returns the main screen. */
    static MainActivity withAddress(String mobile) throws Exception {
        MainActivity main = profile(mobile);
        click(main, R.id.mig);
        click(main, R.id.mrlin);
        MaRctivity ma = next(main, MaRctivity.class);
        click(ma, R.id.adtxt);
        // fill(..., true) saves 王五's address as the default address.
        MaRctivityTest.fill(next(ma, YrActivity.class), "王五", true);
        // The address list is finished, leaving main as the screen the next helper clicks on.
        ma.finish();
        return main;
    }

    /** The first goods bought: its order screen with the default address loaded. */
    static OrdActivity order(MainActivity main) throws Exception {
        OrdActivity ord = GdActivityTest.buy(GdActivityTest.goods(main));
        // The fee text shows only after the default address has loaded, so once it appears the
        // order can be placed.
        waitFor(() -> ord.psfee.getText().toString().equals("快递(6.0元)"));
        return ord;
    }

    /** Picks the payment method in the pay sheet and pays. */
    static void pay(OrdActivity ord, int method) {
        // The pay method list sits in the pay sheet's root view, reached through tbuy, which
        // exists only after the order was placed.
        ListView methods = ord.tbuy.getRootView().findViewById(R.id.list);
        // method is both the row and the clicked position: 0 leads to the order detail, 2 to the
        // web pay page and 3 to peer pay in the tests below.
        methods.performItemClick(row(methods, method), method, 0);
        ord.tbuy.performClick();
    }

    /**
     * Returns the content of the newest popup window: the invoice sheet or the title list,
     * whichever the last click opened.
     */
    static View sheet() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * A company invoice: with no title the form asks for the tax number and the server refuses the
     * order; with both, the title is saved and the order keeps it. Peer pay: the link is copied
     * and shared to WeChat. The next order offers the saved title, and pays on the web page.
     */
    @Test
    public void invoiceAndOtherPayments() throws Exception {
        MainActivity main = withAddress("13620000006");
        OrdActivity ord = order(main);
        click(ord, R.id.rglin);
        View invoice = sheet();
        invoice.findViewById(R.id.gdte).performClick();
        invoice.findViewById(R.id.gdte).performClick();
        // Confirming with no tax number only toasts; no title is kept on the order screen.
        invoice.findViewById(R.id.cpt).performClick();
        assertEquals("纳税人识别号为空", toast());
        // Placing the order now reaches the server, whose refusal comes back as a toast asking for
        // the title.
        click(ord, R.id.odbuy);
        waitFor(() -> "请填写发票抬头".equals(toast()));

        click(ord, R.id.rglin);
        invoice = sheet();
        invoice.findViewById(R.id.gdte).performClick();
        invoice.findViewById(R.id.gdte).performClick();
        // cpname and psnum are held by the order screen, so the company form is filled through its
        // fields rather than the sheet.
        ord.cpname.setText("远航科技有限公司");
        ord.psnum.setText("91110000123456789X");
        invoice.findViewById(R.id.cpt).performClick();
        assertEquals("远航科技有限公司", ord.pptxt.getText().toString());
        click(ord, R.id.odbuy);
        // tbuy is set when the pay sheet is built after the server takes the order, so a non-null
        // value means the order exists.
        waitFor(() -> ord.tbuy != null);
        // The app stores the placed order's id in the application; Back.order reads that order
        // from the server to check the saved invoice.
        String orderId = ((MyApplication) ord.getApplication()).getOderid();
        assertTrue(Back.order(server, "13620000006", orderId).contains(
                "\"invoice\":{\"title_type\":\"1\",\"title\":\"远航科技有限公司\",\"duty_number\":\"91110000123456789X\"}"));

        pay(ord, 3);
        OthActivity oth = next(ord, OthActivity.class);
        // The peer pay screen shows the same total twice: 25.8元 in the amount and 25.80元 at the
        // end of the description.
        assertEquals("25.8元", oth.mon.getText().toString());
        assertTrue(oth.descr.getText().toString().endsWith("共25.80元"));
        click(oth, R.id.copy);
        waitFor(() -> "内容已复制".equals(toast()));
        ClipboardManager clipboard = (ClipboardManager) oth.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("请帮我付款：果蔬小铺http"));
        // A package named com.tencent.mm is registered before swx is tapped, so the app finds
        // WeChat installed and shares to it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(oth.getPackageManager()).installPackage(wechat);
        click(oth, R.id.swx);
        waitFor(() -> "成功了".equals(toast()));
        Intent shared = shadowOf(oth).getNextStartedActivity();
        // The shared text carries the peer pay link for this order's number.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/h5/peerpay?order_sn="));

        OrdActivity next = order(main);
        // The saved titles load beside the cart; the sheet offers them once they are in.
        waitFor(() -> next.arrayList.size() == 1);
        click(next, R.id.rglin);
        invoice = sheet();
        invoice.findViewById(R.id.gdte).performClick();
        invoice.findViewById(R.id.gdte).performClick();
        // chmg is shown only because a title was saved by the first order.
        assertEquals(View.VISIBLE, next.chmg.getVisibility());
        next.chmg.performClick();
        ListView titles = sheet().findViewById(R.id.list);
        // One title has been saved so far, so the list has exactly one row.
        assertEquals(1, titles.getCount());
        titles.performItemClick(row(titles, 0), 0, 0);
        // Picking the saved title fills the tax number on the form as well as the title.
        assertEquals("91110000123456789X", next.psnum.getText().toString());
        click(next, R.id.odbuy);
        waitFor(() -> next.tbuy != null);
        // Method 2 opens the web pay page, which gets its address as the "url" extra.
        pay(next, 2);
        PsActivity web = next(next, PsActivity.class);
        assertTrue(web.getIntent().getStringExtra("url").contains("/h5/pay?order_sn="));
    }

    /** An unpaid order is cancelled with a reason; once cancelled it offers neither cancelling nor paying. */
    @Test
    public void cancelsWithAReason() throws Exception {
        OrdActivity ord = order(withAddress("13620000007"));
        click(ord, R.id.odbuy);
        waitFor(() -> ord.tbuy != null);
        // Method 0 opens the order detail, with the order left unpaid, which is the state that can
        // be cancelled.
        pay(ord, 0);
        DteActivity detail = next(ord, DteActivity.class);
        // The cancel button is tapped only after the detail has loaded, which stutxt having text
        // shows.
        waitFor(() -> detail.stutxt.getText().length() > 0);
        click(detail, R.id.cancle);
        CedActivity ced = next(detail, CedActivity.class);
        // The reason list comes from the server with three entries; row 1 is the reason the server
        // must record.
        waitFor(() -> ced.items.size() == 3);
        ced.list.performItemClick(row(ced.list, 1), 1, 0);
        click(ced, R.id.sumit);
        // The cancel screen finishes itself after the server accepts, and the toast is checked
        // only after that.
        waitFor(ced::isFinishing);
        assertEquals("取消成功", toast());
        String orderId = ((MyApplication) ord.getApplication()).getOderid();
        assertTrue(Back.order(server, "13620000007", orderId).contains("\"cancel_reason\":\"信息填写错误\""));
        // The detail screen reloads its order when resumed, so it is resumed by hand to show the
        // new status.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        waitFor(() -> detail.stutxt.getText().toString().equals("已取消"));
        assertEquals(View.GONE, detail.cancle.getVisibility());
        assertEquals(View.GONE, detail.topay.getVisibility());
    }

    /**
     * A paid order: the seller is reminded once; shipped by the seller (test code), it is tracked,
     * received and rated (an empty comment is refused), and no longer offers rating.
     */
    @Test
    public void remindsTracksReceivesAndRates() throws Exception {
        // Paid.mallOrder creates a paid order for this mobile on the server, without the app's pay
        // flow.
        Paid.mallOrder(server, "13620000008", "12", "202");
        MyOrder orders = OrdActivityTest.myOrders(profile("13620000008"));
        waitFor(() -> orders.ordItems2.size() == 1);
        // The order id is read from the list so that later server calls act on the same order.
        String orderId = orders.ordItems2.get(0).getOrder_id();
        orders.glist2.performItemClick(row(orders.glist2, 0), 0, 0);
        DteActivity detail = next(orders, DteActivity.class);
        waitFor(() -> detail.stutxt.getText().toString().equals("等待卖家发货"));
        click(detail, R.id.notic);
        waitFor(() -> "已提醒卖家发货".equals(toast()));
        // The second reminder gets a different toast, so the server kept the first one.
        click(detail, R.id.notic);
        waitFor(() -> "已提醒过卖家，请耐心等待".equals(toast()));

        // The order is shipped on the server; the detail screen sees this only once it is resumed
        // below.
        Back.ship(server, orderId);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        waitFor(() -> detail.wltxt.getText().toString().equals("快件已揽收，正发往收件城市"));
        assertEquals("卖家已发货", detail.stutxt.getText().toString());
        click(detail, R.id.wlin);
        TranActivity tran = next(detail, TranActivity.class);
        waitFor(() -> tran.wuItems.size() == 1);
        // The tracking number shown is "SF" followed by the order id.
        assertEquals("SF" + orderId, tran.wod.getText().toString());
        assertEquals("顺丰速运", tran.wcom.getText().toString());
        assertEquals("运输中", tran.wts.getText().toString());

        click(detail, R.id.sugd);
        waitFor(() -> "已确认收货".equals(toast()));
        // sugd hides as soon as receipt succeeds, before any reload.
        assertEquals(View.GONE, detail.sugd.getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        waitFor(() -> detail.wltxt.getText().toString().equals("已签收，签收人：本人"));
        assertEquals("已完成", detail.stutxt.getText().toString());
        // argu, the rate button, is shown for the completed order.
        assertEquals(View.VISIBLE, detail.argu.getVisibility());
        click(detail, R.id.argu);
        EvaActivity eva = next(detail, EvaActivity.class);
        click(eva, R.id.submit);
        // Submitting with no comment only toasts, and the rating screen stays open.
        assertEquals("评论内容为空", toast());
        type(eva, R.id.evaet, "坚果很新鲜");
        eva.grat.setRating(5);
        click(eva, R.id.submit);
        waitFor(eva::isFinishing);
        assertEquals("评分成功", toast());
        // The five-star rating is stored on the server as "5.0".
        assertTrue(Back.order(server, "13620000008", orderId).contains("\"goods_evaluation\":\"5.0\""));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // After rating, the reloaded detail no longer shows argu.
        waitFor(() -> detail.argu.getVisibility() == View.GONE);
        assertEquals("已完成", detail.stutxt.getText().toString());
    }

    /** Shipped by the seller (test code), the order's row in my orders offers 查看物流, which tracks it. */
    @Test
    public void tracksAShippedOrderFromItsRow() throws Exception {
        Paid.mallOrder(server, "13620000018", "12", "202");
        MyOrder paid = OrdActivityTest.myOrders(profile("13620000018"));
        waitFor(() -> paid.ordItems.size() == 1);
        String orderId = paid.ordItems.get(0).getOrder_id();
        Back.ship(server, orderId);
        MyOrder orders = OrdActivityTest.myOrders(start());
        // The wait also needs status "30" on the row, so a list loaded before the ship is not
        // enough.
        waitFor(() -> orders.ordItems.size() == 1 && orders.ordItems.get(0).getStatus().equals("30"));
        // trsta is the row's own track button; tapping it opens tracking without the detail
        // screen.
        View track = row(orders.glist, 0).findViewById(R.id.trsta);
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();
        TranActivity tran = next(orders, TranActivity.class);
        waitFor(() -> tran.wuItems.size() == 1);
        assertEquals("SF" + orderId, tran.wod.getText().toString());
    }
}
