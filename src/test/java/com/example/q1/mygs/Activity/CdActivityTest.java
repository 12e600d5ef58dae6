/*
 * Robolectric tests of the car detail's paid features: the owner buying claim records for a
 * recognized car, a buyer paying for the seller's contact, and the refusals for a car without a
 * VIN and for a signed-out user. Every payment runs in two rounds. First the sheet's buy button
 * ends in the unpaid dialog. Then, after CarPaid.carOrders runs on the test server for that user,
 * the same touch or click opens the paid screen. publish, mine and loaded bring a car into the
 * detail and wait until its info field has text.
 */
package com.example.q1.mygs.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.CarPaid;

import static com.example.q1.mygs.Activity.CarActivityOcrTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CdActivityTest extends AppTest {

    /**
     * Reads the most recent popup each time it is called, since every new popup replaces the
     * previous one.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** From the recognized car: place and price, a photo and the contact; then my posts, car tab, its detail. */
    static CdActivity publish(MainActivity main, CarActivity car) throws Exception {
        // Continues from the recognized CarActivity, so the plate and VIN are already filled.
        click(car, R.id.next);
        NextCar nextCar = next(car, NextCar.class);
        type(nextCar, R.id.etmj, "North Road");
        type(nextCar, R.id.dist, "52000");
        type(nextCar, R.id.pret, "7.2");
        type(nextCar, R.id.descp, "no accidents told");
        click(nextCar, R.id.cnext);
        CarlActivity carl = next(nextCar, CarlActivity.class);
        click(carl, R.id.ptlin);
        popup().getContentView().findViewById(R.id.album).performClick();
        File photo = File.createTempFile("car", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(carl).receiveResult(shadowOf(carl).getNextStartedActivityForResult().intent, -1, new Intent()
                .putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        type(carl, R.id.conct, "Zhao");
        type(carl, R.id.phet, "13660000092");
        click(carl, R.id.cnext);
        // Publishing returns to WreActivity, and the detail is then opened from my posts.
        next(carl, WreActivity.class);
        return mine(main);
    }

    /** My posts, car tab: the only car, opened in the detail once loaded. */
    static CdActivity mine(MainActivity main) throws Exception {
        click(main, R.id.mre);
        MreActivity mre = next(main, MreActivity.class);
        click(mre, 1004);
        waitFor(() -> mre.carAdapter.getCount() == 1);
        mre.glist4.performItemClick(null, 0, 0);
        return loaded(next(mre, CdActivity.class));
    }

    static CdActivity loaded(CdActivity cd) throws Exception {
        // The detail loads asynchronously; a non-empty info field marks it as loaded.
        waitFor(() -> !text(cd, R.id.info).isEmpty());
        return cd;
    }

    static void touchPhoto(CdActivity cd) {
        // The photo is driven by a raw ACTION_DOWN at (0, 0) instead of a click.
        cd.findViewById(R.id.img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The payment sheet's buy button: Alipay, which leaves the order unpaid. */
    static void payUnpaid(CdActivity cd, String total) throws Exception {
        // The sheet fills asynchronously; its buy button appears once it is ready.
        waitFor(() -> popup().getContentView().findViewById(R.id.tbuy) != null);
        assertEquals(total, ((TextView) popup().getContentView().findViewById(R.id.total)).getText().toString());
        popup().getContentView().findViewById(R.id.tbuy).performClick();
        // The payment result arrives asynchronously as an alert dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The unpaid order is reported through the pay_failed string.
        assertEquals(cd.getString(R.string.pay_failed), shadowOf(alert).getMessage().toString());
        // Dismissing it keeps this dialog from satisfying the isShowing wait of a later payment.
        alert.dismiss();
    }

    /** The owner asks for the claim records of their recognized car: priced, unpaid, then paid and read. */
    @Test
    public void buysAndReadsClaimRecords() throws Exception {
        MainActivity main = signIn("13660000002");
        CarActivity car = CarActivityOcrTest.recognize(main, "license_no=京A36602", "vin=" + CarActivityOcrTest.VIN);
        waitFor(() -> text(car, R.id.etmj).equals(CarActivityOcrTest.VIN));
        CdActivity cd = publish(main, car);
        // The brand comes with the recognized car; nothing typed in publish sets it.
        assertEquals("大众", text(cd, R.id.estxt));

        touchPhoto(cd);
        waitFor(() -> popup().getContentView().findViewById(R.id.pbtn) != null);
        // The offer shows the price of 30.00 before the sheet opens.
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.mtxt)).getText().toString().contains("30.00元"));
        popup().getContentView().findViewById(R.id.pbtn).performClick();
        payUnpaid(cd, "总计:30.00元");

        // From here on the owner's order counts as paid, so touching the photo opens the claim
        // records instead of the sheet.
        CarPaid.carOrders(server, "13660000002");
        touchPhoto(cd);
        ClmActivity clm = next(cd, ClmActivity.class);
        // Two claims totalling 2450.50; the first row opened below accounts for 2000.00 of it.
        assertEquals("2", text(clm, R.id.numtxt));
        assertEquals("¥:2450.50元", text(clm, R.id.clmney));
        clm.cmlist.performItemClick(null, 0, 0);
        CteActivity cte = next(clm, CteActivity.class);
        assertEquals("¥:2000.00元", text(cte, R.id.clmon));
        String lines = texts(cte.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(lines, lines.contains("[前保险杠]") && lines.contains("[钣金喷漆]"));
    }

    /** A buyer finds the car in the search, pays for its contact (unpaid, then paid) and calls the seller or the broker. */
    @Test
    public void showsTheSellersContact() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13660000003"));
        // The seller lists the car, then signs out so that a second user can buy.
        next(CarActivityTest.listCar(main, "京C36603", "6.8"), WreActivity.class);
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.outbtn);
        MainActivity again = next(set, MainActivity.class);
        Login login = next(again, Login.class);
        type(login, R.id.lgph, "13660000004");
        click(login, R.id.getcode);
        // The test server keeps the SMS code it sent; the test waits for the code and types it in.
        waitFor(() -> server.smsCode("13660000004") != null);
        type(login, R.id.lgcod, server.smsCode("13660000004"));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);

        type(again, R.id.etxt, "二手车");
        click(again, R.id.sbtn);
        SeActivity se = next(again, SeActivity.class);
        // Search results arrive asynchronously, and the car is found by its plate, whatever row it
        // lands in.
        waitFor(() -> se.arrayList.stream().anyMatch(row -> row.getData().contains("京C36603")));
        int row = 0;
        while (!se.arrayList.get(row).getData().contains("京C36603")) {
            row++;
        }
        assertEquals("Car", se.arrayList.get(row).getModel());
        se.plist.performItemClick(null, row, row);
        CdActivity cd = loaded(next(se, CdActivity.class));
        click(cd, R.id.submit);
        // The contact is priced at 5.00, against 30.00 for claim records.
        payUnpaid(cd, "总计:5.00元");

        CarPaid.carOrders(server, "13660000004");
        click(cd, R.id.submit);
        CpyActivity cpy = next(cd, CpyActivity.class);
        waitFor(() -> text(cpy, R.id.tmtxt).equals("车小二"));
        assertEquals("查询成功", text(cpy, R.id.tple));
        click(cpy, R.id.conmg);
        // The first button dials the phone entered in listCar, the second a fixed number.
        assertEquals("tel:13940000099", shadowOf(cpy).getNextStartedActivity().getDataString());
        click(cpy, R.id.remg);
        assertEquals("tel:4008001234", shadowOf(cpy).getNextStartedActivity().getDataString());
    }

    /** A car listed without its VIN has no claim records to sell; signed out, the photo and the contact lead to Login. */
    @Test
    public void refusesClaimsWithoutVinAndGuestBuyers() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13660000008"));
        next(CarActivityTest.listCar(main, "京C36608", "5.5"), WreActivity.class);
        CdActivity own = mine(main);
        touchPhoto(own);
        // listCar never fills a VIN, so the claim-record offer is refused with a toast.
        waitFor(() -> "该车辆没有车架号,无法查询理赔记录".equals(toast()));

        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.outbtn);
        MainActivity again = next(set, MainActivity.class);
        // Signing out opens Login over the main screen; the search below runs as a guest.
        next(again, Login.class);
        type(again, R.id.etxt, "二手车");
        click(again, R.id.sbtn);
        SeActivity se = next(again, SeActivity.class);
        waitFor(() -> se.arrayList.stream().anyMatch(row -> row.getData().contains("京C36608")));
        int row = 0;
        while (!se.arrayList.get(row).getData().contains("京C36608")) {
            row++;
        }
        se.plist.performItemClick(null, row, row);
        CdActivity cd = loaded(next(se, CdActivity.class));
        touchPhoto(cd);
        // For a signed-out user, both the photo and the contact button open Login instead of the
        // payment sheet.
        next(cd, Login.class);
        click(cd, R.id.submit);
        next(cd, Login.class);
    }
}
