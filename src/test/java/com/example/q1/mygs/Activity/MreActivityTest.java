package com.example.q1.mygs.Activity;

import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.example.q1.mygs.Activity.EtRmActivityTest.mine;
import static com.example.q1.mygs.Activity.EtRmActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MreActivityTest extends AppTest {

    /** Whether the home houses entry lists the listing with the title. */
    static boolean listed(MainActivity main, String title) throws Exception {
        click(main, R.id.mig);
        SeActivity houses = SeActivityListingsTest.entry(main, R.id.hslin);
        return houses.arrayList.stream().anyMatch(row -> row.getData().contains(title));
    }

    /** My house taken down leaves the listings, put up comes back, deleted is gone; a stale row is refused. */
    @Test
    public void hidesShowsAndDeletesAPost() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000003"));
        EtRmActivityTest.publishHouse(main, "朝阳小区顶层");
        MreActivity mine = mine(main);
        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> mine.reItems.get(0).getStatus().equals("0"));
        assertEquals("上架", ((TextView) mine.glist.getAdapter().getView(0, null, mine.glist).findViewById(R.id.dtxt)).getText());
        assertFalse(listed(main, "朝阳小区顶层"));
        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> mine.reItems.get(0).getStatus().equals("1"));
        assertTrue(listed(main, "朝阳小区顶层"));

        MreActivity other = mine(main);
        tap(other.glist, 0, R.id.deg);
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        waitFor(() -> other.reItems.isEmpty());
        assertEquals("删除成功", toast());
        assertFalse(listed(main, "朝阳小区顶层"));

        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> "信息不存在".equals(toast()));
        assertEquals("1", mine.reItems.get(0).getStatus());
    }
}
