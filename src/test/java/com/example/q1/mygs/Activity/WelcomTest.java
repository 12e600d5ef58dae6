package com.example.q1.mygs.Activity;

import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WelcomTest extends AppTest {

    /**
     * Welcom loads the home data and opens MainActivity: the home page shows the seeded categories
     * and flash-sale goods, the me page is signed out and lists each entry once; the middle tab has its word.
     */
    @Test
    public void startsOnTheHomeFeed() throws Exception {
        MainActivity main = start();
        StringBuilder texts = texts(main.getWindow().getDecorView(), new StringBuilder());
        for (String category : new String[]{"水果", "零食", "日用"}) {
            assertTrue(texts.toString(), texts.indexOf("[" + category + "]") >= 0);
        }
        assertTrue(texts.toString(), texts.indexOf("[苹果 1kg]") >= 0);
        assertTrue(texts.toString(), texts.indexOf("[点击登录]") >= 0 && texts.indexOf("[首页/我的]") >= 0);
        for (String entry : new String[]{"收货地址", "我的收藏", "我的优惠券", "我的入驻", "我的发布", "发布信息", "发布招聘", "我的足迹", "我的订单"}) {
            assertEquals(entry, texts.indexOf("[" + entry + "]"), texts.lastIndexOf("[" + entry + "]"));
        }
    }

    /** A stored token the server no longer knows gets code 1100003: the app signs out and opens Login. */
    @Test
    public void staleTokenSignsOut() throws Exception {
        MyApplication mapp = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = mapp.getSp().edit();
        editor.putString("token", "gone").putString("uid", "1").putBoolean("isload", true).commit();
        mapp.setIsload(true);
        MainActivity main = start();
        click(main, R.id.mig);
        Login login = next(main, Login.class);
        assertFalse(mapp.isIsload());
        assertEquals("", mapp.getSp().getString("token", ""));
        login.finish();
    }
}
