// Plain stand-in for the Umeng share service: sign-in through another app hands back the profile a
// run set with setProfile (keys as the SDK's: uid, name, iconurl, ...), or an error when none was.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> PROFILES = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Sets (or with null clears) the profile the platform's app hands back at sign-in. */
    public static synchronized void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            PROFILES.remove(platform);
        } else {
            PROFILES.put(platform, new HashMap<>(profile));
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = PROFILES.containsKey(platform) ? new HashMap<>(PROFILES.get(platform)) : null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile != null) {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            } else {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("授权失败：没有可用的" + platform + "账号"));
            }
        });
    }

    /** No share or sign-in waits for another app's answer here, so results need no handling. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
