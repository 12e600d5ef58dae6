/*
 * Flattens groups of PgItem, each holding SdItems, into one RecyclerView of screen-wide cards.
 * getItemCount sums the group sizes, and onBindViewHolder maps a flat position back to a group and
 * an index inside it. Each card offers call, SMS and a delete-style action that goes to
 * MsFragment.shcd. A card with several numbers opens a choice list in MsFragment's popup.
 * setMsFragment must be called before those actions or the cancel button are used, and tap
 * callbacks are optional listeners set through setOnClickLstn and setOnLongClick.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.q1.mygs.FragMent.MsFragment;
import com.example.q1.mygs.Item.PgItem;
import com.example.q1.mygs.Item.SdItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;

import java.util.ArrayList;

public class SdAdapter extends RecyclerView.Adapter<SdAdapter.ViewHolder> {
    ArrayList<PgItem> arrayList;
    Context context;
    MsFragment msFragment;


    public void setMsFragment(MsFragment msFragment) {
        this.msFragment = msFragment;
    }

    public SdAdapter(Context context, ArrayList<PgItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.stm_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        //适配整个卡片
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
        double devicewws = deviceWidth;
        double width = devicewws * 0.6;
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = deviceWidth;
        layoutParams.height = (int) width;
        viewHolder.itemView.setLayoutParams(layoutParams);
        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCb != null) {
                    clickCb.clickItem(position);
                }
            }
        });
        //长按点击事件
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClick != null) {
                    longClick.clickItem(position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        int pr = 0;
        int in = 0;
        int total = 0;
        //显示该postion上隶属的group,
        for (int i = 0; i < arrayList.size(); i++) {
            total += arrayList.get(i).getSdItems().size();
            if (total > position) {
                //查询该组数据
                //当前角标索引位置
                pr = i;
                //减去这一组之前的角标位置就是真实位置
                in = position - (total - arrayList.get(i).getSdItems().size());
                break;
            }
        }
        System.out.println("----------->数据显示为==" + pr + "===" + in);
        final SdItem sdItem = arrayList.get(pr).getSdItems().get(in);

        viewHolder.phmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注意权限问题
                if (sdItem.getArmob().size() == 1) {
                    DensityUtil.callPhone(context, sdItem.getArmob().get(0));
                } else if (sdItem.getArmob().size() > 1) {
                    shlpop(sdItem.getArmob());
                } else {
                    BToast.showText(context, "数据为空", false);


                }
            }
        });
        viewHolder.smg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first number is used, and only if the list is non-empty and
                // DensityUtil.istrue accepts it.
                if (sdItem.getArmob().size() > 0 && DensityUtil.istrue(sdItem.getArmob().get(0)))
                    sendSMS(sdItem.getArmob().get(0));
                else
                    BToast.showText(context, "数据为空", false);

            }
        });
        viewHolder.demg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the card's id to the fragment's shcd.
                msFragment.shcd(sdItem.getId());

            }
        });
        viewHolder.comtxt.setText(sdItem.getCompany());
        viewHolder.mane.setText(sdItem.getName());
        viewHolder.phtxt.setText(sdItem.getMobile());
        // Text colours are reset to txtco before the theme switch, because theme 1 turns them
        // white and recycled cards would otherwise keep white text.
        viewHolder.comtxt.setTextColor(context.getResources().getColor(R.color.txtco));
        viewHolder.mane.setTextColor(context.getResources().getColor(R.color.txtco));
        viewHolder.phtxt.setTextColor(context.getResources().getColor(R.color.txtco));
        // Theme values 0 to 4 each pick a background; any other value leaves whatever background
        // the recycled view had.
        switch (sdItem.getTheme()) {
            case 0:
                viewHolder.img.setBackgroundResource(R.mipmap.bucd);
                break;
            case 1:
                viewHolder.img.setBackgroundResource(R.mipmap.lblck);
                viewHolder.comtxt.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.mane.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.phtxt.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                viewHolder.img.setBackgroundResource(R.mipmap.blubg);
                break;
            case 3:
                viewHolder.img.setBackgroundResource(R.mipmap.rlbg);
                break;
            case 4:
                viewHolder.img.setBackgroundResource(R.mipmap.pigbg);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The total is the sum of all group sizes and must match the flat indexing in
        // onBindViewHolder.
        int s = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            s += arrayList.get(i).getSdItems().size();
        }
        return s;
    }

    /**
     * Looks up the card's text and image views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, phmg, smg, demg;
        TextView comtxt, mane, phtxt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            comtxt = (TextView) itemView.findViewById(R.id.comtxt);
            mane = (TextView) itemView.findViewById(R.id.mane);
            phtxt = (TextView) itemView.findViewById(R.id.phtxt);
            img = (ImageView) itemView.findViewById(R.id.img);
            phmg = (ImageView) itemView.findViewById(R.id.phmg);
            smg = (ImageView) itemView.findViewById(R.id.smg);
            demg = (ImageView) itemView.findViewById(R.id.demg);

        }
    }

    /**
     * Optional listeners; while null, taps and long presses on a card do nothing extra.
     */
    onItemClick clickCb;
    onItemLongClick longClick;

    public void setOnClickLstn(onItemClick clickCb) {
        this.clickCb = clickCb;
    }

    public void setOnLongClick(onItemLongClick longClick) {
        this.longClick = longClick;
    }

    public interface onItemClick {
        void clickItem(int postion);
    }

    public interface onItemLongClick {
        void clickItem(int postion);
    }

    private void sendSMS(String smsBody) {
        // The argument becomes the smsto: recipient, and the message body is left empty.
        Uri smsToUri = Uri.parse("smsto:" + smsBody);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "");
        context.startActivity(intent);
    }

    //多个号码选择弹窗
    public void shlpop(final ArrayList<String> arphs) {
        // Builds a list of the numbers with SpAdapter, where tapping one calls it. It shows the
        // list in MsFragment's popup, so msFragment must be set.
        View popview = LayoutInflater.from(context).inflate(R.layout.spl_layout, null, false);
        ListView listView = (ListView) popview.findViewById(R.id.list);
        listView.setAdapter(new SpAdapter(context, arphs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //拨打所选号码
                DensityUtil.callPhone(context, arphs.get(position));
            }
        });
        TextView cstxt = (TextView) popview.findViewById(R.id.cstxt);
        cstxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消的话
                if (DensityUtil.istrue(msFragment.getPop()))
                    msFragment.getPop().dismis();
            }
        });
        msFragment.getPop().show(popview);

    }

}
