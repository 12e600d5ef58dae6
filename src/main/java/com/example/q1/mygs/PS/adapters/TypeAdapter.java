package com.example.q1.mygs.PS.adapters;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.q1.mygs.PS.bean.TypeBean;
import com.example.q1.mygs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop menu's sub-categories beside the goods list. Each shows a badge with how many of its
 * goods are in the cart (updateBadge, keyed by TypeBean id = FoodBean gid); the checked one, set
 * by ListContainer as the goods list scrolls or a type is tapped, is highlighted.
 */
public class TypeAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {
    Map<String, Long> badges = new HashMap<>();
    int checked = 0;

    public TypeAdapter(@Nullable List<TypeBean> data) {
        super(R.layout.type_layout, data);
    }

    public void updateBadge(Map<String, Long> badges) {
        this.badges = badges;
        notifyDataSetChanged();
    }

    public void setChecked(int checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        TextView tname = (TextView) helper.getView(R.id.tname);
        tname.setText(item.getName());
        tname.setBackgroundResource(helper.getLayoutPosition() == checked ? R.color.white : R.color.bgcolor);
        TextView badge = (TextView) helper.getView(R.id.badge);
        Long count = badges.get(item.getId());
        if (count != null && count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
