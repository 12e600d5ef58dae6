/*
 * Robolectric test that favourites a goods item's store, checks that the store shows up in the
 * favourites list reached from the me tab, and then unfavourites it.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CleActivityTest extends AppTest {

    /** Goods detail: favourite its store, see it among my favourite stores, then unfavourite it. */
    @Test
    public void favouritesAStore() throws Exception {
        MainActivity main = signIn("13900000006");
        GdActivity gd = GdActivityTest.goods(main);
        assertEquals("收藏", gd.clect.getText().toString());
        click(gd, R.id.clect);
        waitFor(() -> gd.clect.getText().toString().equals("已收藏"));

        click(main, R.id.mig);
        click(main, R.id.cltxt);
        CleActivity cle = next(main, CleActivity.class);
        waitFor(() -> cle.arrayList.size() == 1);
        assertEquals("果蔬小铺", cle.arrayList.get(0).getStore_name());

        // The goods screen is still alive behind the favourites list, so tapping it again undoes
        // the favourite.
        click(gd, R.id.clect);
        waitFor(() -> gd.clect.getText().toString().equals("收藏"));
    }
}
