/*
 * Publishes a life-service store and checks the store's page, along with the rule that three
 * photos are needed. storeForm opens the merchant tab of LiveActivity and fills its text fields.
 * photos picks pictures into GcActivity slots, waiting for each upload to appear in the
 * application's URL array. publishStore adds the map address and three photos and submits.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SActivityTest extends AppTest {

    /** Me, my posts, offer a life service: the merchant tab's store form, open at the start. */
    static ActivityController<LiveActivity> storeForm(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.lvetxt);
        // The form is built from the intent WreActivity started and run through setup, meaning
        // create, start and resume. The controller is kept so later steps can pause and resume the
        // form.
        ActivityController<LiveActivity> form = Robolectric.buildActivity(LiveActivity.class, shadowOf(wre).getNextStartedActivity()).setup();
        click(form.get(), R.id.mcht);
        type(form.get(), R.id.tsret, "社区修鞋铺");
        type(form.get(), R.id.twyet, "朝阳区");
        type(form.get(), R.id.tfee, "修鞋");
        type(form.get(), R.id.tetph, "13670000000");
        return form;
    }

    /** GcActivity from the form, with a photo picked (and uploaded) into each of the slots. */
    static void photos(ActivityController<LiveActivity> form, int... slots) throws Exception {
        click(form.get(), R.id.tphlin);
        GcActivity gc = next(form.get(), GcActivity.class);
        // Entry i of this array belongs to the i-th slot picked, and each wait below ends once
        // that entry holds an /img/upload/ URL.
        String[] urls = ((MyApplication) gc.getApplication()).getGdul();
        for (int i = 0; i < slots.length; i++) {
            RmActivityTest.pickPhoto(gc, gc.findViewById(slots[i]));
            // slot copies i because a lambda may capture only effectively final locals.
            int slot = i;
            waitFor(() -> urls[slot] != null && urls[slot].contains("/img/upload/"));
        }
        click(gc, R.id.sure);
        // GcActivity closes only when it accepts the photos, and then the form is paused and
        // resumed to take them in. With fewer than three, it stays open and shows 图片少于三张 instead.
        if (gc.isFinishing()) {
            form.pause().resume();
        }
    }

    /** A store with its address picked on the map and three photos, published. */
    static void publishStore(MainActivity main) throws Exception {
        ActivityController<LiveActivity> form = storeForm(main);
        click(form.get(), R.id.tdlin);
        AreActivity area = next(form.get(), AreActivity.class);
        waitFor(() -> area.apet.getText().length() > 0);
        click(area, R.id.arsure);
        // This runs the same pause and resume, this time after the area screen has closed, so the
        // form picks up the address.
        form.pause().resume();
        photos(form, R.id.frlin, R.id.bklin, R.id.lflin);
        click(form.get(), R.id.tmit);
        waitFor(form.get()::isFinishing);
        assertEquals("发布成功", toast());
    }

    /** My store, opened from the services tab: its name, address, photos, map route, call and share. */
    @Test
    public void publishesAStore() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000004"));
        publishStore(main);
        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.fItems.size() == 1);
        mine.glist3.performItemClick(null, 0, 0);
        SActivity store = next(mine, SActivity.class);
        waitFor(() -> store.fItem != null);
        assertEquals("社区修鞋铺", store.tname.getText().toString());
        assertEquals("地址:北京市朝阳区", store.dttxt.getText().toString());
        // Three photos were uploaded, so the page holds three images and the image viewer opens
        // with all three in infolist.
        assertEquals(3, store.aimgs.size());
        // The banner's first child is its ViewPager, and clicking the first page opens ImgLook.
        ViewPager pages = (ViewPager) store.sbaner.getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals(3, next(store, ImgLook.class).getIntent().getStringArrayListExtra("infolist").size());

        click(store, R.id.rout);
        RtActivity route = next(store, RtActivity.class);
        // The route screen must receive the store's latitude, 39.921, within 0.001 degrees.
        assertEquals(39.921, route.getIntent().getDoubleExtra("lat", 0), 0.001);
        click(store, R.id.submit);
        // On the store page, submit dials the phone typed in storeForm, as a tel: URI.
        assertEquals("tel:13670000000", shadowOf(store).getNextStartedActivity().getDataString());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        click(store, R.id.ts);
        // ts opens the store's own popup, and srelin in it opens the share popup, which is read
        // through RmActivityTest.popup.
        store.popupWindow.getContentView().findViewById(R.id.srelin).performClick();
        RmActivityTest.popup().findViewById(R.id.wxlin).performClick();
        Intent shared = shadowOf(store).getNextStartedActivity();
        assertEquals("社区修鞋铺", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("/share/store/"));
    }

    /** The photo screen and the store form each want three photos. */
    @Test
    public void wantsThreePhotos() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000006"));
        ActivityController<LiveActivity> form = storeForm(main);
        photos(form, R.id.frlin, R.id.bklin);
        assertEquals("图片少于三张", toast());
        // With only two photos, the store form still refuses to submit and stays open.
        click(form.get(), R.id.tmit);
        assertEquals("图片不完整", toast());
        assertFalse(form.get().isFinishing());
    }
}
