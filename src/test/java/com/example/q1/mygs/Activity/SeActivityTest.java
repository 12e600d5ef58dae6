package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.q1.mygs.PS.Views.AddWidget;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeActivityTest extends AppTest {

    /** The device knows where it is, so the home page locates the city the search and shops use. */
    static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.909);
        fix.setLongitude(116.398);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "北京");
        address.putString("city", "北京");
        address.putString("adCode", "110101");
        address.putString("street", "中心街");
        fix.setExtras(address);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Signed in, agreed to the privacy terms and located: the home page. */
    static MainActivity home(String mobile) throws Exception {
        locate();
        MainActivity main = signIn(mobile);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.bntxt) != null) {
                dialog.findViewById(R.id.bntxt).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** The results of the search that from started, laid out. */
    static SeActivity results(Activity from) throws Exception {
        SeActivity se = next(from, SeActivity.class);
        waitFor(() -> frame() && !se.arrayList.isEmpty());
        frame();
        return se;
    }

    /** The home page's quick entry 外卖配送 lists the shops. */
    static SeActivity shops(String mobile) throws Exception {
        MainActivity main = home(mobile);
        click(main, R.id.wmlin);
        return results(main);
    }

    /** Starts the shop that from opened, and waits until its menu and cart have come. */
    static WmActivity shop(Activity from) throws Exception {
        WmActivity wm = next(from, WmActivity.class);
        waitFor(() -> frame() && !find(wm.getWindow().getDecorView(), AddWidget.class, new ArrayList<>()).isEmpty());
        settle();
        return wm;
    }

    /** Lets the next frame draw what changed, and answers true. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** The views of a type under view, in order. */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Home, 外卖配送: the seeded shops with their start price and delivery fee; a shop row opens the shop. */
    @Test
    public void listsShopsAndOpensOne() throws Exception {
        SeActivity se = shops("13630000001");
        assertEquals(2, se.arrayList.size());
        String shown = texts(se.plist, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[街角便利店]") && shown.contains("20元起送 3元配送费"));
        View row = se.plist.getChildAt(0);
        se.plist.performItemClick(row, 0, 0);
        WmActivity wm = shop(se);
        String menu = texts(wm.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(menu, menu.contains("[街角便利店]") && menu.contains("[绿茶 500ml]") && menu.contains("[¥3.50]"));
    }

    /** Home search: a goods name finds that goods in its shop, whose row opens the shop at the goods; nothing found shows the placeholder. */
    @Test
    public void findsGoodsAndOpensItsShop() throws Exception {
        MainActivity main = home("13630000002");
        type(main, R.id.etxt, "绿茶");
        click(main, R.id.sbtn);
        SeActivity se = results(main);
        String shown = texts(se.plist, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("[绿茶 500ml]") && shown.contains("[街角便利店]") && shown.contains("[起送价:¥20.00]"));
        se.plist.performItemClick(se.plist.getChildAt(0), 0, 0);
        WmActivity wm = shop(se);
        assertEquals("111", wm.getIntent().getStringExtra("gid"));
        assertEquals("1101", wm.getIntent().getStringExtra("id"));
        assertTrue(wm.findViewById(R.id.sftext).isShown());

        type(main, R.id.etxt, "没有的东西");
        click(main, R.id.sbtn);
        SeActivity none = next(main, SeActivity.class);
        waitFor(() -> frame() && none.findViewById(R.id.seac).findViewById(R.id.ndtlin).getVisibility() == View.VISIBLE);
        assertEquals(0, none.arrayList.size());
    }
}
