/*
 * convert fills each row and wraps the host's OnAddClick in a CartClick. The path is: AddWidget
 * changes the count, CartClick posts it, and the host's listener runs only if the server accepts.
 * If the server refuses or the network fails, the count is undone and the list redrawn. setContext
 * is optional, and mapp must be set before rows bind.
 */
package com.example.q1.mygs.PS.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.PS.Views.AddWidget;
import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop menu's goods (WmActivity through ListContainer, GsActivity's search): image, title,
 * price and an AddWidget. Each add or subtract is saved in the server cart before the host's
 * OnAddClick updates its own cart.
 */
public class FoodAdapter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {
    AddWidget.OnAddClick onAddClick;
    MyApplication mapp;
    Context context;

    public FoodAdapter(@Nullable List<FoodBean> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.food_layout, data);
        this.onAddClick = onAddClick;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodBean item) {
        DhItem dhItem = item.getDhItem();
        ((TextView) helper.getView(R.id.fname)).setText(dhItem.getTitle());
        ((TextView) helper.getView(R.id.fprice)).setText("¥" + DensityUtil.getstr(dhItem.getPrice()));
        ImageView fimg = (ImageView) helper.getView(R.id.fimg);
        // Without setContext, the row's own context loads the image and shows any toasts.
        Context ctx = context == null ? helper.itemView.getContext() : context;
        // If istrue rejects the image field, the zw placeholder is loaded. The same placeholder
        // covers loading and load errors.
        if (DensityUtil.istrue(dhItem.getImage())) {
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(ctx).load(DensityUtil.wmgetimg(dhItem.getImage())).apply(options).into(fimg);
        } else {
            Glide.with(ctx).load(R.mipmap.zw).into(fimg);
        }
        AddWidget addWidget = (AddWidget) helper.getView(R.id.addwidget);
        // A new CartClick on every bind, so it holds this adapter and the current listener.
        addWidget.setData(new CartClick(mapp, ctx, onAddClick, this), item);
    }

    /**
     * Posts a food's new count (AddWidget has already set it) to the shop's server cart
     * (mobile/cart/add, number is the whole count, 0 drops the line). On success the click goes on
     * to the host; on a refusal the count is set back and the list redrawn.
     */
    static class CartClick implements AddWidget.OnAddClick {
        MyApplication mapp;
        Context context;
        AddWidget.OnAddClick onAddClick;
        /**
         * The FoodAdapter or CagAdapter that built this click; it is redrawn on rollback.
         */
        RecyclerView.Adapter adapter;

        CartClick(MyApplication mapp, Context context, AddWidget.OnAddClick onAddClick,
                RecyclerView.Adapter adapter) {
            this.mapp = mapp;
            this.context = context;
            this.onAddClick = onAddClick;
            this.adapter = adapter;
        }

        @Override
        public void onAddClick(View view, FoodBean food) {
            // Add passes the ＋ view on to the host's onAddClick; subtract has no view.
            post(view, food, 1);
        }

        @Override
        public void onSubClick(FoodBean food) {
            post(null, food, -1);
        }

        void post(final View view, final FoodBean food, final int step) {
            // number is the whole count after the tap, not the change. For example, ＋ on 2 sends
            // "3", and − on 1 sends "0".
            DensityUtil.postpr(mapp, BaseUrl.mca)
                    .params("shop_id", mapp.getSpid())
                    .params("items_id", food.getDhItem().getId())
                    .params("number", food.getSelectCount() + "")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                // This one code is checked before success. It rolls back the count
                                // and calls DensityUtil.outl with mapp and context.
                                if (obj.getString("code").equals("1100003")) {
                                    back(food, step);
                                    DensityUtil.outl(mapp, context);
                                } else if (obj.getBoolean("success")) {
                                    // The host hears of the change only after the server accepts
                                    // it, so the host's cart follows the server's.
                                    if (step > 0) {
                                        onAddClick.onAddClick(view, food);
                                    } else {
                                        onAddClick.onSubClick(food);
                                    }
                                } else {
                                    back(food, step);
                                    BToast.showText(context, obj.getString("message"), false);
                                }
                            } catch (JSONException e) {
                                // A body that fails to parse, or lacks "code", "success" or
                                // "message", ends here. It is only logged: the count keeps its new
                                // value and the host is not told.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network failure undoes the count and shows the cutnet string.
                            back(food, step);
                            BToast.showText(context, context.getString(R.string.cutnet), false);
                        }
                    });
        }

        void back(FoodBean food, int step) {
            // Subtracting step reverses the tap: an add goes from 3 back to 2, and a subtract from
            // 2 back to 3. The redraw rebinds rows so that AddWidget shows the restored count.
            food.setSelectCount(food.getSelectCount() - step);
            adapter.notifyDataSetChanged();
        }
    }
}
