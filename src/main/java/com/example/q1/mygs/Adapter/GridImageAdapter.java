/*
 * Shows picked pictures as grid tiles with an optional add tile at the end. getItemCount adds one
 * slot while the list is under selectMax, onBindViewHolder draws the add tile in that last slot
 * and a picture with a delete mark everywhere else, and delete removes from the list. Because
 * setList stores the caller's list itself, removals here change the caller's data.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures with an add tile after the last one while fewer than selectMax are
 * picked. Taps on any tile go to the listener; the callers treat position == list size as the add
 * tile. A picture's delete mark removes it from the list the caller handed in with setList.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so the grid shows only the add tile until setList is called.
     */
    List<LocalMedia> list = new ArrayList<>();
    int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while there is room. With selectMax 9, three pictures
        // give 4 items, while nine pictures give 9 and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.gi_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // The listener reads the holder's position at tap time rather than the bound position, so
        // it stays correct after items are removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        // The slot right after the last picture is the add tile. It has no delete mark, and the
        // bind ends here.
        if (position == list.size()) {
            holder.delmg.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.addimg).into(holder.fiv);
            return;
        }
        LocalMedia media = list.get(position);
        // Prefers the compressed file and falls back to the original path when the compressed path
        // is empty.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(context).load(path).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                .error(R.mipmap.zw)).into(holder.fiv);
        holder.delmg.setVisibility(View.VISIBLE);
        holder.delmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Only picture slots can be deleted. This skips NO_POSITION (-1) and the add tile,
                // whose index equals list.size().
                if (index >= 0 && index < list.size()) {
                    delete(index);
                }
            }
        });
    }

    /**
     * Drops the picture at index from the shared list.
     */
    protected void delete(int index) {
        list.remove(index);
        // A full refresh rather than notifyItemRemoved, since the count can also gain the add
        // tile: going from 9 of 9 down to 8 brings it back.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView fiv, delmg;

        public Holder(View itemView) {
            super(itemView);
            fiv = (ImageView) itemView.findViewById(R.id.fiv);
            delmg = (ImageView) itemView.findViewById(R.id.delmg);
        }
    }
}
