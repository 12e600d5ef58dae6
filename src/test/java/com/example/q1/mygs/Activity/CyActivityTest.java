package com.example.q1.mygs.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CyActivityTest extends AppTest {

    /** Signs in, opens the settle-in form from the me page: 我的酒店, then 商家入驻. */
    static CyActivity form(String mobile) throws Exception {
        MainActivity main = signIn(mobile);
        click(main, R.id.mhtlin);
        MyHotel hotel = next(main, MyHotel.class);
        click(hotel, R.id.cyrz);
        CyActivity cy = next(hotel, CyActivity.class);
        waitFor(() -> cy.csTems.size() > 0);
        return cy;
    }

    /** Settles a shop in through the form and starts the app again: the me page shows the merchant entry. */
    static MainActivity merchant(String mobile) throws Exception {
        CyActivity cy = form(mobile);
        fill(cy);
        click(cy, R.id.suit);
        waitFor(cy::isFinishing);
        assertEquals("入驻申请已通过", toast());
        MainActivity main = start();
        waitFor(() -> main.findViewById(R.id.splin).isShown());
        return main;
    }

    /** Fills every field: texts, the industry picker, the map's place and the four photos. */
    static void fill(CyActivity cy) throws Exception {
        type(cy, R.id.sname, "Corner Shop");
        type(cy, R.id.dttxt, "No. 1 Main Street");
        type(cy, R.id.uphone, "13930000999");
        type(cy, R.id.sfnum, "110101199001011234");
        // The last field typed in keeps the focus, which the pickers read (Robolectric tracks it apart).
        shadowOf(cy).setCurrentFocus(cy.findViewById(R.id.sfnum));
        click(cy, R.id.chre);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        place(cy);
        for (int id : new int[]{R.id.sfz, R.id.sff, R.id.zp, R.id.oth}) {
            pick(cy, id);
        }
        waitFor(() -> cy.usfz.startsWith("/upload/") && cy.usff.startsWith("/upload/")
                && cy.sp.startsWith("/upload/") && cy.othp.startsWith("/upload/"));
    }

    /** The device's fix near the seeded shops, with the address parts the location stand-in hands on. */
    static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "Province");
        address.putString("city", "City");
        address.putString("district", "District");
        address.putString("adCode", "110101");
        address.putString("street", "Main Street");
        address.putString("aoiName", "Market Square");
        fix.setExtras(address);
        return fix;
    }

    /** Opens the map picker with the device's fix and picks the nearby place it lists. */
    static void place(Activity from) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix());
        click(from, R.id.arre);
        CrActivity cr = next(from, CrActivity.class);
        ListView list = cr.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(cr.isFinishing());
    }

    /** Taps a photo slot, the popup's album, and answers the gallery with a picture file. */
    static void pick(Activity activity, int slot) throws Exception {
        click(activity, slot);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        File png = File.createTempFile("photo", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        Intent data = new Intent().putStringArrayListExtra("extra_result_media",
                new ArrayList<>(Collections.singletonList(png.getPath())));
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, data);
    }

    static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** A user settles a shop in; my/index then says merchant, the application reads as accepted and the me page opens the merchant centre. */
    @Test
    public void settlesShopIn() throws Exception {
        MainActivity main = merchant("13930000001");
        click(main, R.id.mhtlin);
        MyHotel hotel = next(main, MyHotel.class);
        click(hotel, R.id.cyrz);
        waitFor(() -> "申请成功".equals(toast()));
        click(main, R.id.splin);
        Main2Activity main2 = next(main, Main2Activity.class);
        View root = main2.getWindow().getDecorView();
        waitFor(() -> texts(root, new StringBuilder()).toString().contains("[Corner Shop]"));
        click(main2, R.id.malin);
        waitFor(() -> main2.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.example.q1.mygs.FragMent.SFrament && f.isVisible()));
    }

    /** The form's own checks come before anything is sent. */
    @Test
    public void checksFormFirst() throws Exception {
        CyActivity cy = form("13930000002");
        click(cy, R.id.suit);
        assertEquals("店铺名为空", toast());
        type(cy, R.id.sname, "Corner Shop");
        type(cy, R.id.dttxt, "No. 1 Main Street");
        type(cy, R.id.sfnum, "110101199001011234");
        type(cy, R.id.uphone, "123");
        click(cy, R.id.suit);
        assertEquals("电话号码为空", toast());
        assertFalse(cy.isFinishing());
    }
}
