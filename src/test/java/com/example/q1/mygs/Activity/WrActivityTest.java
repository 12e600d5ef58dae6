/*
 * Drives one job-seeker post through the app under Robolectric. It is created from the release
 * screen with a photo, then reopened from the my-posts list and edited with a new pay and photo.
 * Each save is followed by reopening the list so the server's data is what gets checked.
 */
package com.example.q1.mygs.Activity;

import android.widget.ListView;


import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.Item.WrItem;
import com.example.q1.mygs.R;

import org.junit.Test;

import static com.example.q1.mygs.Activity.EtRmActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class WrActivityTest extends AppTest {

    /** My job-seeker post edited with a new photo: the post itself changes, no second one appears. */
    @Test
    public void editsAJobSeekerWithANewPhoto() throws Exception {
        MainActivity main = RwActivtyTest.mePage("13670000008");
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.qztxt);
        RwActivty rw = next(wre, RwActivty.class);
        type(rw, R.id.etnam, "钱七");
        type(rw, R.id.yedit, "1992");
        click(rw, R.id.sclin);
        ((ListView) RmActivityTest.popup().findViewById(R.id.list)).performItemClick(null, 1, 1);
        for (int field : new int[]{R.id.scedt, R.id.wclas, R.id.sket, R.id.wcity, R.id.infoedit}) {
            type(rw, field, "北京");
        }
        type(rw, R.id.wmon, "6000");
        type(rw, R.id.wyet, "3");
        type(rw, R.id.phon, "13670000008");
        RmActivityTest.pickPhoto(rw, rw.findViewById(R.id.phlin));
        click(rw, R.id.rebtn);
        // Waits for the release screen to close before the list opens, so the list is read after
        // the post.
        waitFor(rw::isFinishing);

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        // The list fills from the server's answer through the main looper, so the test polls until
        // exactly one entry is there.
        waitFor(() -> mine.wrItems.size() == 1);
        WrItem before = mine.wrItems.get(0);
        tap(mine.glist2, 0, R.id.edit);
        WrActivity edit = next(mine, WrActivity.class);
        assertEquals("钱七", edit.etnam.getText().toString());
        // A blank name must be refused with this toast while the edit screen stays open for the
        // retry below.
        type(edit, R.id.etnam, "");
        click(edit, R.id.rebtn);
        assertEquals("姓名为空", toast());
        type(edit, R.id.etnam, "钱七");
        type(edit, R.id.wmon, "9000");
        RmActivityTest.pickPhoto(edit, edit.findViewById(R.id.phlin));
        click(edit, R.id.rebtn);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());

        click(main, R.id.mre);
        MreActivity again = next(main, MreActivity.class);
        // Waiting on the new pay as well as the count makes sure the list shows the edited record,
        // not only some record.
        waitFor(() -> again.wrItems.size() == 1 && again.wrItems.get(0).getRemuneration().equals("9000"));
        WrItem saved = again.wrItems.get(0);
        // Id, job and education are joined into one string, so equal strings show the same record
        // was changed in place.
        assertEquals(before.getId() + before.getJob() + before.getXueli(), saved.getId() + saved.getJob() + saved.getXueli());
        assertNotEquals(before.getImage(), saved.getImage());
    }
}
