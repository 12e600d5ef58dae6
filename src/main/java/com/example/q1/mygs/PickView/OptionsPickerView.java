/*
 * Builds the dialog's views in code: a bar holding 取消, the title and 确定 sits over a row of three
 * equal-width wheels, all styled from the builder. setPicker must be called before show so that
 * the wheels have adapters. It stores the second- and third-level lists, which fill reads from the
 * item-selected listeners. Each refill puts the lower wheels back at index 0 under the new parent.
 */
package com.example.q1.mygs.PickView;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Weel.WheelAdapter;
import com.example.q1.mygs.Weel.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with two or three linked wheels: the second lists the entries under the first
 * one's pick, the third those under the second's. "确定" reports the picked indices to the
 * OnOptionsSelectListener and closes; "取消" just closes.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    /**
     * Indices 0 to 2 are the first-, second- and third-level wheels. The third wheel is always
     * created, and setPicker hides it when there is no third level.
     */
    private final WheelView[] wheels = new WheelView[3];
    /**
     * options2 is a list of lists indexed by the first wheel's position. options3 is a list of
     * lists of lists, indexed by the first wheel's position and then the second's. A null options3
     * means there are only two levels.
     */
    private List options2;
    private List options3;

    OptionsPickerView(final OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        TextView title = button(builder.title);
        title.setTextColor(Color.BLACK);
        final TextView submit = button("确定");
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take the space left between the two buttons,
        // which pushes 确定 to the right edge.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(builder.context);
            wheels[i].setCyclic(false);
            wheels[i].setTextSize(builder.contentTextSize);
            wheels[i].setTextColorCenter(builder.textColorCenter);
            wheels[i].setDividerColor(builder.dividerColor);
            // Each wheel gets an equal weight. When the third wheel is GONE, the two visible
            // wheels split the row between them.
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the three current indices are reported, and the 确定 view
                // itself is passed as the fourth argument.
                dialog.dismiss();
                builder.listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                        wheels[2].getCurrentItem(), submit);
            }
        });
        // Moving the first wheel refills both lower wheels. Moving the second refills only the
        // third, because fill(2) skips the second wheel.
        wheels[0].setOnItemSelectedListener(index -> fill(1));
        wheels[1].setOnItemSelectedListener(index -> fill(2));
    }

    private TextView button(String text) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.rgb(5, 122, 255));
        int pad = (int) (15 * builder.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setPicker(List options1, List options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List options1, List options2, List options3) {
        this.options2 = options2;
        this.options3 = options3;
        wheels[0].setAdapter(new ListAdapter(options1));
        // Putting the first wheel back at its top entry makes fill(1) read index 0 and build the
        // lower wheels for it.
        wheels[0].setCurrentItem(0);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(1);
    }

    /** Refills wheel `from` (and the ones after it) for the picks made on the wheels before it. */
    private void fill(int from) {
        int i1 = wheels[0].getCurrentItem();
        if (from == 1) {
            // This runs before the third wheel is filled, so wheels[1].getCurrentItem() below
            // reads the 0 just set, not the old index.
            wheels[1].setAdapter(new ListAdapter(at(options2, i1)));
            wheels[1].setCurrentItem(0);
        }
        if (options3 != null) {
            // Example: with first pick 2 and second pick 1, the third wheel shows
            // options3.get(2).get(1). A missing or short list on the way gives an empty wheel
            // through at.
            wheels[2].setAdapter(new ListAdapter(at(at(options3, i1), wheels[1].getCurrentItem())));
            wheels[2].setCurrentItem(0);
        }
    }

    /**
     * Returns the i-th inner list. It returns an empty list when lists is null, when i is past its
     * end or when the entry is null, so a parent with no children shows an empty wheel. Entries
     * are cast to List, so each must be a List or null.
     */
    private static List at(List lists, int i) {
        return lists != null && i < lists.size() && lists.get(i) != null ? (List) lists.get(i) : Collections.emptyList();
    }

    public void show() {
        // The window's gravity and size are set once it is shown. The dialog then sits at the
        // bottom, spans the full width and wraps its height around the bar and wheels.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Exposes a plain list to WheelView. items comes from at or from setPicker's options1 and must
     * not be null, because size() is called on it directly.
     */
    private static class ListAdapter implements WheelAdapter<Object> {
        private final List items;

        ListAdapter(List items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }
    }
}
