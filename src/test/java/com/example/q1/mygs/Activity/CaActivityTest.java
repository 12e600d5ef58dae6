/*
 * Robolectric test of a merchant's favourites list. It uses SdtActiviyTest helpers to create a
 * shop, open it as a customer and let pending requests finish. favourites opens the list from the
 * merchant centre once its requests have settled.
 */
package com.example.q1.mygs.Activity;

import android.view.View;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static com.example.q1.mygs.Activity.SdtActiviyTest.settleRequests;
import static com.example.q1.mygs.Activity.SdtActiviyTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CaActivityTest extends AppTest {

    static CaActivity favourites(String merchant) throws Exception {
        Main2Activity main2 = SdtActiviyTest.centre(merchant);
        click(main2, R.id.catxt);
        CaActivity ca = next(main2, CaActivity.class);
        settleRequests();
        return ca;
    }

    /** None at first; a customer collects the shop from its page, and the merchant's list shows them. */
    @Test
    public void listsCustomersWhoFavourited() throws Exception {
        String shop = SdtActiviyTest.shop("13640000041", "Dumplings", "15");
        CaActivity none = favourites("13640000041");
        // With no favourites yet, the empty-state layout is visible.
        assertEquals(View.VISIBLE, none.findViewById(R.id.ndtlin).getVisibility());
        WmActivity wm = SdtActiviyTest.open("13640000042", shop);
        click(wm, R.id.cloct);
        // Lets the favourite request finish before its toast is read.
        settleRequests();
        assertEquals("收藏成功", toast());
        CaActivity ca = favourites("13640000041");
        String rows = shown(ca.list);
        // Each customer is listed by their account number; the one checked here is the customer's
        // sign-in number.
        assertTrue(rows, rows.contains("[13640000042]"));
    }
}
