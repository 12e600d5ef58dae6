package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.AppTest;
import com.example.q1.mygs.R;
import com.king.app.updater.AppUpdater;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeLinksTest extends AppTest {

    /** The update dialog that the start offers, or null. */
    static Dialog update() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.dgtxt);
            if (dialog.isShowing() && text != null && text.getText().toString().equals("新增商城秒杀提醒")) {
                return dialog;
            }
        }
        return null;
    }

    /** The web page at an address the app opens, as the server answers it (an error status throws). */
    static String page(String url) throws Exception {
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return page.useDelimiter("\\A").next();
        }
    }

    /**
     * The start: the user agreement accepted, with its permissions granted, it offers the newer
     * app build, which downloads on OK; the popup ad and a banner open their pages, which the server answers; a banner page that needs the login opens
     * Login for a user signed out.
     */
    @Test
    public void popupAdBannersAndUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.bntxt) != null) {
                dialog.findViewById(R.id.bntxt).performClick();
            }
        }
        waitFor(() -> update() != null);
        update().findViewById(R.id.osure).performClick();
        assertTrue(AppUpdater.getRequests().toString(), AppUpdater.getRequests().stream()
                .anyMatch(request -> request.matches("http://127\\.0\\.0\\.1:\\d+/download/mygs-2\\.apk -> kuaisou\\.apk")));

        waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.getContentView().findViewById(R.id.dsp) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mg).performClick();
        PsActivity ad = next(main, PsActivity.class);
        assertTrue(ad.getIntent().getStringExtra("url").endsWith("/h5/newcomer"));
        assertTrue(page(ad.getIntent().getStringExtra("url")).contains("<h3>新人专享</h3>"));

        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.baner)).getChildAt(0);
        waitFor(() -> banners.getChildCount() == 2);
        banners.getChildAt(0).performClick();
        PsActivity page = next(main, PsActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/h5/article\\?id=1"));
        assertTrue(page(page.getIntent().getStringExtra("url")).contains("<h3>用户服务协议</h3>"));
        banners.getChildAt(1).performClick();
        next(main, Login.class);
    }
}
