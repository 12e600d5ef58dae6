package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrdActivityTest extends AppTest {

    /** Me page, my orders popup, mall orders. */
    static MyOrder myOrders(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.mdlin);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cdlin).performClick();
        return next(main, MyOrder.class);
    }

    /**
     * Goods, buy, order screen: no address is refused; one added and picked from the order screen
     * brings its delivery fee; the order goes to the pay sheet with goods and fee totalled; paying
     * (billing stand-in) leaves it unpaid in its detail and in my orders, whose row's pay sheet totals
     * it as the order screen did.
     */
    @Test
    public void confirmsAnOrder() throws Exception {
        // Back from Login, MainActivity resumes its me page, which loads the profile.
        MainActivity main = MallOrderTest.profile("13900000003");
        OrdActivity ord = GdActivityTest.buy(GdActivityTest.goods(main));
        click(ord, R.id.quanlin);
        assertEquals("暂无优惠券", toast());
        click(ord, R.id.odbuy);
        assertEquals("请选择地址", toast());

        click(ord, R.id.adlin);
        MaRctivity ma = next(ord, MaRctivity.class);
        click(ma, R.id.adtxt);
        MaRctivityTest.fill(next(ma, YrActivity.class), "李三", false);
        MaRctivityTest.resume(ma, 1);
        ma.pulist.performItemClick(row(ma.pulist, 0), ma.pulist.getHeaderViewsCount(), 0);
        shadowOf(ord).receiveResult(ma.getIntent(), shadowOf(ma).getResultCode(), shadowOf(ma).getResultIntent());
        waitFor(() -> ord.psfee.getText().toString().equals("快递(6.0元)"));
        assertEquals("李三", ord.name.getText().toString());

        type(ord, R.id.etds, "请放门口");
        click(ord, R.id.odbuy);
        waitFor(() -> ord.tbuy != null);
        assertEquals("总计:25.80元", text(ord.tbuy.getRootView(), R.id.total));
        ord.tbuy.performClick();
        DteActivity detail = next(ord, DteActivity.class);
        waitFor(() -> detail.stutxt.getText().length() > 0);
        assertEquals("等待买家付款", detail.stutxt.getText().toString());

        MyOrder orders = myOrders(main);
        waitFor(() -> orders.ordItems1.size() == 1);
        View row = row(orders.glist1, 0);
        assertEquals("等待买家付款", text(row, R.id.orstu));
        assertEquals("共计2件商品 合计:¥19.80", text(row, R.id.prtxt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.topay).getVisibility());
        row.findViewById(R.id.topay).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("总计:25.80元", text(sheet, R.id.total));
    }

    /** With a default address from the me page, a store coupon the goods reach is picked and taken off the total. */
    @Test
    public void appliesAStoreCoupon() throws Exception {
        MainActivity main = signIn("13900000007");
        click(main, R.id.mig);
        click(main, R.id.mrlin);
        MaRctivity ma = next(main, MaRctivity.class);
        click(ma, R.id.adtxt);
        MaRctivityTest.fill(next(ma, YrActivity.class), "赵四", true);
        ma.finish();

        OrdActivity ord = GdActivityTest.buy(GdActivityTest.goods(main, 2));
        waitFor(() -> ord.shItems.size() == 1);
        assertEquals("赵四", ord.name.getText().toString());
        click(ord, R.id.quanlin);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = sheet.getContentView().findViewById(R.id.qlist);
        coupons.performItemClick(row(coupons, 0), 0, 0);
        click(ord, R.id.odbuy);
        waitFor(() -> ord.tbuy != null);
        assertEquals("总计:52.80元", text(ord.tbuy.getRootView(), R.id.total));
    }
}
