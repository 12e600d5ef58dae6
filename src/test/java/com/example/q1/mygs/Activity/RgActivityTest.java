/*
 * Drives registration from the login screen against the test server. It asks for an SMS code and
 * checks that a mistyped password repeat and a wrong code are each refused while the screen stays
 * open. It then registers with the real code and signs in with the new password, which leaves the
 * app's preferences marked as signed in and holding a token.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RgActivityTest extends AppTest {

    /**
     * Me page, Login, register (a mistyped repeat of the password refused) with the SMS code the
     * server sent, then sign in with the new password.
     */
    @Test
    public void registersAndSignsIn() throws Exception {
        Login login = login(start());
        click(login, R.id.rgtxt);
        RgActivity rg = next(login, RgActivity.class);
        type(rg, R.id.phtxt, "13800000001");
        click(rg, R.id.getcode);
        // The code exists on the server only once the request has gone through, so the test waits
        // for it before reading it into the form.
        waitFor(() -> server.smsCode("13800000001") != null);
        settle();
        type(rg, R.id.namtxt, "li");
        type(rg, R.id.pstxt, "pw123456");
        type(rg, R.id.rpstxt, "pw123465");
        type(rg, R.id.cotxt, server.smsCode("13800000001"));
        click(rg, R.id.rgbtn);
        assertEquals("密码不一致", toast());
        type(rg, R.id.rpstxt, "pw123456");
        type(rg, R.id.cotxt, "000000");
        click(rg, R.id.rgbtn);
        // A wrong code is refused only after the server answers, so the toast is waited for rather
        // than asserted at once.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(rg.isFinishing());

        type(rg, R.id.cotxt, server.smsCode("13800000001"));
        click(rg, R.id.rgbtn);
        waitFor(rg::isFinishing);

        type(login, R.id.lgph, "13800000001");
        type(login, R.id.lgps, "pw123456");
        click(login, R.id.pslgbtn);
        waitFor(login::isFinishing);
        MyApplication mapp = (MyApplication) login.getApplication();
        assertTrue(mapp.getSp().getBoolean("isload", false));
        assertFalse(mapp.getSp().getString("token", "").isEmpty());
    }
}
