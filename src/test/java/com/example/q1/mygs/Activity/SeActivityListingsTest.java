/*
 * Tests of the home quick entries (life services, houses, jobs) that open SeActivity, plus helpers
 * reused by other tests. The call order matters: locate() must run before the app starts so a last
 * known GPS fix is waiting. located() then dismisses the first-start privacy dialog and waits for
 * the city adcode. entry() taps a home entry and waits for the list's first load.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.ScITem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.Hire;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeActivityListingsTest extends AppTest {

    /** The device stands in Beijing's Chaoyang district (adcode 110105), with location allowed. */
    static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage and location permissions up front stops the app from asking at runtime.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.921);
        fix.setLongitude(116.443);
        fix.setTime(System.currentTimeMillis());
        // The address parts travel as extras of the fix, next to the Chaoyang coordinates.
        Bundle address = new Bundle();
        address.putString("province", "北京市");
        address.putString("city", "北京市");
        address.putString("district", "朝阳区");
        address.putString("adCode", "110105");
        address.putString("street", "朝阳路");
        address.putString("aoiName", "朝阳小区");
        fix.setExtras(address);
        // The fix is set only as the last known GPS location; no location updates are simulated.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** MainActivity once the user has agreed to the first start's privacy terms and it has located the device. */
    static MainActivity located(MainActivity main) throws Exception {
        // Each shown dialog that has the bntxt button gets that button clicked; dialogs without it
        // are left alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.bntxt) != null) {
                dialog.findViewById(R.id.bntxt).performClick();
            }
        }
        // Idling two seconds of main looper time lets posted and delayed work after start run
        // before the adcode wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ((MyApplication) main.getApplication()).getCityItem().getAdcode() != null);
        return main;
    }

    static SeActivity entry(MainActivity main, int id) throws Exception {
        click(main, id);
        SeActivity se = next(main, SeActivity.class);
        waitFor(() -> {
            // The loading dialog field is null until SeActivity creates it, so the wait needs it
            // to exist and be hidden, which marks the first page as loaded.
            Dialog loading = ReflectionHelpers.getField(se, "LDialog");
            return loading != null && !loading.isShowing();
        });
        return se;
    }

    /** Home quick entries: life services, houses and jobs list what the server holds in the city. */
    @Test
    public void quickEntriesList() throws Exception {
        locate();
        MainActivity main = located(start());
        SeActivity services = entry(main, R.id.htlin);
        assertEquals("生活服务", services.stxt);
        for (ScITem row : services.arrayList) {
            // Every row under life services must carry model Service or CmsStore.
            assertTrue(row.getModel().matches("Service|CmsStore"));
        }
        assertTrue(services.arrayList.stream().anyMatch(row -> row.getData().contains("社区洗衣店")));
        // The seeded service is the second-last row; opening it must pass its id 9001 in the
        // started intent.
        int seeded = services.arrayList.size() - 2;
        services.plist.performItemClick(null, seeded, seeded);
        assertEquals("9001", shadowOf(services).getNextStartedActivity().getStringExtra("id"));

        for (ScITem row : entry(main, R.id.hslin).arrayList) {
            assertTrue(row.getModel().matches("SecondHouse|Rental"));
        }
        SeActivity jobs = entry(main, R.id.wklin);
        // The last row is expected to be the seeded Recruit, and opening it goes to AlActivity.
        int recruit = jobs.arrayList.size() - 1;
        assertEquals("Recruit", jobs.arrayList.get(recruit).getModel());
        jobs.plist.performItemClick(null, recruit, recruit);
        assertEquals(AlActivity.class.getName(), shadowOf(jobs).getNextStartedActivity().getComponent().getClassName());
    }

    /** A company's hiring post stays under my publications: the jobs entry lists no row for it, and no blank Recruit row. */
    @Test
    public void jobsEntryLeavesCompanyPostsOut() throws Exception {
        MainActivity main = RwActivtyTest.mePage("13670000009");
        AwActivityTest.publish(main);
        SeActivity jobs = entry(main, R.id.wklin);
        assertEquals("求职招聘", jobs.stxt);
        for (ScITem row : jobs.arrayList) {
            assertFalse(row.getData(), row.getData().contains("朝阳餐饮公司"));
            // A Recruit row passes only if its data includes post_name, which keeps blank Recruit
            // rows out.
            assertTrue(row.getData(), !row.getModel().equals("Recruit") || row.getData().contains("post_name"));
        }
    }

    /** The seeded recruit, opened from the jobs entry, shows its post in AlActivity and is taken (its fee unpaid). */
    @Test
    public void seededRecruitOpensAndIsTaken() throws Exception {
        locate();
        SeActivity jobs = entry(located(signIn("13670000010")), R.id.wklin);
        // The row is looked up by model and its quoted id 9003, not by position.
        int recruit = SeActivitySearchTest.row(jobs, "Recruit", "\"9003\"");
        jobs.plist.performItemClick(null, recruit, recruit);
        AlActivity al = next(jobs, AlActivity.class);
        // The job detail arrives asynchronously, so the check waits until the name field has text.
        waitFor(() -> al.wname.getText().length() > 0);
        assertEquals("店员(2) 月薪:4000-5000", al.wname.getText() + " " + al.wksa.getText());
        RrActivityTest.take(al, al.rebtn);
        waitFor(() -> !SmActivityTest.popup().isShowing());
        // Taking the job records the seeded recruit 9003 as the receipt the server holds for this
        // mobile.
        assertEquals("9003", Hire.paidReceipt(server, "13670000010"));
    }
}
