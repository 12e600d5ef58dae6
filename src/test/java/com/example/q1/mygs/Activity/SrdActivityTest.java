package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static com.example.q1.mygs.Activity.SeActivityTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SrdActivityTest extends AppTest {

    /**
     * Shop cart, checkout: below the start price it does not open; above it the order screen lists the
     * cart with packing, delivery and total from the server, and placing it asks for an address first.
     */
    @Test
    public void checksOutTheCart() throws Exception {
        WmActivity wm = WmActivityTest.corner(SeActivityTest.shops("13630000021"));
        WmActivityTest.category(wm, "咖啡");
        WmActivityTest.tap(wm, "热咖啡", true, "¥13.00");
        click(wm, R.id.car_limit);
        frame();
        assertNull(shadowOf(wm).peekNextStartedActivity());
        WmActivityTest.tap(wm, "热咖啡", true, "¥26.00");
        click(wm, R.id.car_limit);
        SrdActivity srd = next(wm, SrdActivity.class);
        waitFor(() -> frame() && srd.dItems.size() == 1);
        String shown = texts(srd.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[街角便利店]") && shown.contains("[热咖啡]") && shown.contains("[¥2.00]")
                && shown.contains("[¥3.00]") && shown.contains("[¥29.00]"));
        click(srd, R.id.submit);
        assertEquals("请选择地址", toast());
        assertTrue(srd.submit.isEnabled());
    }
}
