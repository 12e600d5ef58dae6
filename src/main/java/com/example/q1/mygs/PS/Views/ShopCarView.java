/*
 * Every child is built in code: the total text, a 50dp round cart icon and an 18dp red badge.
 * count holds the last value given to showBadge and decides whether a tap may open the sheet. The
 * icon and the dim view react only after setBehavior. showBadge works before that and just skips
 * the collapse.
 */
package com.example.q1.mygs.PS.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

/**
 * The shop's cart bar: the cart icon (carLoc, target of the add animation) with a count badge,
 * and the cart total. A tap on the icon opens or closes the cart sheet (with blackView dimming
 * the page while it is open). updateAmount also sets the window's car_limit text: the start
 * price, the amount still missing, or "去结算" once the total is above the start price.
 */
public class ShopCarView extends FrameLayout {
    public final ImageView carLoc;
    private final TextView badge;
    private final TextView amount;
    private BottomSheetBehavior behavior;
    private int count;

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        amount = new TextView(context);
        amount.setTextColor(Color.WHITE);
        amount.setTextSize(16);
        amount.setText("¥0");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        // 80dp clears the icon, which ends at 65dp (15dp margin plus 50dp width).
        lp.leftMargin = DensityUtil.dp2px(context, 80);
        addView(amount, lp);
        carLoc = new ImageView(context);
        carLoc.setBackground(oval(Color.rgb(0, 145, 255)));
        lp = new LayoutParams(DensityUtil.dp2px(context, 50), DensityUtil.dp2px(context, 50),
                Gravity.START | Gravity.CENTER_VERTICAL);
        lp.leftMargin = DensityUtil.dp2px(context, 15);
        addView(carLoc, lp);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(11);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(oval(Color.RED));
        badge.setVisibility(GONE);
        lp = new LayoutParams(DensityUtil.dp2px(context, 18), DensityUtil.dp2px(context, 18), Gravity.START | Gravity.TOP);
        // The badge spans 52 to 70dp, so it overlaps the icon's right edge at 65dp.
        lp.leftMargin = DensityUtil.dp2px(context, 52);
        addView(badge, lp);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public void setBehavior(final BottomSheetBehavior behavior, final View blackView) {
        this.behavior = behavior;
        carLoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the sheet is expanded, a tap collapses it. Otherwise the sheet opens only
                // when count > 0, so a tap on an empty cart does nothing.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (count > 0) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // A tap on the dim layer closes the sheet.
        blackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The dim view follows the sheet's state, not the taps. It shows while the sheet
                // is dragging, settling or expanded, and hides when the sheet is collapsed or
                // hidden.
                blackView.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN ? GONE : VISIBLE);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /** Shows the number of goods in the cart; an empty cart closes the sheet. */
    public void showBadge(int total) {
        count = total;
        badge.setText(String.valueOf(total));
        badge.setVisibility(total > 0 ? VISIBLE : GONE);
        // behavior is null until setBehavior, hence the check.
        if (total == 0 && behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void updateAmount(double total, double startPrice) {
        amount.setText("¥" + DensityUtil.getstr(total));
        // Searches the whole window's view tree. If car_limit is absent, only the total is
        // updated.
        TextView limit = (TextView) getRootView().findViewById(R.id.car_limit);
        if (limit == null) {
            return;
        }
        // With startPrice 20, a total of 0 shows "¥20.0起送", because the double is appended as is.
        // A total of 12.5 shows the gap formatted from 7.5. A total equal to 20 still takes the
        // second branch. A total of 25 shows "去结算".
        if (total <= 0) {
            limit.setText("¥" + startPrice + "起送");
        } else if (total <= startPrice) {
            limit.setText("还差¥" + DensityUtil.getstr(startPrice - total) + "起送");
        } else {
            limit.setText("去结算");
        }
        // The blue background uses the same test as the "去结算" branch, total > startPrice. Every
        // other case is grey.
        limit.setBackgroundColor(total > startPrice ? Color.rgb(0, 145, 255) : Color.GRAY);
    }
}
