/*
 * Tests a merchant's wallet and statistics, starting from one order of 120 that SdtActiviyTest
 * completes. The wallet and records helpers open their screens and settle pending requests before
 * anything is read. The steps depend on their order: no card is on file until BkActivityTest adds
 * one, and only then can the withdrawal of 100 succeed, so the balance can drop to 20. The report
 * screen is queried after date picks the period bounds in its picker dialogs.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.widget.DatePicker;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import static com.example.q1.mygs.Activity.SdtActiviyTest.settleRequests;
import static com.example.q1.mygs.Activity.SdtActiviyTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpgActivityTest extends AppTest {

    /**
     * Settling the requests lets the balance arrive, so montxt is read after the server answer and
     * not before it.
     */
    static SpgActivity wallet(Main2Activity main2) throws Exception {
        click(main2, R.id.matxt);
        SpgActivity wallet = next(main2, SpgActivity.class);
        settleRequests();
        return wallet;
    }

    static String records(SpgActivity wallet) throws Exception {
        click(wallet, R.id.detxt);
        PdActivity pd = next(wallet, PdActivity.class);
        settleRequests();
        return shown(pd.plist);
    }

    /** Picks a date in the date field's picker: today, or days after it. */
    static void date(RpActivity rp, int field, int days) {
        click(rp, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so one day after the 31st of a month gives
        // the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, days);
        // Takes the first DatePicker in the dialog, and get(0) throws if the dialog has none;
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        SeActivityTest.find(dialog.getWindow().getDecorView(), DatePicker.class, new ArrayList<>()).get(0)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        CyActivityTest.clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * A completed order raises the balance and is in the money records; a withdrawal with no card
     * yet is refused; with one, a withdrawal of 100 is made, and one above the balance, one not a
     * multiple of 100 and one not a whole number refused. The period's statistics count the
     * order this week, with no 暂无数据 over it, and none yesterday.
     */
    @Test
    public void walletAndStatistics() throws Exception {
        // Seeds one completed order of 120 for this merchant, and every amount checked below
        // follows from it.
        SdtActiviyTest.completed("13640000051", "13640000052", "Pizza", "120");
        Main2Activity main2 = SdtActiviyTest.centre("13640000051");
        SpgActivity wallet = wallet(main2);
        assertEquals("¥120.00", wallet.montxt.getText().toString());
        String records = records(wallet);
        assertTrue(records, records.contains("[订单收入]") && records.contains("[+120.00]"));
        click(wallet, R.id.dwlin);
        DrActivity none = next(wallet, DrActivity.class);
        settleRequests();
        type(none, R.id.kmon, "100");
        click(none, R.id.dwbtn);
        assertEquals("请先添加银行卡", toast());
        none.finish();
        // Adds a card through the accounts screen, so the withdrawal screen opened next finds one.
        AkActivity ak = BkActivityTest.add(BkActivityTest.accounts(wallet, 0), "pay-account-1234");
        waitFor(ak::isFinishing);

        click(wallet, R.id.dwlin);
        DrActivity dr = next(wallet, DrActivity.class);
        settleRequests();
        // The 250 and 100.5 refusals are checked without settling any requests, while the 200
        // refusal is read only after settling them.
        type(dr, R.id.kmon, "250");
        click(dr, R.id.dwbtn);
        assertEquals("提现额度应是100的整数倍", toast());
        type(dr, R.id.kmon, "100.5");
        click(dr, R.id.dwbtn);
        assertEquals("金额格式错误", toast());
        type(dr, R.id.kmon, "200");
        click(dr, R.id.dwbtn);
        settleRequests();
        assertEquals("余额不足", toast());
        type(dr, R.id.kmon, "100");
        click(dr, R.id.dwbtn);
        settleRequests();
        assertTrue(dr.isFinishing());
        SpgActivity after = wallet(main2);
        // A balance of 120 less the withdrawal of 100 leaves 20.
        assertEquals("¥20.00", after.montxt.getText().toString());
        assertTrue(records(after).contains("[提现]"));

        click(main2, R.id.rptxt);
        RpActivity rp = next(main2, RpActivity.class);
        click(rp, R.id.chtxt);
        assertEquals("开始时间为空", toast());
        // The period runs from today to tomorrow, so it contains the order completed earlier in
        // this test.
        date(rp, R.id.stim, 0);
        date(rp, R.id.edtim, 1);
        click(rp, R.id.mtxt);
        click(rp, R.id.chtxt);
        settleRequests();
        // One order, whose 120 is also the period's total.
        assertEquals("1", rp.odnum.getText().toString());
        assertEquals("¥120.00", rp.submon.getText().toString());
        String rows = shown(rp.mlist);
        assertTrue(rows, rows.contains("[Pizza]") && rows.contains("[120.00]"));
        assertFalse(shown(rp.getWindow().getDecorView()).contains("暂无数据"));
        click(rp, R.id.wtxt);
        click(rp, R.id.chtxt);
        settleRequests();
        // The same query after R.id.wtxt finds no orders.
        assertEquals("0", rp.odnum.getText().toString());
    }
}
