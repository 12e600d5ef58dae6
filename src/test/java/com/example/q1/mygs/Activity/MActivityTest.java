/*
 * Tests importing the phone's contacts as cards on the home card screen. Contacts is a content
 * provider that answers three kinds of query: the contact list, a contact's phone number chosen
 * from the selection text, and a contact's company looked up by the first selection argument. Each
 * test registers it and grants READ_CONTACTS before the app starts, then triggers the import from
 * the adcr popup's photo entry. Signed in, the cards show and can be shared; signed out, the
 * import leads to Login.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.Stem;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MActivityTest extends AppTest {

    /** The phone's contacts: two people with numbers, one with a company. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{"1", "Zhang Wei"});
                c.addRow(new Object[]{"2", "Li Na"});
                return c;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The phone query is told apart only by the selection's last character. A
                // selection ending in 1 gets 13900000001, and any other selection, such as one for
                // contact 2, gets 13900000002.
                c.addRow(new Object[]{selection.endsWith("1") ? "13900000001" : "13900000002"});
                return c;
            }
            // Only id "1" in args[0] gets a company row. For contact 2 the cursor is empty, so Li
            // Na has no company.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY});
            if (args[0].equals("1")) {
                c.addRow(new Object[]{"North Works"});
            }
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only answers queries. insert returns null, and delete and update report
         * zero rows changed.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Home, cards: imported contacts come back as cards grouped by initial; a card is shared; a second import adds none. */
    @Test
    public void importsContacts() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries in this
        // test to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = signIn("13940000031");
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        click(m, R.id.adcr);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photo).performClick();
        // The wait ends once Li Na's card text shows, which means the imported cards have been
        // drawn.
        waitFor(() -> texts(m.getWindow().getDecorView(), new StringBuilder()).toString().contains("Li Na"));
        // A touch-down on rmg opens the initials index popup that is read on the next line.
        m.findViewById(R.id.rmg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView index = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.olst);
        // Two contacts with different initials give two groups. L sorts before Z, so Li Na's group
        // comes first.
        assertEquals(2, index.getAdapter().getCount());
        assertEquals("L", ((Stem) index.getAdapter().getItem(0)).getName());
        assertEquals("Z", ((Stem) index.getAdapter().getItem(1)).getName());

        // Installing a package named com.tencent.mm makes WeChat look installed, so the share
        // popup offers wxlin.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(m.getPackageManager()).installPackage(weChat);
        m.findViewById(R.id.demg).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wxlin) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wxlin).performClick();
        Intent sent = shadowOf(m).getNextStartedActivity();
        // The shared card is Li Na's, and her name becomes the share intent's subject.
        assertEquals("Li Na", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // A second import of the same two contacts finds no new cards.
        click(m, R.id.adcr);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        waitFor(() -> "没有新的名片".equals(toast()));
    }

    /** Signed out, an import is answered 1100003, which opens Login. */
    @Test
    public void signedOutImportGoesToLogin() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // start() is used instead of signIn, so the import request is sent signed out.
        MainActivity main = start();
        click(main, R.id.malin);
        MActivity m = next(main, MActivity.class);
        click(m, R.id.adcr);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        next(m, Login.class);
    }
}
