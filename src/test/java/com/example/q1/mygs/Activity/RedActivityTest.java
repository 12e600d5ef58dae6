/*
 * Signs a user in, goes to the me tab and opens the red packet screen. It then checks that the one
 * packet the server holds for that user is listed with its name, spending limit, amount and expiry
 * text.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class RedActivityTest extends AppTest {

    /** Me, 红包: the platform's red packet the user holds, with its limit, amount and expiry. */
    @Test
    public void listsMyRedPackets() throws Exception {
        MainActivity main = signIn("13630000071");
        click(main, R.id.mig);
        click(main, R.id.reg);
        RedActivity red = next(main, RedActivity.class);
        waitFor(() -> red.rdItems.size() == 1 && red.pulist.getChildCount() > 1);
        String shown = texts(red.pulist, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[新人红包]") && shown.contains("[满12减3]") && shown.contains("[¥3]")
                && shown.contains("[有效期至:2099.12.31]"));
    }
}
