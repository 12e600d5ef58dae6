// Plain stand-in for the EaseUI chat kit: its set-up, the user profile provider and the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private EMOptions options;
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProfileProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        this.options = options;
        if (notifier == null) {
            notifier = new EaseNotifier(context);
        }
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    /** The kit's own chat screens are the foreground ones it knows of; this stand-in has none. */
    public boolean hasForegroundActivies() {
        return false;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
