/*
 * Robolectric tests of my posts. A published house is taken down, put up again and deleted, and
 * after each step listed() checks it against the home houses list. A worker and a store published
 * by the same user are edited and then read back. listed() reopens the houses entry on every call,
 * so it reflects the server's current listings.
 */
package com.example.q1.mygs.Activity;

import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.fItem;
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
        // The title is matched anywhere in a row's data, not only as the whole text.
        return houses.arrayList.stream().anyMatch(row -> row.getData().contains(title));
    }

    /** My house taken down leaves the listings, put up comes back, deleted (asked with 取消 and 确定) is gone; a stale row is refused. */
    @Test
    public void hidesShowsAndDeletesAPost() throws Exception {
        // Location is set before sign-in and applied to the main screen, so the house can be
        // published and listed.
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000003"));
        EtRmActivityTest.publishHouse(main, "朝阳小区顶层");
        MreActivity mine = mine(main);
        // Tapping dtxt toggles row 0; after the first tap the status is "0" and the button offers
        // 上架 again.
        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> mine.reItems.get(0).getStatus().equals("0"));
        // getView builds a fresh row from the adapter, so the label comes from the current item
        // data.
        assertEquals("上架", ((TextView) mine.glist.getAdapter().getView(0, null, mine.glist).findViewById(R.id.dtxt)).getText());
        assertFalse(listed(main, "朝阳小区顶层"));
        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> mine.reItems.get(0).getStatus().equals("1"));
        assertTrue(listed(main, "朝阳小区顶层"));

        // The delete runs on a second my-posts screen, so mine still holds the old row for the
        // last check.
        MreActivity other = mine(main);
        tap(other.glist, 0, R.id.deg);
        String asked = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(asked, asked.contains("[确定删除？]") && asked.contains("[取消]") && asked.contains("[确定]"));
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        waitFor(() -> other.reItems.isEmpty());
        assertEquals("删除成功", toast());
        assertFalse(listed(main, "朝阳小区顶层"));

        // mine still shows the deleted post; toggling it is refused by the server, and its status
        // stays "1".
        tap(mine.glist, 0, R.id.dtxt);
        waitFor(() -> "信息不存在".equals(toast()));
        assertEquals("1", mine.reItems.get(0).getStatus());
    }

    /** Me, my posts, offer a life service: a worker on the personal form, with photos and both ID card sides. */
    static void publishWorker(MainActivity main) throws Exception {
        LiveActivity live = LiveActivityTest.workerForm(main, "13670000000");
        // shoot attaches the photos to sff before submitting.
        LiveActivityTest.shoot(live, live.sff);
        click(live, R.id.submit);
        waitFor(live::isFinishing);
    }

    /**
     * Builds the row at position from the adapter and reads its unam text, whether or not the row
     * is on screen.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.unam)).getText().toString();
    }

    /** The services tab lists my worker and my store; ElActivity and MetActivity edit them, keeping the rest. */
    @Test
    public void servicesTabEditsAWorkerAndAStore() throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn("13670000005"));
        publishWorker(main);
        SActivityTest.publishStore(main);
        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.fItems.size() == 2);
        // The store is listed first and the worker second.
        assertEquals("社区修鞋铺 孙师傅", name(mine.glist3, 0) + " " + name(mine.glist3, 1));

        tap(mine.glist3, 1, R.id.edit);
        ElActivity el = next(mine, ElActivity.class);
        waitFor(() -> el.nadt.getText().toString().equals("孙师傅"));
        assertEquals("管道疏通", el.sret.getText().toString());
        // An empty name is refused with a toast, and the screen does not finish.
        type(el, R.id.nadt, "");
        click(el, R.id.submit);
        assertEquals("姓名为空", toast());
        type(el, R.id.nadt, "孙师傅");
        // The fee entered here is read back at the end as the worker's remuneration, 120.
        type(el, R.id.fee, "120");
        click(el, R.id.submit);
        waitFor(el::isFinishing);
        assertEquals("修改成功", toast());

        tap(mine.glist3, 0, R.id.edit);
        MetActivity met = next(mine, MetActivity.class);
        waitFor(() -> met.tsret.getText().toString().equals("社区修鞋铺"));
        // tfee holds the store's service text, read back later through getService.
        type(met, R.id.tfee, "修鞋配钥匙");
        click(met, R.id.tmit);
        waitFor(met::isFinishing);
        assertEquals("修改成功", toast());

        click(main, R.id.mre);
        MreActivity again = next(main, MreActivity.class);
        waitFor(() -> again.fItems.size() == 2);
        fItem store = again.fItems.get(0);
        fItem worker = again.fItems.get(1);
        // One joined string checks the edits and the kept fields together: the store's new
        // service, 3 images and address; the worker's 120, skill, name and 3 images.
        assertEquals("修鞋配钥匙 3 北京市朝阳区 | 120 管道疏通 孙师傅 3", store.getService() + " " + store.getImages().length + " "
                + store.getAddress() + " | " + worker.getRemuneration() + " " + worker.getSkill() + " " + worker.getTruename()
                + " " + worker.getImages().length);
        // Position 1, the worker, is clicked with a null view and opens its detail screen.
        again.glist3.performItemClick(null, 1, 1);
        SdActivity shown = next(again, SdActivity.class);
        waitFor(() -> shown.sertxt.getText().toString().equals("管道疏通"));
    }
}
