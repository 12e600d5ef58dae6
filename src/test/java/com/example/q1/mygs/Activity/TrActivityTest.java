/*
 * Opens a shop's 商家 tab through DwActivityTest.shop and checks that the licence screen loads both
 * of its images. The details helper is static, so other tests can reach the loaded 商家 tab.
 */
package com.example.q1.mygs.Activity;

import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;

import org.junit.Test;

import static com.example.q1.mygs.Activity.SeActivityTest.frame;

public class TrActivityTest extends AppTest {

    /** The shop's 商家 tab, once loaded. */
    static WmActivity details(String mobile) throws Exception {
        WmActivity wm = DwActivityTest.shop(mobile, 0);
        // Id 1002 is the 商家 tab; the wait ends once the shop's address shows in the pager.
        click(wm, 1002);
        waitFor(() -> frame() && texts(wm.findViewById(R.id.viewpager), new StringBuilder()).indexOf("[中心街1号]") >= 0);
        return wm;
    }

    /** 营业资质 on the shop's 商家 tab loads the shop's two licence images. */
    @Test
    public void showsLicences() throws Exception {
        WmActivity wm = details("13630000082");
        click(wm, R.id.tqlin);
        TrActivity tr = next(wm, TrActivity.class);
        ImageView one = tr.findViewById(R.id.img1);
        ImageView other = tr.findViewById(R.id.img2);
        // Each image's tag is read as a Glide Request; both must be present and complete before
        // the wait ends.
        waitFor(() -> frame() && one.getTag() != null && ((Request) one.getTag()).isComplete()
                && other.getTag() != null && ((Request) other.getTag()).isComplete());
    }
}
