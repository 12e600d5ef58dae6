/*
 * Signs a user in, opens settings from the main screen and taps sign out, then checks that a new
 * MainActivity leads on to Login, that the application's load flag and stored token are cleared,
 * and that the first main screen's me page now reads 点击登录 with its profile row opening Login.
 */
package com.example.q1.mygs.Activity;

import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SetActivityTest extends AppTest {

    /** Settings, sign out: MainActivity opens Login; the me page asks to sign in and the profile row leads to Login. */
    @Test
    public void signsOut() throws Exception {
        MainActivity main = signIn("13940000011");
        click(main, R.id.setig);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.outbtn);
        MainActivity again = next(set, MainActivity.class);
        next(again, Login.class);
        assertFalse(((MyApplication) main.getApplication()).isIsload());
        // With an empty default, a token that was removed and one that was set to empty both read
        // as "", so either passes.
        assertEquals("", ((MyApplication) main.getApplication()).getSp().getString("token", ""));
        UsActivityTest.back(main);
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.txtnam)).getText().toString());
        click(main, R.id.uslin);
        next(main, Login.class);
    }
}
