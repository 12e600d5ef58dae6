/*
 * Builds and shows a progress dialog that puts a message on a rounded, mostly opaque black panel,
 * and dismisses it again. createLoadingDialog does its view work on the main thread. Called from
 * another thread, it posts itself there and blocks until the shown dialog comes back.
 */
package com.example.q1.mygs.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.q1.mygs.R;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The progress dialog shown while a request runs: a spinner over the given text. A caller on a
 * worker thread (MsFragment's contact import) gets it made on the main thread and waits for it.
 */
public class Loading {

    public static Dialog createLoadingDialog(final Context context, final String msg) {
        // Off the main thread, the task re-enters this method on the main looper, where it takes
        // the direct path, and get blocks until that returns. A failure while building arrives
        // wrapped and is rethrown unchecked.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<Dialog> task = new FutureTask<>(new Callable<Dialog>() {
                @Override
                public Dialog call() {
                    return createLoadingDialog(context, msg);
                }
            });
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil.dp2px(context, 8));
        // ARGB colour: alpha 0xCC, which is 204 of 255, over black.
        bg.setColor(0xCC000000);
        view.setBackground(bg);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Transparent, so only the rounded panel shows and not the window's default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
