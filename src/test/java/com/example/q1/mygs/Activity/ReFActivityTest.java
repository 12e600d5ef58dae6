package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Paid;

import static com.example.q1.mygs.Activity.MaRctivityTest.row;
import static com.example.q1.mygs.Activity.MaRctivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReFActivityTest extends AppTest {

    /** Taps the first row of the list in the sheet that the view's tap opens. */
    static void pick(ReFActivity rf, int id) {
        click(rf, id);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = sheet.getContentView().findViewById(R.id.list);
        list.performItemClick(row(list, 0), 0, 0);
    }

    /**
     * An order its buyer paid (set by test code: payments here stay unpaid): apply for a refund
     * (empty amount refused, more than the goods refused by the server), see it in the order row,
     * the refund list and its detail, and cancel it there.
     */
    @Test
    public void appliesForARefund() throws Exception {
        Paid.mallOrder(server, "13900000004", "12", "202");
        MyOrder orders = OrdActivityTest.myOrders(signIn("13900000004"));
        waitFor(() -> orders.ordItems2.size() == 1);
        row(orders.glist2, 0).findViewById(R.id.exg).performClick();
        ReFActivity rf = next(orders, ReFActivity.class);
        waitFor(() -> rf.rsings.size() > 0);
        assertEquals("运费:¥8.00, 合计:¥47.00", rf.taltxt.getText().toString());
        click(rf, R.id.submit);
        assertEquals("退款金额为空", toast());
        pick(rf, R.id.gsele);
        pick(rf, R.id.sslin);
        type(rf, R.id.refee, "40");
        click(rf, R.id.submit);
        waitFor(() -> "退款金额超出订单金额".equals(toast()));
        type(rf, R.id.refee, "39");
        click(rf, R.id.submit);
        waitFor(rf::isFinishing);

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
        waitFor(() -> !orders.ordItems2.get(0).getRefund_id().isEmpty());
        assertEquals("退款中", text(row(orders.glist2, 0), R.id.orstu));
        click(orders, R.id.retable);
        ReActivity refunds = next(orders, ReActivity.class);
        waitFor(() -> refunds.raItems.size() == 1);
        assertEquals("等待卖家处理", text(row(refunds.list, 0), R.id.orstu));
        refunds.list.performItemClick(row(refunds.list, 0), 0, 0);
        RdActivty detail = next(refunds, RdActivty.class);
        waitFor(() -> detail.money.getText().length() > 0);
        assertEquals("¥39.00", detail.money.getText().toString());
        assertEquals(View.VISIBLE, detail.clem.getVisibility());
        click(detail, R.id.clem);
        waitFor(detail::isFinishing);
    }
}
