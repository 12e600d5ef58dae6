// Plain stand-in for the EaseUI chat kit: tells of a new message in the status bar.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private static final String CHANNEL = "chat";
    private static final int NOTIFY_ID = 341;

    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public void notify(EMMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posts under one fixed id, so each message replaces the last; unlike EaseUI's notifier,
        // this plays no tone and does not vibrate.
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText("发来一条新消息")
                .setAutoCancel(true)
                .build());
    }
}
