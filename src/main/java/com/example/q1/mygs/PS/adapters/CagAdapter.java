/*
 * Each bind shows a line's title and total and wraps the host's listener in a new CartClick that
 * holds this adapter. A refused change therefore rolls back the count and redraws the cart list.
 * setMapp must be called before rows bind, because CartClick reads the shop id from mapp when it
 * posts.
 */
package com.example.q1.mygs.PS.adapters;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.List;

/**
 * The cart sheet's lines (WmActivity, GsActivity): title, line total and an AddWidget whose
 * changes are saved in the server cart like the menu's (FoodAdapter.CartClick).
 */
public class CagAdapter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {
    AddWidget.OnAddClick onAddClick;
    MyApplication mapp;

    public CagAdapter(@Nullable List<FoodBean> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.cag_layout, data);
        this.onAddClick = onAddClick;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodBean item) {
        ((TextView) helper.getView(R.id.cname)).setText(item.getDhItem().getTitle());
        // Price times the picked count. For example, 3.5 × 4 gives 14.0, formatted by getstr.
        double total = item.getDhItem().getPrice() * item.getSelectCount();
        ((TextView) helper.getView(R.id.cprice)).setText("¥" + DensityUtil.getstr(total));
        ((AddWidget) helper.getView(R.id.addwidget)).setData(
                new FoodAdapter.CartClick(mapp, helper.itemView.getContext(), onAddClick, this), item);
    }
}
