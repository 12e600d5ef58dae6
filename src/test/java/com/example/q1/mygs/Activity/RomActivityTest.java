/*
 * Publishes a rental through the let-a-house form and checks that it comes back in three places:
 * under my rentals, on its detail page and as a Rental row under the houses entry. The area pick,
 * wheel flick and popup reading reuse RmActivityTest's helpers, and EtRmActivityTest.fillRental
 * types the remaining fields and submits.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Weel.WheelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.example.q1.mygs.Activity.RmActivityTest.flick;
import static com.example.q1.mygs.Activity.RmActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RomActivityTest extends AppTest {

    /** Me, my posts, let a house: the rental comes back in my rentals with its detail, and under the houses entry. */
    @Test
    public void publishesARental() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13920000002"));
        ActivityController<RomActivity> form = EtRmActivityTest.form(main, R.id.rlin, RomActivity.class);
        RomActivity rom = form.get();
        waitFor(() -> rom.cxs.size() > 0);
        RmActivityTest.pickArea(form, rom.are);
        assertEquals("朝阳小区", rom.etss.getText().toString());

        click(rom, R.id.rmtlin);
        // The first wheel of the house type popup, flicked to its last item, gives 别墅.
        flick((WheelView) popup().findViewById(R.id.options1));
        popup().findViewById(R.id.btnSubmit).performClick();
        assertEquals("别墅", rom.rmtxt.getText().toString());
        // Rent is not typed anywhere else in this test, so the 4500元/月 checked on the detail page
        // can only come from fillRental.
        EtRmActivityTest.fillRental(rom, "朝阳小区整租", "13920000002");
        assertEquals("发布成功", toast());

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.rmczs.size() == 1);
        // The only rental sits at row 0, so clicking it opens its Cztail detail.
        mine.glist1.performItemClick(null, 0, 0);
        Cztail detail = next(mine, Cztail.class);
        waitFor(() -> detail.rmcz != null);
        String shown = texts(detail.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[朝阳小区整租]") && shown.contains("[4500元/月]") && shown.contains("[别墅]"));

        click(main, R.id.mig);
        SeActivity houses = SeActivityListingsTest.entry(main, R.id.hslin);
        assertTrue(houses.arrayList.stream().anyMatch(row -> row.getModel().equals("Rental")));
    }
}
