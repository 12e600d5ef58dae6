// Plain stand-in for the Umeng push service: registers the device (its token is derived from the
// app's package), keeps the aliases and the notification tap handler the app sets; delivers nothing.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
        handler.post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
    }

    /** Keeps the alias of the given type (one alias per type); answers through the callback. */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        handler.post(() -> callback.onMessage(true, "alias " + type + "=" + alias));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean had = alias != null && alias.equals(aliases.get(type));
        if (had) {
            aliases.remove(type);
        }
        handler.post(() -> callback.onMessage(had, had ? "deleted" : "no such alias"));
    }

    public String getAlias(String type) {
        return aliases.get(type);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
