package com.example.q1.mygs.Activity;

import android.widget.GridView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GdActivityTest extends AppTest {

    static GdActivity goods(MainActivity main) throws Exception {
        return goods(main, 0);
    }

    /** Taps goods i of the home page's featured grid and waits for its detail. */
    static GdActivity goods(MainActivity main, int i) throws Exception {
        GridView grid = main.findViewById(R.id.mgrid);
        waitFor(() -> grid.getCount() > i);
        grid.performItemClick(grid.getChildAt(i), i, 0);
        GdActivity gd = next(main, GdActivity.class);
        waitFor(() -> gd.info.getText().length() > 0);
        return gd;
    }

    /** Buy: the spec sheet, one more, confirm; the cart line goes to the order screen of its store. */
    static OrdActivity buy(GdActivity gd) throws Exception {
        click(gd, R.id.buy);
        gd.txtnum.getRootView().findViewById(R.id.add).performClick();
        gd.gsure.performClick();
        OrdActivity ord = next(gd, OrdActivity.class);
        waitFor(() -> ord.list.getCount() > 0);
        return ord;
    }

    /** Home grid to the goods detail: name, prices, sales, store and the store's other goods. */
    @Test
    public void showsGoodsAndAddsToCart() throws Exception {
        GdActivity gd = goods(signIn("13900000001"));
        StringBuilder texts = texts(gd.getWindow().getDecorView(), new StringBuilder());
        for (String text : new String[]{"[苹果 1kg]", "[9.90]", "[¥12.80]", "[126人付款]", "[果蔬小铺]", "[香蕉 1kg]"}) {
            assertTrue(texts.toString(), texts.indexOf(text) >= 0);
        }
        OrdActivity ord = buy(gd);
        assertEquals("11", ord.getIntent().getStringExtra("std"));
        texts = texts(ord.getWindow().getDecorView(), new StringBuilder());
        assertTrue(texts.toString(), texts.indexOf("[苹果 1kg]") >= 0 && texts.indexOf("[9.9x2]") >= 0);
    }

    /** Buying signed out opens Login; signed in, more than the stock is refused and no order screen opens. */
    @Test
    public void buyRules() throws Exception {
        GdActivity gd = goods(start());
        click(gd, R.id.buy);
        Login login = next(gd, Login.class);
        type(login, R.id.lgph, "13900000005");
        click(login, R.id.getcode);
        waitFor(() -> server.smsCode("13900000005") != null);
        type(login, R.id.lgcod, server.smsCode("13900000005"));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);

        click(gd, R.id.buy);
        for (int i = 0; i < 50; i++) {
            gd.txtnum.getRootView().findViewById(R.id.add).performClick();
        }
        assertEquals("51", gd.txtnum.getText().toString());
        gd.gsure.performClick();
        waitFor(() -> "库存不足".equals(toast()));
        assertNull(shadowOf(gd).peekNextStartedActivity());
    }
}
