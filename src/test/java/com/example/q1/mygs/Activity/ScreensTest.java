/*
 * Robolectric tests that drive the app's screens through the AppTest helpers, each opening a
 * screen by taps as a user would and checking its rendered text, popups, dialogs or next started
 * activity. Each test starts from a fresh sign-in or start. Rendered text is flattened by on() and
 * searched for bracketed fragments.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Dialog;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.RecyclerCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that the screens' layouts stopped: each runs through the screen that crashed or stayed blank. */
public class ScreensTest extends AppTest {

    /**
     * Flattens the text of every view under root into one string through AppTest.texts; the
     * assertions match bracketed pieces such as "[不开发票]".
     */
    static String on(View root) {
        return texts(root, new StringBuilder()).toString();
    }

    /** Goods spec sheet confirmed as it opens: one piece goes to the order, whose invoice sheet offers its choices. */
    @Test
    public void specSheetAndInvoice() throws Exception {
        GdActivity gd = GdActivityTest.goods(signIn("13610000002"));
        click(gd, R.id.buy);
        // The spec sheet opens with a quantity of one, so confirming orders a single piece.
        assertEquals("1", gd.txtnum.getText().toString());
        gd.gsure.performClick();
        OrdActivity ord = next(gd, OrdActivity.class);
        // The order rows load asynchronously, so the text check waits until the list has at least
        // one row.
        waitFor(() -> ord.list.getCount() > 0);
        assertTrue(on(ord.getWindow().getDecorView()).contains("x1]"));

        click(ord, R.id.rglin);
        // The invoice sheet is a PopupWindow, so it is taken from the application's latest popup
        // rather than from the order screen's views.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(on(sheet), on(sheet).contains("[发票内容] [不开发票] [商品明细] [不开发票]"));
        sheet.findViewById(R.id.gdte).performClick();
        // The company name field is checked only after the second click on gdte.
        sheet.findViewById(R.id.gdte).performClick();
        assertTrue(sheet.findViewById(R.id.cpname).isShown());
        ((TextView) sheet.findViewById(R.id.cpname)).setText("北方工程公司");
        sheet.findViewById(R.id.cpt).performClick();
        // Confirming with cpt copies the typed company name back to the order screen's invoice
        // text.
        assertEquals("北方工程公司", ((TextView) ord.findViewById(R.id.pptxt)).getText().toString());
    }

    /** Cards: imported cards fill the screen with no network notice; a long press on the card asks, then opens its edit screen. */
    @Test
    public void cardsShowAndEdit() throws Exception {
        // Contact import reads ContactsContract, so a test provider is registered under its
        // authority and READ_CONTACTS is granted before the screen asks.
        Robolectric.setupContentProvider(MActivityTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = signIn("13610000003");
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        click(m, R.id.adcr);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photo).performClick();
        waitFor(() -> on(m.getWindow().getDecorView()).contains("Li Na"));
        // A positive height shows the card frame was actually laid out rather than left blank.
        assertTrue(m.findViewById(R.id.mfra).getHeight() > 0);
        assertFalse(m.findViewById(R.id.ndtxt).isShown());
        RecyclerCoverFlow cards = m.findViewById(R.id.rlist);
        // The long press goes to the view of the card at the cover flow's selected position, taken
        // from its layout manager.
        cards.getLayoutManager().findViewByPosition(cards.getSelectedPos()).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("编辑名片?", ((TextView) ask.findViewById(R.id.dgtxt)).getText().toString());
        ask.findViewById(R.id.osure).performClick();
        assertEquals(EcActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings: clearing the cache asks first, then empties it; the user agreement shows its text. */
    @Test
    public void settingsClearCacheAndAgreement() throws Exception {
        MainActivity main = signIn("13610000004");
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "page.bin"))) {
            // 4096 bytes in the cache directory make the size label non-zero before clearing, so
            // the later "0K" shows a real change.
            out.write(new byte[4096]);
        }
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        assertFalse(((TextView) set.findViewById(R.id.stoxt)).getText().toString().equals("0K"));
        click(set, R.id.clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        assertEquals("0K", ((TextView) set.findViewById(R.id.stoxt)).getText().toString());

        click(set, R.id.prlin);
        FpActivity fp = next(set, FpActivity.class);
        WebView web = fp.findViewById(R.id.web);
        // FpActivity loads its text with loadDataWithBaseURL, so the test waits until the WebView
        // shadow has recorded such a load.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一、您注册并使用本平台的服务"));
    }

    /** A job's detail links the recruitment agreement, which the server serves. */
    @Test
    public void recruitmentAgreement() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(start());
        SeActivity jobs = SeActivityListingsTest.entry(main, R.id.wklin);
        // The last row of the jobs list is taken as the recruit entry; the position is passed as
        // both position and id, with no row view.
        int recruit = jobs.arrayList.size() - 1;
        jobs.plist.performItemClick(null, recruit, recruit);
        AlActivity job = next(jobs, AlActivity.class);
        click(job, R.id.jspro);
        FpActivity fp = next(job, FpActivity.class);
        WebView web = fp.findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("招聘协议"));
    }
}
