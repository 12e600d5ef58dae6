/*
 * Robolectric tests of listing a car by hand across three screens, CarActivity, NextCar and
 * CarlActivity, and of reading the listing back. listCar drives the whole flow and is reused by
 * CdActivityTest. listsACar checks where the car shows up afterwards. refusesIncompleteCars checks
 * one refusal made by the app and one made by the server.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarActivityTest extends AppTest {

    /** Me page, publish, car: the licence data by hand, then place and price, then photos and contact. */
    static CarlActivity listCar(MainActivity main, String plate, String price) throws Exception {
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.carimg);
        CarActivity car = next(wre, CarActivity.class);
        type(car, R.id.cnum, plate);
        type(car, R.id.carname, "Sedan 1.6");
        click(car, R.id.splin);
        // Months are zero-based, as the detail shows: 2018, 2, 9 appears as 2018-03-09.
        UsActivityTest.pickDate(2018, 2, 9);
        click(car, R.id.tralin);
        UsActivityTest.pickDate(2027, 4, 1);
        click(car, R.id.qclin);
        UsActivityTest.pickDate(2027, 5, 2);
        click(car, R.id.next);
        NextCar nextCar = next(car, NextCar.class);
        type(nextCar, R.id.etmj, "North Road");
        type(nextCar, R.id.dist, "32000");
        type(nextCar, R.id.pret, price);
        type(nextCar, R.id.descp, "one owner");
        click(nextCar, R.id.cnext);
        CarlActivity carl = next(nextCar, CarlActivity.class);
        click(carl, R.id.ptlin);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.album).performClick();
        File photo = File.createTempFile("car", ".png");
        // This photo needs no image content, because only its path is handed back.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Arrays.asList(photo.getPath())));
        // -1 is RESULT_OK; the extra carries the path the way the picker returns it.
        shadowOf(carl).receiveResult(shadowOf(carl).getNextStartedActivityForResult().intent, -1, picked);
        type(carl, R.id.conct, "Wang");
        type(carl, R.id.phet, "13940000099");
        click(carl, R.id.cnext);
        return carl;
    }

    /** A listed car shows in my cars (my publications, car tab) and opens in the public car detail. */
    @Test
    public void listsACar() throws Exception {
        MainActivity main = signIn("13940000021");
        CarlActivity carl = listCar(main, "A12345", "8.5");
        // A successful listing goes back to WreActivity.
        next(carl, WreActivity.class);
        assertEquals("发布成功", toast());

        click(main, R.id.mre);
        MreActivity mre = next(main, MreActivity.class);
        click(mre, 1004);
        waitFor(() -> mre.carAdapter.getCount() == 1);
        mre.glist4.performItemClick(null, 0, 0);
        CdActivity cd = next(mre, CdActivity.class);
        waitFor(() -> ((TextView) cd.findViewById(R.id.info)).getText().toString().equals("Sedan 1.6"));
        String shown = texts(cd.getWindow().getDecorView(), new StringBuilder()).toString();
        // Each date shows one month later than the zero-based month given to pickDate; the price
        // carries its unit, and the distance has two decimals and its unit.
        for (String text : new String[]{"[8.5万]", "[2018-03-09]", "[2027-05-01]", "[2027-06-02]", "[one owner]", "[32000.00公里]"}) {
            assertTrue(shown, shown.contains(text));
        }
    }

    /** The app asks for a plate; the server refuses a price that is not a number. */
    @Test
    public void refusesIncompleteCars() throws Exception {
        MainActivity main = signIn("13940000022");
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.carimg);
        click(next(wre, CarActivity.class), R.id.next);
        // A missing plate is refused on the first screen, before any request is sent.
        assertEquals("车牌号错误", toast());

        // With a price that is not a number, the full flow reaches the server, and its refusal
        // arrives as a toast.
        listCar(main, "B20000", "cheap");
        waitFor(() -> "售价错误".equals(toast()));
    }
}
