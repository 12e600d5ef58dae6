/*
 * Robolectric tests, built on AppTest helpers, of a company hiring post: published from the me
 * page, found in the user's own list, viewed and edited. publish is a separate helper so that a
 * test can create the post before it starts checking. After the edit, the reloaded post is
 * compared with the one listed before, so only the edited fields may differ.
 */
package com.example.q1.mygs.Activity;


import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.example.q1.mygs.Activity.EtRmActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AwActivityTest extends AppTest {

    /** A company's hiring post published from the me page (RwActivty's merchant tab). */
    static void publish(MainActivity main) throws Exception {
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.qztxt);
        ActivityController<RwActivty> form = Robolectric.buildActivity(RwActivty.class, shadowOf(wre).getNextStartedActivity()).setup();
        RwActivty rw = form.get();
        click(rw, R.id.mcht);
        type(rw, R.id.awkm, "朝阳餐饮公司");
        type(rw, R.id.etsr, "餐饮");
        type(rw, R.id.csize, "50人");
        type(rw, R.id.etmen, "招厨师3名");
        type(rw, R.id.etpm, "13670000007");
        type(rw, R.id.eret, "包吃住");
        click(rw, R.id.tsubt);
        // Submitting before an address is picked is refused with a toast, and the form stays open.
        assertEquals("地址为空", toast());
        click(rw, R.id.arlin);
        ArActivity area = next(rw, ArActivity.class);
        // The area picker fills its field asynchronously, so the confirm waits until it holds
        // text.
        waitFor(() -> area.apet.getText().length() > 0);
        click(area, R.id.arsure);
        // Pausing and resuming stands for the form coming back to the front after the area picker
        // closes.
        form.pause().resume();
        RmActivityTest.pickPhoto(rw, rw.findViewById(R.id.hphoto));
        click(rw, R.id.tsubt);
        // The form finishes itself once the submit succeeds, so this wait covers the server's
        // answer.
        waitFor(rw::isFinishing);
        assertEquals("发布成功", toast());
    }

    /** A company's hiring post (RwActivty's merchant tab) is listed under my jobs, shown in AwActivity and edited in CkActivity. */
    @Test
    public void publishesACompanyPost() throws Exception {
        MainActivity main = RwActivtyTest.mePage("13670000007");
        publish(main);

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        // The list loads from the server, and this fresh user has exactly one post.
        waitFor(() -> mine.wrItems.size() == 1);
        mine.glist2.performItemClick(null, 0, 0);
        AwActivity post = next(mine, AwActivity.class);
        waitFor(() -> post.tname.getText().toString().equals("朝阳餐饮公司"));
        // Four fields are joined into one string so that a single assertion shows every mismatch
        // at once.
        assertEquals("餐饮 50人 招厨师3名 包吃住", post.wbelog.getText() + " " + post.penum.getText() + " " + post.pertxt.getText()
                + " " + post.pastxt.getText());
        assertEquals(mine.wrItems.get(0).getCity(), post.dttxt.getText().toString());

        // tap clicks the edit control inside row 0 of the list.
        tap(mine.glist2, 0, R.id.edit);
        CkActivity edit = next(mine, CkActivity.class);
        assertEquals("朝阳餐饮公司", edit.awkm.getText().toString());
        // An empty company name must be refused before anything is sent.
        type(edit, R.id.awkm, "");
        click(edit, R.id.tsubt);
        assertEquals("公司名字为空", toast());
        type(edit, R.id.awkm, "朝阳餐饮公司");
        type(edit, R.id.csize, "200人");
        click(edit, R.id.tsubt);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());

        // Reopening the list reads the edited post back from the server instead of from the old
        // screen.
        click(main, R.id.mre);
        MreActivity again = next(main, MreActivity.class);
        waitFor(() -> again.wrItems.size() == 1);
        WrItem saved = again.wrItems.get(0);
        WrItem before = mine.wrItems.get(0);
        // The new company size comes back in working_year, while type keeps the value it got at
        // publishing.
        assertEquals("200人 3", saved.getWorking_year() + " " + saved.getType());
        // Fields that were not edited must come through the update unchanged; they are compared as
        // one joined string.
        assertEquals(before.getTruename() + before.getJob() + before.getCity() + before.getImage() + before.getLatitude(),
                saved.getTruename() + saved.getJob() + saved.getCity() + saved.getImage() + saved.getLatitude());
    }
}
