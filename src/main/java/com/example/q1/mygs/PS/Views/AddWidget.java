/*
 * A horizontal row built in code with no layout file: －, count and ＋, added in that order. setData
 * must run before any tap, because onClick uses the stored food and listener without a null check.
 * The widget changes the count itself; the listener only reacts to the change.
 */
package com.example.q1.mygs.PS.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.Util.DensityUtil;

/**
 * "－ count ＋" buttons of one goods item in the shop menu or cart. A tap changes the food's
 * count by one and then tells the OnAddClick (onAddClick with the ＋ view, or onSubClick). The －
 * and the count are hidden while the count is 0.
 */
public class AddWidget extends LinearLayout implements View.OnClickListener {
    private final TextView sub;
    private final TextView count;
    private final TextView add;
    private OnAddClick onAddClick;
    private FoodBean food;

    public interface OnAddClick {
        void onAddClick(View view, FoodBean food);

        void onSubClick(FoodBean food);
    }

    public AddWidget(Context context) {
        this(context, null);
    }

    public AddWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // button() adds each view as it builds it, so the order of these calls fixes the order on
        // screen.
        sub = button("－", Color.WHITE, Color.rgb(0, 145, 255));
        count = new TextView(context);
        count.setGravity(Gravity.CENTER);
        // The 28dp minimum width keeps the buttons from shifting as the count goes from one digit
        // to two.
        count.setMinWidth(DensityUtil.dp2px(context, 28));
        addView(count);
        add = button("＋", Color.rgb(0, 145, 255), Color.WHITE);
    }

    private TextView button(String text, int fill, int textColor) {
        // A 22dp square cell with an oval background draws a circle.
        int size = DensityUtil.dp2px(getContext(), 22);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(fill);
        // Both buttons share the blue 2 px outline. － is white with blue text and ＋ is the
        // reverse, so only the ＋ looks filled.
        bg.setStroke(2, Color.rgb(0, 145, 255));
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(bg);
        tv.setOnClickListener(this);
        addView(tv, new LayoutParams(size, size));
        return tv;
    }

    public void setData(OnAddClick onAddClick, FoodBean food) {
        this.onAddClick = onAddClick;
        this.food = food;
        // At 0 the － goes GONE, so a tap can never take the count below 0. Only ＋ stays visible.
        long n = food.getSelectCount();
        count.setText(String.valueOf(n));
        sub.setVisibility(n > 0 ? VISIBLE : GONE);
        count.setVisibility(n > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // The count changes before the listener runs, so the listener sees the new value. For
        // example, ＋ on 2 sets 3 and redraws 3 at once.
        food.setSelectCount(food.getSelectCount() + (v == add ? 1 : -1));
        setData(onAddClick, food);
        // Only sub and add have this listener, so every other click here comes from －.
        if (v == add) {
            onAddClick.onAddClick(v, food);
        } else {
            onAddClick.onSubClick(food);
        }
    }
}
