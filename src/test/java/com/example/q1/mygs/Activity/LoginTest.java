/*
 * Exercises the sign-in screen's paths: SMS code, refused input, WeChat sign-in that first needs a
 * bound phone, and password reset. signedIn counts a sign-in only when the application's in-memory
 * flag, the stored isload flag and a non-empty stored token all agree, and the tests call it after
 * the Login screen finishes. The WeChat and reset tests clear the shared preferences and build a
 * fresh Login, so the later sign-in starts from a signed-out state.
 */
package com.example.q1.mygs.Activity;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    static boolean signedIn(Login login) {
        MyApplication mapp = (MyApplication) login.getApplication();
        // getString falls back to an empty string when no token was stored, so an empty token
        // counts as not signed in.
        return mapp.isIsload() && mapp.getSp().getBoolean("isload", false)
                && !mapp.getSp().getString("token", "").isEmpty();
    }

    /** SMS sign-in: a wrong code is refused, the code the server sent signs in. */
    @Test
    public void signsInBySms() throws Exception {
        Login login = login(start());
        type(login, R.id.lgph, "13800000002");
        click(login, R.id.getcode);
        waitFor(() -> server.smsCode("13800000002") != null);
        settle();
        // A fixed code that the server did not send must be refused, and the screen must stay
        // open.
        type(login, R.id.lgcod, "000000");
        click(login, R.id.lgbtn);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.lgcod, server.smsCode("13800000002"));
        click(login, R.id.lgbtn);
        waitFor(login::isFinishing);
        assertTrue(signedIn(login));
    }

    /** Empty or malformed input is refused before any request. */
    @Test
    public void refusesBadInput() throws Exception {
        Login login = login(start());
        // "123" fails the phone check, so tapping getcode only shows a toast.
        type(login, R.id.lgph, "123");
        click(login, R.id.getcode);
        assertEquals("手机号错误", toast());
        type(login, R.id.lgph, "13800000003");
        // The phone is now valid but the password field is empty, so password sign-in gets the
        // combined refusal.
        click(login, R.id.pslgbtn);
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
    }

    /** WeChat sign-in with no bound phone goes to BrdActivity; after binding, it signs in directly. */
    @Test
    public void bindsAPhoneAfterWeChat() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-1");
        profile.put("name", "wang");
        profile.put("iconurl", "http://127.0.0.1/a.png");
        // With this WeChat profile set, tapping wxlg receives uid wx-1 without a real WeChat
        // login.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile);
        Login login = login(start());
        click(login, R.id.wxlg);
        BrdActivity brd = next(login, BrdActivity.class);
        type(brd, R.id.bph, "13800000004");
        click(brd, R.id.getcode);
        waitFor(() -> server.smsCode("13800000004") != null);
        type(brd, R.id.bdcod, server.smsCode("13800000004"));
        click(brd, R.id.bdbtn);
        waitFor(brd::isFinishing);

        ((MyApplication) brd.getApplication()).getSp().edit().clear().commit();
        // The preferences were cleared above, so this new Login starts signed out. Because wx-1 is
        // now bound to a phone on the server, the same tap signs in without BrdActivity.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        click(again, R.id.wxlg);
        waitFor(again::isFinishing);
        assertTrue(signedIn(again));
        // The profile is reset so that later tests do not receive this WeChat user.
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, null);
    }

    /** Forgot password: SMS code, new password twice (a mismatch is refused), then sign in with it. */
    @Test
    public void resetsThePassword() throws Exception {
        MainActivity main = signIn("13800000005");
        ((MyApplication) main.getApplication()).getSp().edit().clear().commit();

        // The sign-in state was cleared above, so the forgot-password flow runs from a signed-out
        // Login.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.fdtxt);
        FdActivity fd = next(login, FdActivity.class);
        type(fd, R.id.phtxt, "13800000005");
        // The code from signIn above is recorded first, so the wait below passes only once the
        // server has issued a new code.
        String used = server.smsCode("13800000005");
        click(fd, R.id.getcode);
        waitFor(() -> !used.equals(server.smsCode("13800000005")));
        type(fd, R.id.cotxt, server.smsCode("13800000005"));
        click(fd, R.id.fpnext);
        FnActivity fn = next(fd, FnActivity.class);
        type(fn, R.id.pstxt, "newpass1");
        type(fn, R.id.rpstxt, "newpass2");
        click(fn, R.id.psf);
        assertEquals("密码不一致", toast());
        type(fn, R.id.rpstxt, "newpass1");
        click(fn, R.id.psf);
        // PfActivity opening shows the new password was accepted. The earlier Login is still open
        // and is used to sign in with that password.
        next(fn, PfActivity.class);

        type(login, R.id.lgph, "13800000005");
        type(login, R.id.lgps, "newpass1");
        click(login, R.id.pslgbtn);
        waitFor(login::isFinishing);
        assertTrue(signedIn(login));
    }
}
