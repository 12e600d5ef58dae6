package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.example.q1.mygs.Activity.CyActivityTest.clickText;
import static com.example.q1.mygs.Activity.CyActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpActivityTest extends AppTest {

    /** Me page, 我的酒店, 无忧购: with no application yet, its agreement, then the form once agreed (its industries from the server). */
    static SpActivity form(MainActivity main, MyHotel hotel) throws Exception {
        click(hotel, R.id.sprz);
        ProActivity pro = next(hotel, ProActivity.class);
        waitFor(() -> shadowOf(pro.web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(pro.web).getLastLoadDataWithBaseURL().data.contains("无忧购商家入驻协议"));
        click(pro, R.id.agre);
        assertTrue(pro.isFinishing());
        SpActivity sp = next(pro, SpActivity.class);
        waitFor(() -> sp.spItems.size() == 2);
        return sp;
    }

    static void texts(SpActivity sp) {
        type(sp, R.id.uname, "张三");
        type(sp, R.id.sname, "张三百货");
        type(sp, R.id.dttxt, "中心街2号");
        type(sp, R.id.uphone, "13620000099");
        type(sp, R.id.sfnum, "110101199001011234");
        // The last field typed in keeps the focus, which the pickers read (Robolectric tracks it apart).
        shadowOf(sp).setCurrentFocus(sp.findViewById(R.id.sfnum));
    }

    /**
     * The application: the form with its industry and region pickers and three photos is
     * submitted; 无忧购 then tells it is under review.
     */
    @Test
    public void appliesForAShop() throws Exception {
        MainActivity main = signIn("13620000004");
        click(main, R.id.mhtlin);
        MyHotel hotel = next(main, MyHotel.class);
        SpActivity sp = form(main, hotel);
        texts(sp);
        click(sp, R.id.chre);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("食品零食", sp.etcp.getText().toString());
        click(sp, R.id.arre);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", sp.etar.getText().toString());
        for (int id : new int[]{R.id.sfz, R.id.sff, R.id.zp}) {
            pick(sp, id);
        }
        click(sp, R.id.suit);
        waitFor(sp::isFinishing);
        assertEquals("申请已提交，请等待审核", toast());

        click(hotel, R.id.sprz);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("您的开店申请已提交，正在审核中", ((TextView) status.findViewById(R.id.dgtxt)).getText().toString());
        status.findViewById(R.id.osure).performClick();
        assertFalse(status.isShowing());
        assertEquals(null, shadowOf(hotel).getNextStartedActivity());
    }

    /**
     * Back on a fresh form keeps a draft, which the form shows again; with no industry picked the
     * form says so and the server refuses the application.
     */
    @Test
    public void draftAndRefusal() throws Exception {
        MainActivity main = signIn("13620000005");
        click(main, R.id.mhtlin);
        MyHotel hotel = next(main, MyHotel.class);
        SpActivity sp = form(main, hotel);
        texts(sp);
        click(sp, R.id.spback);
        assertTrue(sp.isFinishing());

        SpActivity again = form(main, hotel);
        assertEquals("张三", again.uname.getText().toString());
        assertEquals("张三百货", again.sname.getText().toString());
        for (int id : new int[]{R.id.sfz, R.id.sff, R.id.zp}) {
            pick(again, id);
        }
        click(again, R.id.suit);
        assertEquals("行业未选择", toast());
        assertFalse(again.isFinishing());
    }
}
