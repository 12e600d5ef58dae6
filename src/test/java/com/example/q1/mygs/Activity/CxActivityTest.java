/*
 * Robolectric tests for a merchant's coupon list and the AdQuan form that adds and edits coupons.
 * The helpers open the list and wait for it to fill, set dates in the form's date dialog, search a
 * view tree by type and flatten a list row's texts. The test creates a coupon, edits it,
 * invalidates it and deletes it, and between steps it reopens the list so each check reads what
 * the server returns.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CxActivityTest extends AppTest {

    static CxActivity coupons(Main2Activity main2, int rows) throws Exception {
        click(main2, R.id.cxtxt);
        CxActivity cx = next(main2, CxActivity.class);
        // The wait needs both the drawn rows and the backing cxItems to match rows, so it only
        // passes once the reply has been stored and drawn.
        waitFor(() -> cx.list.getChildCount() == rows && cx.cxItems.size() == rows);
        return cx;
    }

    /** Taps a date field and picks the day days from today in the date dialog. */
    static void date(AdQuan ad, int field, int days) {
        click(ad, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // For days 3, the date moves three days ahead. add rolls over month and year ends.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        CyActivityTest.clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * Depth-first search that returns the first view of the given type in child order, or null if
     * there is none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check is part of the loop condition, so a plain View runs no iterations
        // and never reaches the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String row(ListView list) {
        return texts(list.getChildAt(0), new StringBuilder()).toString();
    }

    /** Creates a coupon (the server refuses an end before the start; an amount that is no number is refused), edits its number, invalidates and deletes it. */
    @Test
    public void keepsCoupons() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13930000031");
        CxActivity cx = coupons(main2, 0);
        click(cx, R.id.admg);
        AdQuan ad = next(cx, AdQuan.class);
        type(ad, R.id.prtxt, "5");
        type(ad, R.id.epr, "30");
        type(ad, R.id.num, "100");
        // The end date falls before the start date (day 1 against day 3), so the server refuses
        // the coupon and the toast shows its message.
        date(ad, R.id.stme, 3);
        date(ad, R.id.endtm, 1);
        click(ad, R.id.sure);
        waitFor(() -> "过期时间不能早于有效时间".equals(toast()));
        date(ad, R.id.endtm, 10);
        // After the date is corrected, a lone dot fails the form's own amount check, so the toast
        // is asserted at once without waiting.
        type(ad, R.id.prtxt, ".");
        click(ad, R.id.sure);
        assertEquals("金额格式错误", toast());
        type(ad, R.id.prtxt, "5");
        click(ad, R.id.sure);
        waitFor(ad::isFinishing);

        CxActivity list = coupons(main2, 1);
        assertTrue(row(list.list).contains("[¥5元] [剩余100张优惠券] [满30元可用]"));
        list.list.performItemClick(list.list.getChildAt(0), 0, 0);
        AdQuan edit = next(list, AdQuan.class);
        assertEquals("100", edit.num.getText().toString());
        type(edit, R.id.num, "80");
        click(edit, R.id.sure);
        waitFor(edit::isFinishing);

        CxActivity again = coupons(main2, 1);
        assertTrue(row(again.list).contains("[剩余80张优惠券]"));
        // Tapping the row's invalidate button and confirming it turns the coupon invalid, and
        // after a reload that button is no longer shown.
        again.list.getChildAt(0).findViewById(R.id.invtxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        CxActivity invalid = coupons(main2, 1);
        assertFalse(invalid.list.getChildAt(0).findViewById(R.id.invtxt).isShown());
        // Deleting starts from a long press on row 0, so the listener is called directly and the
        // dialog's confirm button is then pressed.
        invalid.list.getOnItemLongClickListener().onItemLongClick(invalid.list, invalid.list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        waitFor(() -> invalid.cxItems.isEmpty());
        coupons(main2, 0);
    }
}
