package com.example.q1.mygs.Activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyStoreTest extends AppTest {

    static MyStore store(Main2Activity main2) throws Exception {
        click(main2, R.id.stxt);
        MyStore store = next(main2, MyStore.class);
        waitFor(() -> store.explist.getChildCount() > 0);
        return store;
    }

    /** The list row whose text view id reads text, once the list shows it. */
    static View row(ExpandableListView list, int id, String text) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(id);
                if (tv != null && tv.isShown() && tv.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Types a name into the category popup and confirms it. */
    static void name(String name) {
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
        name("");
        assertEquals("类别名为空", toast());
        row(store.explist, R.id.tv_group, "添加大类别").findViewById(R.id.tv_group).performClick();
        name("Drinks");
        row(store.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(store.explist, R.id.tv_child, "添加小类别").findViewById(R.id.clare).performClick();
        name("Tea");
        row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView goods = row(store.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> goods.isShown() && goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);

        Agactivity ag = next(store, Agactivity.class);
        type(ag, R.id.gname, "Green tea");
        click(ag, R.id.sbtn);
        assertEquals("图片为空", toast());
        CyActivityTest.pick(ag, R.id.mgre);
        waitFor(() -> ag.headurl.startsWith("/upload/"));
        type(ag, R.id.gprce, "6.5");
        type(ag, R.id.gstor, "30");
        click(ag, R.id.sbtn);
        waitFor(ag::isFinishing);

        MyStore again = store(main2);
        row(again.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView list = row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0), new StringBuilder()).toString().contains("[Green tea]"));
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
        click(edit, R.id.edtxt);
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.clare).performClick();
        row(edit.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView list = row(edit.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> list.getChildCount() == 2);
        TextView shelf = list.getChildAt(0).findViewById(R.id.dutxt);
        assertEquals("下架", shelf.getText().toString());
        shelf.performClick();
        waitFor(() -> shelf.getText().toString().equals("上架"));
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.detxt).performClick();
        waitFor(() -> "请先删除小类别".equals(toast()));
        row(edit.explist, R.id.tv_group, "Drinks").findViewById(R.id.tv_group).performClick();
        name("Beverages");

        MyStore again = store(main2);
        row(again.explist, R.id.tv_group, "Beverages").findViewById(R.id.clare).performClick();
        row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.clare).performClick();
        ListView shown = row(again.explist, R.id.tv_child, "Tea").findViewById(R.id.mlst);
        waitFor(() -> shown.getChildCount() == 2);
        assertEquals("上架", ((TextView) shown.getChildAt(0).findViewById(R.id.dutxt)).getText().toString());
    }
}
