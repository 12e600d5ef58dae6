/*
 * Shows a short toast whose whole view is inflated from R.layout.btoast. The message sits in its
 * bttxt view on a rounded background coloured by the success flag.
 */
package com.example.q1.mygs.Util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.q1.mygs.R;

/**
 * A short toast whose colour tells success (green) from failure (red).
 */
public class BToast {

    /** A failure message. */
    public static void showText(Context context, String text) {
        showText(context, text, false);
    }

    public static void showText(Context context, String text, boolean success) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // With a null root the layout is inflated on its own. setView below then replaces the
        // default view that makeText created.
        View view = LayoutInflater.from(context).inflate(R.layout.btoast, null);
        TextView txt = view.findViewById(R.id.bttxt);
        txt.setText(text);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil.dp2px(context, 6));
        // Both colours are ARGB with alpha 0xE6 (230 of 255), so the green or red fill is slightly
        // see-through. The 6 dp corner radius is converted through DensityUtil.dp2px.
        bg.setColor(success ? 0xE62E7D32 : 0xE6C62828);
        txt.setBackground(bg);
        toast.setView(view);
        toast.show();
    }
}
