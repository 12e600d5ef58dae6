/*
 * Robolectric tests that drive the goods screen, browsing history and coupon list by clicks
 * against the test server. Each test signs in with its own mobile number, so the history and
 * coupons it checks start empty. Screens are followed with next(), which takes the activity the
 * previous one started. waitFor polls until asynchronous replies have filled the views it checks.
 */
package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ListView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.LabelsView;

import org.junit.Test;

import server.Back;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallGoodsTest extends AppTest {

    /**
     * Goods with specs: the video plays; on the spec sheet none picked is refused, a flavour
     * leaves only the packs sold in it, the picked pair shows its price and stock and goes to the order screen. Its store's
     * coming flash sale is reminded once; a second reminder is refused.
     */
    @Test
    public void specsVideoAndReminder() throws Exception {
        // Index 1 is the goods with a video, so its play button is shown before anything is
        // tapped.
        GdActivity gd = GdActivityTest.goods(signIn("13620000001"), 1);
        assertEquals(View.VISIBLE, gd.play.getVisibility());
        click(gd, R.id.play);
        assertTrue(gd.player.getUrl().endsWith("/seed/video201.mp4"));
        assertEquals(View.VISIBLE, gd.player.getVisibility());

        click(gd, R.id.buy);
        ListView specs = gd.txtnum.getRootView().findViewById(R.id.slist);
        // The spec rows arrive after a server reply, so both rows, flavour and pack, must exist
        // before the confirm button is used.
        waitFor(() -> specs.getChildCount() == 2);
        // Confirming with no label picked only toasts; the sheet stays open for the picks below.
        gd.gsure.performClick();
        assertEquals("请选择规格", toast());
        LabelsView flavours = specs.getChildAt(0).findViewById(R.id.labels);
        LabelsView packs = specs.getChildAt(1).findViewById(R.id.labels);
        assertEquals("口味", text(specs.getChildAt(0), R.id.sname));
        // Picking the flavour at index 1 disables the pack at index 1, which that flavour does not
        // sell.
        flavours.getChildAt(1).performClick();
        assertFalse(packs.getChildAt(1).isEnabled());
        packs.getChildAt(0).performClick();
        // These values are read after the pack is picked, so they belong to the chosen flavour and
        // pack together.
        assertEquals("¥5.5", gd.money.getText().toString());
        assertEquals("库存(10)", gd.strnum.getText().toString());
        gd.gsure.performClick();
        assertEquals("已选择巧克力200g,数量X1", gd.sizetxt.getText().toString());
        // The order screen fills its list asynchronously, so the price text is searched only once
        // the list has rows.
        OrdActivity ord = next(gd, OrdActivity.class);
        waitFor(() -> ord.list.getCount() > 0);
        StringBuilder texts = texts(ord.getWindow().getDecorView(), new StringBuilder());
        // The whole collected text is the failure message, which shows what the screen held if the
        // price is missing.
        assertTrue(texts.toString(), texts.indexOf("[5.5x1]") >= 0);

        // Grid position 1 opens another goods of the same store, whose flash sale has not yet
        // begun.
        gd.mygrd.performItemClick(gd.mygrd.getChildAt(1), 1, 0);
        GdActivity sale = next(gd, GdActivity.class);
        waitFor(() -> sale.tmtxt.getText().toString().startsWith("距秒杀开始:"));
        assertEquals("纸巾 10包", sale.info.getText().toString());
        // Buying stays disabled while the countdown to the sale runs.
        assertFalse(sale.buy.isEnabled());
        click(sale, R.id.rmlin);
        waitFor(() -> "提醒成功".equals(toast()));
        assertEquals("已提醒", sale.rmtxt.getText().toString());
        // A second tap on the reminder gets a different toast, so the first reminder was kept.
        click(sale, R.id.rmlin);
        waitFor(() -> "已设置提醒".equals(toast()));
    }

    /** Footprints: none at first; then the goods viewed, latest first, each opening its goods. */
    @Test
    public void footprints() throws Exception {
        MainActivity main = signIn("13620000002");
        click(main, R.id.mig);
        click(main, R.id.hislin);
        HisActivity empty = next(main, HisActivity.class);
        // The empty-state layout appears only after the history request comes back with nothing.
        waitFor(() -> empty.findViewById(R.id.ndtlin).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(empty.findViewById(R.id.hsac), R.id.ndtxt));

        // Goods 0 is viewed before goods 1, so with latest first, goods 1 is row 0 and goods 0 is
        // row 1.
        GdActivityTest.goods(main, 0);
        GdActivityTest.goods(main, 1);
        click(main, R.id.hislin);
        HisActivity his = next(main, HisActivity.class);
        waitFor(() -> his.hisItems.size() == 2);
        assertEquals("饼干 200g", his.hisItems.get(0).getGoods_name());
        assertEquals("苹果 1kg", his.hisItems.get(1).getGoods_name());
        ListView list = his.findViewById(R.id.pulist);
        // Row 1 is the goods viewed first; its id, 101, goes to the next screen as the "gid"
        // extra.
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals("101", shadowOf(his).getNextStartedActivity().getStringExtra("gid"));
    }

    /** My coupons: none at first; a shop's coupon (given by test code) is listed with its shop, and opens that shop. */
    @Test
    public void couponsOpenTheirShop() throws Exception {
        MainActivity main = signIn("13620000003");
        click(main, R.id.mig);
        click(main, R.id.mycm);
        McActiviy none = next(main, McActiviy.class);
        waitFor(() -> none.findViewById(R.id.ndtlin).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(none.findViewById(R.id.mcac), R.id.ndtxt));

        // The coupon is given on the server directly for this mobile, shop id 1, discount 5 and
        // threshold 30.
        Back.coupon(server, "13620000003", "1", "街角便利店", "5", "30");
        click(main, R.id.mycm);
        McActiviy mc = next(main, McActiviy.class);
        waitFor(() -> mc.cmItems.size() == 1);
        View coupon = row(mc.pulist, 0);
        assertEquals("街角便利店", text(coupon, R.id.store));
        assertEquals("¥ 5元", text(coupon, R.id.price));
        // The threshold 30 and discount 5 passed above are shown with two decimals: 满30.00减5.00.
        assertEquals("满30.00减5.00", text(coupon, R.id.rule));
        mc.pulist.performItemClick(coupon, 0, 0);
        // Tapping the coupon stores its shop id in the application before the shop screen starts.
        assertEquals("1", ((MyApplication) mc.getApplication()).getSpid());
        assertEquals(WmActivity.class.getName(), shadowOf(mc).getNextStartedActivity().getComponent().getClassName());
    }
}
