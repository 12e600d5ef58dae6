package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeActivitySearchTest extends AppTest {

    /** The search screen that main started, once its first page has loaded. */
    static SeActivity results(MainActivity main) throws Exception {
        SeActivity se = next(main, SeActivity.class);
        waitFor(() -> {
            Dialog loading = ReflectionHelpers.getField(se, "LDialog");
            return loading != null && !loading.isShowing();
        });
        return se;
    }

    /** The row of the search results with the model whose data holds the text. */
    static int row(SeActivity se, String model, String text) {
        for (int i = 0; i < se.arrayList.size(); i++) {
            if (se.arrayList.get(i).getModel().equals(model) && se.arrayList.get(i).getData().contains(text)) {
                return i;
            }
        }
        throw new AssertionError(model + " " + text + " not found among " + se.arrayList.size() + " rows");
    }

    /** Types a search into the home search box and sends it with the search button. */
    static SeActivity search(MainActivity main, String text) throws Exception {
        main.relin.performClick();
        type(main, R.id.etxt, text);
        click(main, R.id.sbtn);
        return results(main);
    }

    /** A suggestion for typed text finds the goods and opens its shop's menu; its history entry finds it again. */
    @Test
    public void suggestionAndHistoryFindGoods() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13680000001"));
        click(main, R.id.mig);
        main.relin.performClick();
        type(main, R.id.etxt, "绿茶");
        waitFor(() -> main.tlst.getCount() > 0);
        assertEquals("绿茶 500ml", main.tlst.getItemAtPosition(0));
        main.tlst.performItemClick(null, 0, 0);
        SeActivity se = results(main);
        int goods = row(se, "Waimai", "绿茶 500ml");
        assertTrue(texts(se.plist, new StringBuilder()).toString().contains("[绿茶 500ml]"));
        se.plist.performItemClick(null, goods, goods);
        Intent shop = shadowOf(se).getNextStartedActivity();
        assertEquals(WmActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1101", shop.getStringExtra("id"));
        assertEquals("1", ((MyApplication) se.getApplication()).getSpid());

        main.relin.performClick();
        main.relin.performClick();
        TextView entry = (TextView) main.hlabels.getChildAt(0);
        assertEquals("绿茶 500ml", entry.getText().toString());
        entry.performClick();
        SeActivity again = results(main);
        assertEquals("绿茶 500ml", again.stxt);
        row(again, "Waimai", "绿茶 500ml");
    }

    /** A seeded worker is found by his name and opens in the service detail with his data. */
    @Test
    public void seededWorkerFoundByName() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(start());
        SeActivity se = search(main, "王师傅");
        int worker = row(se, "Service", "\"9001\"");
        se.plist.performItemClick(null, worker, worker);
        SdActivity detail = next(se, SdActivity.class);
        waitFor(() -> detail.tname.getText().toString().equals("王师傅"));
        String shown = texts(detail.getWindow().getDecorView(), new StringBuilder()).toString();
        for (String text : new String[]{"[家电维修]", "[性别:男]", "[8年]", "[80]", "[上门维修各类家电]"}) {
            assertTrue(shown, shown.contains(text));
        }
    }

    /** Each hot word of the search panel finds rows. */
    @Test
    public void hotWordsFindRows() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(start());
        main.relin.performClick();
        waitFor(() -> main.labels.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            TextView hot = (TextView) main.labels.getChildAt(2);
            String word = hot.getText().toString();
            hot.performClick();
            SeActivity se = results(main);
            assertEquals(word, se.stxt);
            assertTrue(word, se.arrayList.size() > 0);
        }
    }

    /** A search that finds nothing shows the no-data placeholder. */
    @Test
    public void nothingFoundShowsPlaceholder() throws Exception {
        SeActivityListingsTest.locate();
        SeActivity se = search(SeActivityListingsTest.located(start()), "没有这个东西");
        assertEquals(0, se.arrayList.size());
        assertTrue(se.findViewById(R.id.ndtlin).isShown());
        assertEquals("暂无数据", ((TextView) se.findViewById(R.id.ndtxt)).getText().toString());
    }
}
