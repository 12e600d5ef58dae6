package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ListView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.Rmcz;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EtRmActivityTest extends AppTest {

    /** Me, my posts, the publishing hub's entry (romre a house, rlin a rental): its form, as the hub starts it. */
    static <T extends android.app.Activity> ActivityController<T> form(MainActivity main, int entry, Class<T> type) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, entry);
        return Robolectric.buildActivity(type, shadowOf(wre).getNextStartedActivity()).setup();
    }

    /** Me, my posts, sell a house: the form with its defaults (floor 1 of 1), one photo, an area. */
    static void publishHouse(MainActivity main, String title) throws Exception {
        ActivityController<RmActivity> form = form(main, R.id.romre, RmActivity.class);
        RmActivity rm = form.get();
        waitFor(() -> rm.cxs.size() > 0);
        RmActivityTest.pickArea(form, rm.are);
        RmActivityTest.pickPhoto(rm, rm.findViewById(R.id.ptlin));
        for (int field : new int[]{R.id.etmj, R.id.cmj, R.id.frmj}) {
            type(rm, field, "10");
        }
        type(rm, R.id.price, "350");
        type(rm, R.id.sctxt, "朝阳一小");
        type(rm, R.id.tltxt, title);
        type(rm, R.id.descp, "南北通透");
        type(rm, R.id.conct, "李先生");
        type(rm, R.id.phet, "13670000000");
        click(rm, R.id.submit);
        waitFor(rm::isFinishing);
    }

    /** Me, my posts, let a house: the form with its defaults, one photo, an area, a woman to call. */
    static void publishRental(MainActivity main) throws Exception {
        ActivityController<RomActivity> form = form(main, R.id.rlin, RomActivity.class);
        RomActivity rom = form.get();
        waitFor(() -> rom.cxs.size() > 0);
        RmActivityTest.pickArea(form, rom.are);
        fillRental(rom, "整租一居", "13670000000");
    }

    /** The rental form's photo, area, rent, title, description and a woman to call, sent. */
    static void fillRental(RomActivity rom, String title, String phone) throws Exception {
        RmActivityTest.pickPhoto(rom, rom.findViewById(R.id.mtlin));
        type(rom, R.id.etar, "60");
        type(rom, R.id.etprice, "4500");
        type(rom, R.id.etle, title);
        type(rom, R.id.descp, "近地铁");
        type(rom, R.id.conct, "张女士");
        type(rom, R.id.phet, phone);
        click(rom, R.id.woman);
        click(rom, R.id.next);
        waitFor(rom::isFinishing);
    }

    /** Me, my publications, once the first tab's list has come. */
    static MreActivity mine(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> ((ListView) mine.glist).getCount() > 1);
        return mine;
    }

    /** A tap on the view id, which the row shows, within row position of a list in my publications. */
    static void tap(ListView list, int position, int id) {
        View view = list.getAdapter().getView(position, null, list).findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    /** My house and my rental edited: the new price comes back, every other value is kept. */
    @Test
    public void editsAHouseAndARental() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000001"));
        publishHouse(main, "朝阳小区三居");
        publishRental(main);
        MreActivity mine = mine(main);
        ReItem house = mine.reItems.get(0);
        tap(mine.glist, 0, R.id.edit);
        EtRmActivity etRm = next(mine, EtRmActivity.class);
        waitFor(() -> etRm.cxs.size() > 0);
        assertEquals("1层共1层", etRm.lztxt.getText().toString());
        type(etRm, R.id.price, "420");
        click(etRm, R.id.submit);
        waitFor(etRm::isFinishing);
        assertEquals("添加成功", toast());

        waitFor(() -> mine.rmczs.size() == 1);
        tap(mine.glist1, 0, R.id.edit);
        EtRomActivity etRom = next(mine, EtRomActivity.class);
        waitFor(() -> etRom.cxs.size() > 0);
        assertEquals("4500", etRom.etprice.getText().toString());
        assertEquals("整租一居", etRom.etle.getText().toString());
        type(etRom, R.id.etprice, "4800");
        click(etRom, R.id.next);
        waitFor(etRom::isFinishing);
        assertEquals("修改成功", toast());

        MreActivity again = mine(main);
        waitFor(() -> again.rmczs.size() == 1);
        ReItem edited = again.reItems.get(0);
        assertEquals("420", edited.getTotal_price());
        assertEquals(house.getTitle() + house.getFloor() + house.getTotal_floor() + house.getZhuangxiu() + house.getMianji_fu()
                        + house.getSchool_district() + house.getImages()[0],
                edited.getTitle() + edited.getFloor() + edited.getTotal_floor() + edited.getZhuangxiu() + edited.getMianji_fu()
                        + edited.getSchool_district() + edited.getImages()[0]);
        Rmcz rental = again.rmczs.get(0);
        assertEquals("4800 整租一居 1/1 f 1", rental.getPrice() + " " + rental.getTitle() + " " + rental.getFloor() + "/"
                + rental.getTotal_floor() + " " + rental.getContact_sex() + " " + rental.getImages().length);
    }

    /** The edit form checks the title; the server refuses a price that is no number, and the form stays. */
    @Test
    public void refusesBadEdits() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000002"));
        publishHouse(main, "朝阳小区一居");
        MreActivity mine = mine(main);
        tap(mine.glist, 0, R.id.edit);
        EtRmActivity etRm = next(mine, EtRmActivity.class);
        waitFor(() -> etRm.cxs.size() > 0);
        type(etRm, R.id.tltxt, "");
        click(etRm, R.id.submit);
        assertEquals("标题为空", toast());
        type(etRm, R.id.tltxt, "朝阳小区一居");
        type(etRm, R.id.price, "面议");
        click(etRm, R.id.submit);
        waitFor(() -> etRm.submit.isEnabled());
        assertEquals("价格有误", toast());
        assertFalse(etRm.isFinishing());
    }
}
