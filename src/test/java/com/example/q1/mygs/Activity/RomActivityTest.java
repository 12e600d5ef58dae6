package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Weel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.example.q1.mygs.Activity.RmActivityTest.flick;
import static com.example.q1.mygs.Activity.RmActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RomActivityTest extends AppTest {

    /** Me, my posts, let a house: the rental comes back in my rentals with its detail, and under the houses entry. */
    @Test
    public void publishesARental() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13920000002"));
        click(main, R.id.mig);
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.rlin);
        ActivityController<RomActivity> form = Robolectric.buildActivity(RomActivity.class, shadowOf(wre).getNextStartedActivity()).setup();
        RomActivity rom = form.get();
        waitFor(() -> rom.cxs.size() > 0);
        RmActivityTest.pickArea(form, rom.are);
        assertEquals("朝阳小区", rom.etss.getText().toString());

        click(rom, R.id.rmtlin);
        flick((WheelView) popup().findViewById(R.id.options1));
        popup().findViewById(R.id.btnSubmit).performClick();
        assertEquals("别墅", rom.rmtxt.getText().toString());
        RmActivityTest.pickPhoto(rom, rom.findViewById(R.id.mtlin));
        type(rom, R.id.etar, "60");
        type(rom, R.id.etprice, "4500");
        type(rom, R.id.etle, "朝阳小区整租");
        type(rom, R.id.descp, "近地铁");
        type(rom, R.id.conct, "张女士");
        type(rom, R.id.phet, "13920000002");
        click(rom, R.id.woman);
        click(rom, R.id.next);
        waitFor(rom::isFinishing);
        assertEquals("发布成功", toast());

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.rmczs.size() == 1);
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
