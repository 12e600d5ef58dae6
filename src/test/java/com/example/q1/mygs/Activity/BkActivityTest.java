/*
 * Robolectric test of the wallet's withdrawal accounts. At a zero balance no withdrawal is
 * allowed; then an account is added, listed, refused when added a second time and deleted.
 * accounts waits for the list to reach a given size, choose picks a row of a popup list, and add
 * fills and submits the add form.
 */
package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ListView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BkActivityTest extends AppTest {

    /**
     * Returns only once both the shown rows and the loaded items match rows, so callers can read
     * either right away.
     */
    static BkActivity accounts(SpgActivity wallet, int rows) throws Exception {
        click(wallet, R.id.bklin);
        BkActivity bk = next(wallet, BkActivity.class);
        // The list ends with its load-more footer.
        waitFor(() -> bk.pulist.getChildCount() == rows + 1 && bk.bkItems.size() == rows);
        return bk;
    }

    /** Picks a row of the popup list that a type field opens. */
    static void choose(AkActivity ak, int field, int position) {
        click(ak, field);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.plst);
        // The row view comes from the adapter so that the click carries a real view; position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static AkActivity add(BkActivity bk, String card) throws Exception {
        click(bk, R.id.adbk);
        AkActivity ak = next(bk, AkActivity.class);
        click(ak, R.id.bdtn);
        // Submitting before the account kind is chosen is refused first.
        assertEquals("帐户种类为空", toast());
        choose(ak, R.id.kname, 0);
        choose(ak, R.id.knum, 1);
        type(ak, R.id.bkname, "Li Ming");
        type(ak, R.id.ktype, card);
        click(ak, R.id.bdtn);
        return ak;
    }

    /** The wallet at a zero balance allows no withdrawal; an account is added (twice refused), listed and deleted. */
    @Test
    public void keepsWithdrawalAccounts() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13930000041");
        click(main2, R.id.matxt);
        SpgActivity wallet = next(main2, SpgActivity.class);
        waitFor(() -> wallet.montxt.getText().length() > 0);
        click(wallet, R.id.dwlin);
        assertEquals("你的余额暂不支持提现", toast());

        AkActivity ak = add(accounts(wallet, 0), "pay-account-5678");
        // The form closes itself once the server accepts the account.
        waitFor(ak::isFinishing);
        BkActivity bk = accounts(wallet, 1);
        View row = bk.pulist.getChildAt(0);
        // Only the last four characters of the account are shown; the rest are masked.
        assertTrue(texts(row, new StringBuilder()).toString().contains("[Li Ming] [支付宝] [*******5678]"));
        AkActivity again = add(bk, "pay-account-5678");
        // The duplicate is refused by a toast that arrives asynchronously, and the form stays
        // open.
        waitFor(() -> "该账号已添加".equals(toast()));
        assertTrue(!again.isFinishing());

        row.findViewById(R.id.dmg).performClick();
        // Deleting asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        waitFor(() -> bk.bkItems.isEmpty());
        // Reopening the list with zero rows shows that the deletion reached the server.
        accounts(wallet, 0);
    }
}
