package com.example.q1.mygs.Util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag-to-dismiss for an unread badge: the badge follows the finger; released farther than
 * three badge heights from its place it is dismissed (DragListener.onCancel), otherwise it
 * springs back (onComplete).
 */
public class TipsView {
    public interface DragListener {
        void onStart();

        void onCancel();

        void onComplete();
    }

    private TipsView() {
    }

    /** The badge lives in this activity's window; the drag needs nothing more from it. */
    public static TipsView create(Activity activity) {
        return new TipsView();
    }

    public void attach(final View badge, final DragListener listener) {
        badge.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        listener.onStart();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(event.getRawX() - downX);
                        v.setTranslationY(event.getRawY() - downY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean away = Math.hypot(v.getTranslationX(), v.getTranslationY()) > 3 * v.getHeight();
                        v.setTranslationX(0);
                        v.setTranslationY(0);
                        if (away && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            listener.onCancel();
                        } else {
                            listener.onComplete();
                        }
                        return true;
                }
                return false;
            }
        });
    }
}
