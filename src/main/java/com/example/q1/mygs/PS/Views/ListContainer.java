/*
 * Two RecyclerViews side by side: a fixed 85dp type column and a goods list that takes the
 * remaining width. The type adapter is built in the constructor. The goods adapter is built only
 * in setAddClick, so setMapp must come first. The section indexer is supplied from outside. Until
 * it is set, a type tap only highlights the type and scrolling changes nothing.
 */
package com.example.q1.mygs.PS.Views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.adapters.FoodAdapter;
import com.example.q1.mygs.PS.adapters.TypeAdapter;
import com.example.q1.mygs.PS.utils.BaseUtils;
import com.example.q1.mygs.PS.utils.RealSectionIndexer;
import com.example.q1.mygs.Util.DensityUtil;

/**
 * The shop menu: sub-categories (BaseUtils.getTypes) on the left, goods (BaseUtils.getDatas) on
 * the right, linked through the RealSectionIndexer. Tapping a type scrolls the goods to its first
 * item; scrolling the goods checks the type of the first one shown.
 */
public class ListContainer extends LinearLayout {
    public TypeAdapter typeAdapter;
    public FoodAdapter foodAdapter;
    private final RecyclerView typeList;
    private final RecyclerView foodList;
    private final LinearLayoutManager foodLayout;
    private RealSectionIndexer mSectionIndexer;
    private MyApplication mapp;

    public ListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeList = new RecyclerView(context);
        typeList.setLayoutManager(new LinearLayoutManager(context));
        addView(typeList, new LayoutParams(DensityUtil.dp2px(context, 85), LayoutParams.MATCH_PARENT));
        foodList = new RecyclerView(context);
        foodLayout = new LinearLayoutManager(context);
        foodList.setLayoutManager(foodLayout);
        // Zero width with weight 1 makes the goods list fill whatever the type column leaves.
        addView(foodList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        typeAdapter = new TypeAdapter(BaseUtils.getTypes());
        typeAdapter.bindToRecyclerView(typeList);
        // Each time a row is attached, it gets a fresh listener. The position is looked up at
        // click time, not captured, so it stays correct after recycling.
        typeList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = typeList.getChildAdapterPosition(view);
                        // NO_POSITION means the row is being removed or the layout is pending, so
                        // the tap is ignored.
                        if (pos != RecyclerView.NO_POSITION) {
                            setpos(pos);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        foodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible position is -1 when the list is empty. The bounds check skips
                // that case and any position past the data.
                int first = foodLayout.findFirstVisibleItemPosition();
                if (mSectionIndexer != null && first >= 0 && first < BaseUtils.getDatas().size()) {
                    typeAdapter.setChecked(mSectionIndexer.getSectionForPosition(first));
                }
            }
        });
    }

    /**
     * Must come before setAddClick, which passes mapp to the adapter it builds.
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    /** Builds the goods adapter, whose add and subtract taps go to addClick. */
    public void setAddClick(AddWidget.OnAddClick addClick) {
        // Each call builds a new adapter and binds it in place of any earlier one.
        foodAdapter = new FoodAdapter(BaseUtils.getDatas(), addClick);
        foodAdapter.setMapp(mapp);
        foodAdapter.bindToRecyclerView(foodList);
    }

    public void setmSectionIndexer(RealSectionIndexer mSectionIndexer) {
        this.mSectionIndexer = mSectionIndexer;
    }

    public RealSectionIndexer getmSectionIndexer() {
        return mSectionIndexer;
    }

    /** Checks type pos and scrolls the goods to the indexer's position for it. */
    public void setpos(int pos) {
        typeAdapter.setChecked(pos);
        if (mSectionIndexer != null) {
            // An offset of 0 puts the first goods item of that section at the top of the list.
            foodLayout.scrollToPositionWithOffset(mSectionIndexer.getPositionForSection(pos), 0);
        }
    }
}
