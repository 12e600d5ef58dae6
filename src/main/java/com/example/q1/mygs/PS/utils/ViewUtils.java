package com.example.q1.mygs.PS.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * View helpers of the shop cart: dp sizes, the dot that flies from a ＋ button to the cart icon,
 * and the clear-cart confirmation.
 */
public class ViewUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Flies a small dot inside root from the tapped view to the cart icon, then removes it. */
    public static void addTvAnim(View from, View carLoc, Context context, final CoordinatorLayout root) {
        int size = dip2px(context, 16);
        int[] rootAt = new int[2], start = new int[2], end = new int[2];
        root.getLocationInWindow(rootAt);
        from.getLocationInWindow(start);
        carLoc.getLocationInWindow(end);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0, 145, 255));
        final View ball = new View(context);
        ball.setBackground(dot);
        root.addView(ball, new CoordinatorLayout.LayoutParams(size, size));
        ball.setTranslationX(start[0] - rootAt[0] + (from.getWidth() - size) / 2f);
        ball.setTranslationY(start[1] - rootAt[1] + (from.getHeight() - size) / 2f);
        ball.animate()
                .translationX(end[0] - rootAt[0] + (carLoc.getWidth() - size) / 2f)
                .translationY(end[1] - rootAt[1] + (carLoc.getHeight() - size) / 2f)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(ball);
                    }
                });
    }

    /** Asks whether to empty the cart; "清空" runs onClear. */
    public static void showClearCar(Context context, DialogInterface.OnClickListener onClear) {
        new AlertDialog.Builder(context)
                .setMessage("确定清空购物车吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("清空", onClear)
                .show();
    }
}
