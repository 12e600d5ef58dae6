// Plain stand-in for the ShareInstall install-attribution service: the parameters are those of the
// launch Intent's data URI (its query parameters as a JSON object, "{}" without any); a registration
// report is counted.
package com.sh.sdk.shareinstall;

import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();

    private int registrations;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void getInfo(Intent intent, AppGetInfoListener listener) {
        JSONObject info = new JSONObject();
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    info.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        listener.onGetInfoFinish(info.toString());
    }

    public synchronized void reportRegister() {
        registrations++;
    }

    public synchronized int getRegistrations() {
        return registrations;
    }
}
