// Plain stand-in for the Umeng share service: a share goes to the platform's app when that app is
// installed (an ACTION_SEND to its package with the link's title and URL, then onResult); with no
// such app it ends in onError saying so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new Throwable("没有安装应用"));
            }
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage())
                .setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                .putExtra(Intent.EXTRA_TEXT, web.toUrl()));
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
