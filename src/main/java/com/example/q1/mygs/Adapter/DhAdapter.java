/*
 * A RecyclerView adapter that shows Quan coupons as ql_layout cards with the minimum spend and
 * discount, expiry text, amount, a received-state image and a status label. The adapter itself is
 * the click listener for every card. onBindViewHolder stores the position in the item view's tag,
 * and onClick reads it back and passes it to the listener set through setItemClickListener, if
 * any.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.Item.Quan;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class DhAdapter extends RecyclerView.Adapter<DhAdapter.Holder> implements View.OnClickListener{

    Context context;
    ArrayList<Quan> arrayList;
    LayoutInflater inflater;
    private OnItemClickListener mItemClickListener;

    public DhAdapter(Context context, ArrayList<Quan> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context field is replaced by the parent's context each time a holder is created.
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ql_layout,parent,false);
        Holder holder =new Holder(view);
        // The listener is attached once per created view. The position comes from the tag, which
        // is refreshed on every bind, so recycled views report their current position.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.itemView.setTag(position);
        holder.lmtxt.setText("满"+arrayList.get(position).getLimit_amount()+"立减" + arrayList.get(position).getCoupon_amount() + "元");
        holder.ltime.setText("有效期至:"+arrayList.get(position).getExpire_time_text());
        holder.price.setText(arrayList.get(position).getCoupon_amount());

        // An is_receive value of "0" picks the gtmg image and any other value picks tmg; the value
        // must be non-null.
        if (arrayList.get(position).getIs_receive().equals("0")){
            holder.state.setBackgroundResource(R.mipmap.gtmg);
        }else {
            holder.state.setBackgroundResource(R.mipmap.tmg);
        }

        // qtype shows the status text wrapped in 【】 when istrue accepts it, and is cleared otherwise.
        if (DensityUtil.istrue(arrayList.get(position).getStatus_text())){
            holder.qtype.setText("【"+arrayList.get(position).getStatus_text()+"】");
        }else {
            holder.qtype.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is unboxed to the int stored during binding; with no listener set, clicks do
            // nothing.
            mItemClickListener.onItemClick((int)v.getTag());
        }
    }

    /**
     * Looks up the five card views once in its constructor for onBindViewHolder to fill.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView qtype,lmtxt,ltime,price;
        ImageView state;

        public Holder(View itemView) {
            super(itemView);
            qtype=itemView.findViewById(R.id.qtype);
            lmtxt=itemView.findViewById(R.id.lmtxt);
            ltime=itemView.findViewById(R.id.ltime);
            price=itemView.findViewById(R.id.price);
            state=itemView.findViewById(R.id.state);
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    };

//设置一个接口
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
