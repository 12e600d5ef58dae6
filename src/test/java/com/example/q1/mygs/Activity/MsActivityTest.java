/*
 * Robolectric tests of the cms orders list, reached from the me page's orders popup. Orders booked
 * on the server through Back.cmsOrder are listed by type, and a row opens either the service
 * detail or the shop screen. cmsOrders is called again after server changes, so the list loads
 * anew.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.view.View;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Back;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsActivityTest extends AppTest {

    /** Me page, my orders popup, cms orders. */
    static MsActivity cmsOrders(MainActivity main) throws Exception {
        click(main, R.id.mig);
        click(main, R.id.mdlin);
        // The orders popup is the latest popup window; mslin inside it opens the cms orders list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mslin).performClick();
        return next(main, MsActivity.class);
    }

    /**
     * None at first; then the cms orders the operator booked (test code) for a life service and
     * for a shop are listed, and each opens its own detail screen.
     */
    @Test
    public void listsAndOpensCmsOrders() throws Exception {
        MainActivity main = signIn("13620000009");
        MsActivity empty = cmsOrders(main);
        waitFor(() -> empty.findViewById(R.id.ndtlin).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(empty.findViewById(R.id.msac), R.id.ndtxt));

        // One Service order for id 9001 and one Shop order for id 1 are booked, and are listed in
        // that order.
        Back.cmsOrder(server, "13620000009", "Service", "9001");
        Back.cmsOrder(server, "13620000009", "Shop", "1");
        MsActivity ms = cmsOrders(main);
        waitFor(() -> ms.mItems.size() == 2);
        View service = row(ms.plist, 0);
        assertEquals("家电维修", text(service, R.id.cname));
        assertEquals("已完成", text(service, R.id.tsta));
        View shop = row(ms.plist, 1);
        assertEquals("街角便利店", text(shop, R.id.cname));
        // The shop row shows the shop's minimum order price.
        assertEquals("起送价:¥20.00", text(shop, R.id.cpr));

        ms.plist.performItemClick(service, 0, 0);
        Intent detail = shadowOf(ms).getNextStartedActivity();
        assertEquals(SdActivity.class.getName(), detail.getComponent().getClassName());
        // A service row passes its id to SdActivity as the "id" extra.
        assertEquals("9001", detail.getStringExtra("id"));
        ms.plist.performItemClick(shop, 1, 0);
        assertEquals(WmActivity.class.getName(), shadowOf(ms).getNextStartedActivity().getComponent().getClassName());
        // A shop row instead stores the shop id in the application before starting WmActivity.
        assertEquals("1", ((MyApplication) ms.getApplication()).getSpid());
    }

    /** A cms order whose house has since been deleted is listed with its fields empty, beside the others. */
    @Test
    public void listsCmsOrdersAfterAListingIsDeleted() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13620000019"));
        EtRmActivityTest.publishHouse(main, "朝阳小区两居");
        MreActivity mine = EtRmActivityTest.mine(main);
        // The house id is read from my posts, so this cms order points at the listing deleted
        // below.
        Back.cmsOrder(server, "13620000019", "SecondHouse", mine.reItems.get(0).getId());
        Back.cmsOrder(server, "13620000019", "Service", "9001");
        EtRmActivityTest.tap(mine.glist, 0, R.id.deg);
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        // Waiting for my posts to empty shows the server removed the house before the cms list is
        // opened.
        waitFor(() -> mine.reItems.isEmpty());
        MsActivity ms = cmsOrders(main);
        waitFor(() -> ms.mItems.size() == 2);
        // The deleted house's row stays first with its status, but its name is empty.
        assertEquals("", text(row(ms.plist, 0), R.id.cname));
        assertEquals("已完成", text(row(ms.plist, 0), R.id.tsta));
        assertEquals("家电维修", text(row(ms.plist, 1), R.id.cname));
    }
}
