/*
 * Drives the seller's store screen, MyStore, from the seller centre through Robolectric: big and
 * small categories are added, renamed, sorted and refused deletion, and goods are published into a
 * small category through Agactivity. A category is named by tapping a list row, which opens a
 * popup; name() then fills and confirms that latest popup. Every check of saved state reopens the
 * store with store(main2), so it reads a freshly loaded list rather than the screen that made the
 * change. Each test opens the centre with its own phone number. row(), groups() and shown() are
 * static so the tests can share them.
 */
package com.example.q1.mygs.Activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyStoreTest extends AppTest {

    /**
     * Opens MyStore from the centre's stxt tap and waits until explist has laid out at least one
     * row, so callers can search it at once.
     */
    static MyStore store(Main2Activity main2) throws Exception {
        click(main2, R.id.stxt);
        MyStore store = next(main2, MyStore.class);
        waitFor(() -> store.explist.getChildCount() > 0);
        return store;
    }

    /** The list row whose text view id reads text, once the list shows it. */
    static View row(ExpandableListView list, int id, String text) throws Exception {
        // A lambda may only capture effectively final locals, so the match leaves the polling
        // lambda through this one-slot array.
        View[] found = new View[1];
        waitFor(() -> {
            // Only rows the list has laid out are searched. isShown() also requires every ancestor
            // to be visible, so a label inside a collapsed group does not match.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null && tv.isShown() && tv.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Returns the whole row rather than its text view, so callers can reach tv_group, clare or
        // mlst inside that row.
        return found[0];
    }

    /** Types a name into the category popup and confirms it. */
    static void name(String name) {
        // Reads the application's most recent popup, so this must run right after the tap that
        // opens the naming popup; run later, it would fill an older popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.cedt)).setText(name);
        popup.findViewById(R.id.sure).performClick();
    }

    /** Adds a big and a small category, then publishes goods in it; the store lists them on the next visit. */
    @Test
    public void addsCategoriesAndGoods() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13930000021");
        MyStore store = store(main2);
        row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
        // An empty name is refused before anything is sent, so the toast is checked at once
        // without waiting.
        name("");
        assertEquals("类别名为空", toast());
        row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
        name("Drinks");
        // Tapping the new group expands it, which shows its child rows, among them the row for
        // adding a small category.
        row(store.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(store.explist, R.id.tv_child, "添加小类别").findViewById(R.id.clare).performClick();
        name("Tea");
        row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        // The goods list sits inside the small category's row. While the category is empty it
        // holds one row, and tapping that row opens an empty goods form.
        ListView goods = row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> goods.isShown() && goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);

        Agactivity ag = next(store, Agactivity.class);
        type(ag, R.id.gname, "Green tea");
        click(ag, R.id.sbtn);
        // Saving is refused when no picture is set, even though the name is already filled.
        assertEquals("图片为空", toast());
        CyActivityTest.pick(ag, R.id.mgre);
        // headurl turns into an /upload/ path only once the picked image has been uploaded; saving
        // before that would go without a picture.
        waitFor(() -> ag.headurl.startsWith("/upload/"));
        type(ag, R.id.gprce, "6.5");
        type(ag, R.id.gstor, "30");
        click(ag, R.id.sbtn);
        // The form finishes itself only after a save succeeds.
        waitFor(ag::isFinishing);

        MyStore again = store(main2);
        row(again.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView list = row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        // The count grows from one to two, and the published goods takes position 0.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0), new StringBuilder()).toString().contains("[Green tea]"));
        // Tapping an existing goods opens the same form, already filled with its saved values, so
        // this save edits it instead of adding a new one.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Agactivity edit = next(again, Agactivity.class);
        waitFor(() -> edit.gname.getText().toString().equals("Green tea"));
        assertEquals("30", edit.gstor.getText().toString());
        type(edit, R.id.gname, "Jasmine tea");
        click(edit, R.id.sbtn);
        waitFor(edit::isFinishing);
    }

    /** In edit mode: goods go off the shelf, a category with sub-categories is not deleted, a category is renamed. */
    @Test
    public void editsCategoriesAndShelves() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13930000022");
        MyStore store = store(main2);
        row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
        name("Drinks");
        row(store.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(store.explist, R.id.tv_child, "添加小类别").findViewById(R.id.clare).performClick();
        name("Tea");
        row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView goods = row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Agactivity ag = next(store, Agactivity.class);
        CyActivityTest.pick(ag, R.id.mgre);
        waitFor(() -> ag.headurl.startsWith("/upload/"));
        type(ag, R.id.gname, "Green tea");
        type(ag, R.id.gprce, "6.5");
        type(ag, R.id.gstor, "30");
        click(ag, R.id.sbtn);
        waitFor(ag::isFinishing);

        MyStore edit = store(main2);
        // In edit mode a tap on tv_group opens the category popup instead of expanding, so the
        // group is expanded here through its clare view.
        click(edit, R.id.edtxt);
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.clare).performClick();
        row(edit.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView list = row(edit.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> list.getChildCount() == 2);
        TextView shelf = list.getChildAt(0).findViewById(R.id.dutxt);
        assertEquals("下架", shelf.getText().toString());
        shelf.performClick();
        // The shelf label flips only after its change is answered, so the test waits for it
        // instead of asserting at once.
        waitFor(() -> shelf.getText().toString().equals("上架"));
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        // The category popup in edit mode offers delete; Drinks still holds Tea, so deletion is
        // refused with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.detxt).performClick();
        waitFor(() -> "请先删除小类别".equals(toast()));
        // The popup opens again for the rename, because the refused delete left no popup to reuse.
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        name("Beverages");

        MyStore again = store(main2);
        row(again.explist, R.id.tv_group, "Beverages").findViewById(R.id.clare).performClick();
        row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView shown = row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> shown.getChildCount() == 2);
        // After reopening, the goods still shows the flipped label, so the shelf change was saved.
        assertEquals("上架", ((TextView) shown.getChildAt(0).findViewById(R.id.dutxt)).getText().toString());
    }

    /** Adds big categories by name, in order. */
    static void groups(MyStore store, String... names) throws Exception {
        // Each name waits for its own row before the next add, so every name() call fills the
        // popup opened just before it.
        for (String name : names) {
            row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
            name(name);
            row(store.explist, R.id.tv_group, name);
        }
    }

    /** The names the category list shows, in order. */
    static String shown(MyStore store) throws Exception {
        // Pending requests are let through first, so the texts come from the loaded list and not a
        // half-filled one.
        SdtActiviyTest.settleRequests();
        return texts(store.explist, new StringBuilder()).toString();
    }

    /** A goods form opened from a sub-category is filled from the goods library by the scanned barcode; an unknown barcode is refused. */
    @Test
    public void fillsGoodsFromBarcode() throws Exception {
        MyStore store = store(StActivityTest.centre("13640000031"));
        groups(store, "Drinks");
        row(store.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(store.explist, R.id.tv_child, "添加小类别").findViewById(R.id.clare).performClick();
        name("Water");
        row(store.explist, R.id.tv_child, "Water").findViewById(R.id.clare).performClick();
        ListView goods = row(store.explist, R.id.tv_child, "Water").findViewById(R.id.mlst);
        waitFor(() -> goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Agactivity ag = next(store, Agactivity.class);
        // This code is not in the goods library, so the form refuses it with a toast and stays
        // open.
        PnActivityTest.scan(ag, R.id.scmg, BarcodeFormat.EAN_13, "4006381333931");
        waitFor(() -> "商品库中没有该商品".equals(toast()));
        PnActivityTest.scan(ag, R.id.scmg, BarcodeFormat.EAN_13, "6901234567892");
        // A known code fills the name, the number and the price; only the stock is left for the
        // test to type.
        waitFor(() -> ag.gname.getText().toString().equals("矿泉水 550ml"));
        assertEquals("6901234567892", ag.gnum.getText().toString());
        assertEquals("2.00", ag.gprce.getText().toString());
        type(ag, R.id.gstor, "40");
        click(ag, R.id.sbtn);
        waitFor(ag::isFinishing);
    }

    /** Big categories dragged into another order keep it. */
    @Test
    public void sortsCategories() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13640000032");
        MyStore store = store(main2);
        groups(store, "Drinks", "Snacks", "Fruit");
        click(store, R.id.edtxt);
        click(store, R.id.clin);
        CgActivity cg = next(store, CgActivity.class);
        SdtActiviyTest.settleRequests();
        // Drinks goes down past the others by its sort handle.
        View handle = cg.recyview.getChildAt(0).findViewById(R.id.fl_sort);
        // The touch lands on the centre of Drinks' sort handle, which is the spot the drag has to
        // start from.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = handle.getTop() + handle.getHeight() / 2f;
        // step is one row's height, taken from the distance between the tops of rows 0 and 1.
        float step = cg.recyview.getChildAt(1).getTop() - cg.recyview.getChildAt(0).getTop();
        cg.recyview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            // Twelve moves of a quarter step each end three rows down. The list is settled after
            // every move so it can lay out the swapped rows.
            cg.recyview.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + i * step / 4, 0));
            SdtActiviyTest.settleRequests();
        }
        // With three rows, releasing three row heights below the start puts Drinks past both
        // Snacks and Fruit.
        cg.recyview.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y + 3 * step, 0));
        SdtActiviyTest.settleRequests();
        click(cg, R.id.sure);
        waitFor(cg::isFinishing);
        // The order is read from a reopened store after CgActivity's save, so it shows what was
        // stored.
        String order = shown(store(main2));
        assertTrue(order, order.indexOf("[Snacks]") < order.indexOf("[Fruit]") && order.indexOf("[Fruit]") < order.indexOf("[Drinks]"));
    }

    /** A big category with no small ones is renamed, not added again. */
    @Test
    public void renamesEmptyCategory() throws Exception {
        Main2Activity main2 = StActivityTest.centre("13640000033");
        MyStore store = store(main2);
        groups(store, "Snacks");
        click(store, R.id.edtxt);
        // Snacks has no small categories, so in edit mode the popup's name field renames it.
        row(store.explist, R.id.tv_group, "Snacks").findViewById(R.id.tv_group).performClick();
        name("Crisps");
        row(store.explist, R.id.tv_group, "Crisps");
        String again = shown(store(main2));
        assertTrue(again, again.contains("[Crisps]") && !again.contains("[Snacks]"));
        // The first and last index match only when "[Crisps]" appears exactly once, so the rename
        // did not add a second category.
        assertEquals(again.indexOf("[Crisps]"), again.lastIndexOf("[Crisps]"));
    }
}
