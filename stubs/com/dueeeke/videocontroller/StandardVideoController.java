// Plain stand-in for the video renderer (dueeeke player): the player's controls; shows the title.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardVideoController extends FrameLayout {
    private final TextView title;

    public StandardVideoController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
