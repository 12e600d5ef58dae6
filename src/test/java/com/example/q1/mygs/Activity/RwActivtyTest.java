/*
 * Publishes a job-seeker post from the me page. It checks that the post comes back in the user's
 * job posts and as a Job row under the jobs entry, and that the row opens a detail showing the
 * salary and the name. mePage is the shared entry point: signed in, located, and on the me tab
 * with the user info loaded.
 */
package com.example.q1.mygs.Activity;

import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RwActivtyTest extends AppTest {

    /** Signed in and located, on the me page once it has loaded the user. */
    static MainActivity mePage(String mobile) throws Exception {
        SeActivityListingsTest.locate();
        MainActivity main = SeActivityListingsTest.located(signIn(mobile));
        click(main, R.id.mig);
        // Pausing and resuming main after the switch to the me tab reruns its resume step. The
        // wait then holds until the application has the user info.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> ((MyApplication) main.getApplication()).getUserInfo() != null);
        return main;
    }

    /** Me, my posts, seek a job: the post comes back in my job posts and under the jobs entry. */
    @Test
    public void publishesAJobSeeker() throws Exception {
        MainActivity main = mePage("13920000003");
        click(main, R.id.wrele);
        WreActivity wre = next(main, WreActivity.class);
        click(wre, R.id.qztxt);
        RwActivty rw = next(wre, RwActivty.class);
        type(rw, R.id.etnam, "赵六");
        type(rw, R.id.yedit, "1990");
        click(rw, R.id.sclin);
        ListView schools = RmActivityTest.popup().findViewById(R.id.list);
        // Clicking position 2 with a null view chooses the third entry of the school list.
        schools.performItemClick(null, 2, 2);
        type(rw, R.id.scedt, "北京大学");
        type(rw, R.id.wmon, "8000");
        type(rw, R.id.wyet, "5");
        type(rw, R.id.wclas, "厨师");
        type(rw, R.id.sket, "川菜");
        type(rw, R.id.phon, "13920000003");
        type(rw, R.id.wcity, "北京");
        type(rw, R.id.infoedit, "十年厨龄");
        click(rw, R.id.rebtn);
        // Every text field is filled, so the missing avatar is the only thing refused.
        assertEquals("头像为空", toast());
        RmActivityTest.pickPhoto(rw, rw.findViewById(R.id.phlin));
        click(rw, R.id.rebtn);
        waitFor(rw::isFinishing);
        assertEquals("发布成功", toast());

        click(main, R.id.mre);
        MreActivity mine = next(main, MreActivity.class);
        waitFor(() -> mine.wrItems.size() == 1);
        assertEquals("厨师", mine.wrItems.get(0).getJob());

        click(main, R.id.mig);
        SeActivity jobs = SeActivityListingsTest.entry(main, R.id.wklin);
        int row = 0;
        // The scan for the post's skill text fails with IndexOutOfBoundsException if the post
        // never arrives.
        while (!jobs.arrayList.get(row).getData().contains("川菜")) {
            row++;
        }
        assertEquals("Job", jobs.arrayList.get(row).getModel());
        jobs.plist.performItemClick(null, row, row);
        WdActivity detail = next(jobs, WdActivity.class);
        // The detail fills in asynchronously, so the wait is on the shown salary text and not on a
        // field.
        waitFor(() -> texts(detail.getWindow().getDecorView(), new StringBuilder()).toString().contains("[8000元/月]"));
        assertTrue(texts(detail.getWindow().getDecorView(), new StringBuilder()).toString().contains("[姓名:赵六]"));
    }
}
