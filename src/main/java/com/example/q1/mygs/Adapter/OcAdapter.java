/*
 * Shows OcItem orders in rows inflated from R.layout.oc_layout and wires each row's buttons to
 * actions. The context must be an OcActivity: the constructor casts it, and the pay button calls
 * back into that activity. The application object used by the shop actions arrives only through
 * setMapp, which must run before any shop button or shop area is tapped. The view button starts
 * VActivity with order details. The shop actions store the shop id in the application object and
 * then start WmActivity.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Activity.OcActivity;
import com.example.q1.mygs.Activity.VActivity;
import com.example.q1.mygs.Activity.WmActivity;
import com.example.q1.mygs.Item.OcItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.RoundedCornersTransform;

import java.util.ArrayList;

public class OcAdapter extends BaseAdapter {
    Context context;
    ArrayList<OcItem> arrayList;
    LayoutInflater inflater;
    /**
     * This is the same object as context, cast once. A context that is not an OcActivity fails
     * with ClassCastException in the constructor.
     */
    OcActivity ocActivity;
    /**
     * Assigned only by setMapp and read only inside the shop click handlers.
     */
    MyApplication mapp;

    public OcAdapter(Context context, ArrayList<OcItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        ocActivity = (OcActivity) context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.oc_layout, null, false);
            holder.bottomView = convertView.findViewById(R.id.btmv);
            holder.orderImage = (ImageView) convertView.findViewById(R.id.omg);
            holder.shopName = (TextView) convertView.findViewById(R.id.snmae);
            holder.statusText = (TextView) convertView.findViewById(R.id.satxt);
            holder.timeText = (TextView) convertView.findViewById(R.id.tmtxt);
            holder.productTitle = (TextView) convertView.findViewById(R.id.pro);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.payImage = (ImageView) convertView.findViewById(R.id.topay);
            holder.viewImage = (ImageView) convertView.findViewById(R.id.tvalue);
            holder.shopButtonImage = (ImageView) convertView.findViewById(R.id.agmg);
            holder.shopLayout = (LinearLayout) convertView.findViewById(R.id.slin);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The bottom spacer is shown only on the last row. For example, with 3 orders it is
        // visible at position 2 and hidden at positions 0 and 1.
        if (position == arrayList.size() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }

        holder.shopName.setText(arrayList.get(position).getName());
        holder.statusText.setText(arrayList.get(position).getStatus_text());
        holder.productTitle.setText( arrayList.get(position).getTitle());
        // The order amount passes through DensityUtil.getstr before the ¥ prefix is added.
        String str = DensityUtil.getstr(arrayList.get(position).getOrder_amount());
        holder.priceText.setText("¥" + str);

        // With an image, the path is converted by DensityUtil.wmgetimg and drawn with all four
        // corners rounded by 5 dp. Without one, Glide.clear cancels any pending load and empties
        // the view, so a recycled row does not show another order's picture.
        if (DensityUtil.istrue(arrayList.get(position).getImage())) {

            String img = DensityUtil.wmgetimg(arrayList.get(position).getImage());
            int dxd = DensityUtil.dp2px(context, 5);
            RoundedCornersTransform trfrom = new RoundedCornersTransform(context, dxd);
            trfrom.setNeedCorner(true, true, true, true);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.white).transform(trfrom);
            Glide.with(context).asBitmap().load(img).apply(options).into(holder.orderImage);
        } else {
            Glide.with(context).clear(holder.orderImage);
        }

        // All three buttons are hidden first, and the switch then shows only the ones the status
        // allows. Without this reset, a recycled row would keep buttons from its previous order.
        holder.payImage.setVisibility(View.GONE);
        holder.viewImage.setVisibility(View.GONE);
        holder.shopButtonImage.setVisibility(View.GONE);


        // The status is compared as a string. "0" shows pay; "3" shows view and shop; "4" and "5"
        // show shop only. "1", "2" and any unlisted value leave all three hidden. A null status
        // makes the switch throw NullPointerException.
        switch (arrayList.get(position).getStatus()) {
            case "0":
                holder.payImage.setVisibility(View.VISIBLE);
                break;
            case "1":

                break;
            case "2":

                break;
            case "3":
                holder.viewImage.setVisibility(View.VISIBLE);
                holder.shopButtonImage.setVisibility(View.VISIBLE);
                break;
            case "4":
                holder.shopButtonImage.setVisibility(View.VISIBLE);
                break;
            case "5":
                holder.shopButtonImage.setVisibility(View.VISIBLE);
                break;
        }
        // Listeners are replaced on every bind and capture the final position, so a recycled row
        // acts on the order it currently shows. setPsion records the row before getpy receives the
        // amount and order number.
        holder.payImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocActivity.setPsion(position);
                ocActivity.getpy(arrayList.get(position).getOrder_amount(),arrayList.get(position).getOrder_no());
            }
        });
        holder.viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order id, shop id, shop name and raw image field under the keys oid,
                // sid, snam and mgth.
                Intent intent=new Intent(context, VActivity.class);
                intent.putExtra("oid",arrayList.get(position).getId());
                intent.putExtra("sid",arrayList.get(position).getShop_id());
                intent.putExtra("snam",arrayList.get(position).getName());
                intent.putExtra("mgth",arrayList.get(position).getImage());
                context.startActivity(intent);
            }
        });
        holder.shopButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is stored in the application object before WmActivity starts, and
                // "-1" is passed for both gid and id.
                mapp.setSpid(arrayList.get(position).getShop_id());
                Intent intent = new Intent(context, WmActivity.class);
                intent.putExtra("gid", "-1");
                intent.putExtra("id", "-1");
                context.startActivity(intent);
            }
        });
        // Performs the same action as shopButtonImage. Tapping a row's shop area opens the shop
        // whatever the order status is.
        holder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapp.setSpid(arrayList.get(position).getShop_id());
                Intent intent = new Intent(context, WmActivity.class);
                intent.putExtra("gid", "-1");
                intent.putExtra("id", "-1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's images, texts, spacer and shop area. timeText is looked up but not bound
     * here.
     */
    public class Holder {
        ImageView orderImage, shopButtonImage, payImage, viewImage;
        TextView shopName, statusText, timeText, productTitle, priceText;
        View bottomView;
        LinearLayout shopLayout;
    }

    /**
     * Supplies the application object that the shop handlers use. It must be called before those
     * handlers run.
     */
    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }
}
