/*
 * Gathers the options picker's settings, with defaults, in package-private fields that
 * OptionsPickerView's constructor reads. Each setter returns this, so calls can be chained.
 * build() makes a new picker from the values held at that moment. Changing the title, colours or
 * text size afterwards does not alter a picker already built, because the constructor reads them
 * only once.
 */
package com.example.q1.mygs.PickView;

import android.content.Context;
import android.graphics.Color;

/**
 * Collects the options picker's title, colours and text size, then builds the dialog.
 */
public class OptionsPickerBuilder {
    final Context context;
    final OnOptionsSelectListener listener;
    String title = "";
    int dividerColor = Color.rgb(210, 210, 210);
    int textColorCenter = Color.rgb(42, 42, 42);
    int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
