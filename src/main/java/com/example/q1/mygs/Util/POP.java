/*
 * Shows a caller's view as a full-width, focusable popup at the bottom of an activity and dims
 * that activity's window while it is open. intiwv must run first, because show and dim use the
 * activity it stores. show replaces any popup already open, and the dismiss listener undims the
 * window, clears isshow and calls the OnDissListener if one is set.
 */
package com.example.q1.mygs.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A sheet at the bottom of the screen for the view a screen hands it (share targets, photo
 * source, payment, specs). The screen behind is dimmed while it shows; a touch outside or Back
 * closes it.
 */
public class POP {
    private Activity activity;
    private PopupWindow window;
    private boolean isshow;
    private OnDissListener dislister;

    public interface OnDissListener {
        void lister();
    }

    public void intiwv(Context context) {
        activity = (Activity) context;
    }

    public void show(View view) {
        // Closing the previous popup runs its dismiss listener, so the old one undims and notifies
        // before the new one opens.
        dismis();
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the popup resize when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isshow = false;
                dim(1f);
                if (dislister != null) {
                    dislister.lister();
                }
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        isshow = true;
        dim(0.5f);
    }

    public void dismis() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is open, 1 after it is
     * dismissed.
     */
    private void dim(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public boolean isIsshow() {
        return isshow;
    }

    /**
     * Only changes the flag; the popup itself is neither shown nor closed.
     */
    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public void setonDislister(OnDissListener dislister) {
        this.dislister = dislister;
    }
}
