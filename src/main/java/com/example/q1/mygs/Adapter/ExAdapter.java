/*
 * Backs a two-level expandable category list for the hosting MyStore screen: group rows come from
 * group, child rows from content at the same group index, and each child row holds a nested list
 * of DhItem goods drawn by StAdapter. The last group and the last child of every group are
 * placeholder "add" rows that open MyStore's name popup instead of expanding. Every click first
 * records the tapped group and child positions on MyStore, and MyStore's edit flag decides between
 * renaming and toggling. Child toggles flip the ChItem's isshow flag and then post a message
 * through the injected Handler for the redraw. handler and explist are used without null checks,
 * so setHandler and setExplist need to run before rows are clicked or the add group expands.
 */
package com.example.q1.mygs.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.q1.mygs.Activity.Agactivity;
import com.example.q1.mygs.Activity.CgActivity;
import com.example.q1.mygs.Activity.MyStore;
import com.example.q1.mygs.Item.ChItem;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GrItem;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.MyListView;

import java.util.ArrayList;

public class ExAdapter extends BaseExpandableListAdapter
{
        /**
         * Top-level categories; the final element stands for the "add category" row rather than a
         * real category.
         */
        private ArrayList<GrItem> group;
        /**
         * content.get(i) lists the children of group.get(i), so both lists must stay
         * index-aligned; each inner list also ends with an "add subcategory" placeholder.
         */
        private ArrayList<ArrayList<ChItem>> content;
        private Context context;
        Handler handler; //点击标题刷新界面
        /**
         * Needed so header clicks can collapse or expand groups directly.
         */
        ExpandableListView explist;
        MyStore myStore; //将popupwindow引出的修改类别名称的方法放到getview方法中

        /**********************以下是父项相关*********************/
    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so any reorder changes which item an id refers to.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup vhg;

            // View-holder pattern: inflate and look up the views once, then reuse them from the
            // tag on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
                vhg = new ViewHolderGroup();
                vhg.clare = convertView.findViewById(R.id.clare);
                vhg.gmg = convertView.findViewById(R.id.gmg);
                vhg.chg = convertView.findViewById(R.id.ghg);
                vhg.gmgs = convertView.findViewById(R.id.gmgs);
                vhg.tv_group = convertView.findViewById(R.id.tv_group);
                convertView.setTag(vhg);
            } else {
                vhg = (ViewHolderGroup) convertView.getTag();
            }

            vhg.tv_group.setText(group.get(groupPosition).getName());
        // The last group is the add row, so it shows the gmgs icon in place of the expand arrow.
        if (groupPosition == group.size() - 1)
        {
            vhg.gmgs.setVisibility(View.VISIBLE);
            vhg.gmg.setVisibility(View.GONE);
        }
        else
        {
            vhg.gmgs.setVisibility(View.GONE);
            vhg.gmg.setVisibility(View.VISIBLE);
            if (isExpanded) {
                vhg.gmg.setBackgroundResource(R.mipmap.bdright);
            } else {
                vhg.gmg.setBackgroundResource(R.mipmap.bright);
            }
        }


            vhg.chg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copied so dropping the trailing placeholder leaves the adapter's data
                    // untouched; e.g. two real children plus the add row sends 2 items, while a
                    // group holding only the add row (size 1) shows the "no categories" toast.
                    ArrayList<ChItem> garay = new ArrayList<>(content.get(groupPosition));
                    if (garay.size()>1)
                    {
                        garay.remove(garay.size() - 1);
                        Intent intent = new Intent(context, CgActivity.class);
                        // "0" tells CgActivity it received ChItem subcategories, while child rows
                        // send "1" with DhItem goods.
                        intent.putExtra("type", "0");
                        intent.putExtra("garay", garay);
                        context.startActivity(intent);
                    } else
                        {
                            BToast.showText(context, "暂无分类", false);
                        }
                }
            });

            // The chg button appears only in edit mode and never on the add row.
            if (myStore.isIsedt() && groupPosition != group.size() - 1)
            {
                vhg.chg.setVisibility(View.VISIBLE);
            }
            else
                {
                    vhg.chg.setVisibility(View.GONE);
                }



            //想在GroupView中显示一个弹窗，所以要传入MyStore对象
            vhg.tv_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Positions are stored before the popup opens so MyStore knows which item
                        // the typed name applies to; cpos -1 marks a group-level edit.
                        myStore.setGpos(groupPosition); //记录父类别标签位置，便于修改名字
                        myStore.setCpos(-1); //同时记录了子类，如果不发生对子类的修改，这个量将为-1
                    //点击最后一项，添加父类别
                    if (groupPosition == group.size()-1)
                    {
                        // The add row always opens an empty-name prompt and returns early, so it
                        // never toggles expansion.
                        myStore.showPopUp("请输入新类别名称");
                        return;
                    }
                    // In edit mode the popup is prefilled with the current name and expansion is
                    // left alone.
                    if (myStore.isIsedt()) {
                        myStore.showPopUp(group.get(groupPosition).getName());
                    }
                    else if (isExpanded)
                    {
                        // isExpanded is the state captured when this row was bound, so the toggle
                        // acts on that state.
                        explist.collapseGroup(groupPosition);
                    } else
                        {
                            explist.expandGroup(groupPosition);
                        }
                }
            });

            //同理
            vhg.clare.setOnClickListener(new View.OnClickListener() {
                // Same handling as the title, but with no edit-mode branch, so tapping this area
                // always toggles expansion.
                @Override
                public void onClick(View v) {
                    myStore.setGpos(groupPosition);
                    myStore.setCpos(-1);
                    if (groupPosition == group.size()-1)
                    {
                        myStore.showPopUp("请输入新类别名称");
                        return;
                    }
                    else if (isExpanded)
                    {
                        explist.collapseGroup(groupPosition);
                    } else
                        {
                            explist.expandGroup(groupPosition);
                        }
                }
            });

        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Whichever way the add group gets expanded, it is collapsed at once so its placeholder
        // children never show.
        if (groupPosition == group.size() - 1)
        {
            explist.collapseGroup(groupPosition);
            return;
        }
    }

        /******************************以下是子项相关方法****************************/
    @Override
    public int getChildrenCount(int groupPosition) {
        // The count includes the trailing "add subcategory" placeholder.
        return content.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return  content.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child clicks to the listeners set on the inner views.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHOlderItem item;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child, null);
            item = new ViewHOlderItem();
            item.cmg = convertView.findViewById(R.id.cmg);
            item.chg = convertView.findViewById(R.id.chg);
            item.cmgs = convertView.findViewById(R.id.cmgs);
            item.cre = convertView.findViewById(R.id.cre);
            item.clare = convertView.findViewById(R.id.clare);
            item.text_content = convertView.findViewById(R.id.tv_child);
            item.tpv = convertView.findViewById(R.id.tpv);
            item.btv = convertView.findViewById(R.id.btv);
            item.mlst = convertView.findViewById(R.id.mlst);
            convertView.setTag(item);
        } else {
            item = (ViewHOlderItem) convertView.getTag();
        }

        if (childPosition == content.get(groupPosition).size()-1)
        {
            // btv is shown only under the last child of a group.
            item.btv.setVisibility(View.VISIBLE);
        }
        else
        {
            item.btv.setVisibility(View.GONE);
        }

        item.text_content.setText(content.get(groupPosition).get(childPosition).getName());
        // Hidden by default; it is made visible further down only for a real child whose isshow
        // flag is set.
        item.mlst.setVisibility(View.GONE);


        // A fresh StAdapter is built on every bind, over this child's DhItem list, whose last
        // entry is the "add goods" placeholder.
        StAdapter stAdapter = new StAdapter(context,content.get(groupPosition).get(childPosition).getDhItems());
        stAdapter.setMyStore(myStore);
        item.mlst.setAdapter(stAdapter);

        //监听商品单击，进入Agactivity，传入子类id和商品id
        item.mlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //最后一个对应添加商品
                if (content.get(groupPosition).get(childPosition).getDhItems().size()-1 == position)
                {
                    Intent intent = new Intent(context, Agactivity.class);
                    intent.putExtra("ctid",content.get(groupPosition).get(childPosition).getId());
                    intent.putExtra("gid", "");
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, Agactivity.class);
                    intent.putExtra("ctid",content.get(groupPosition).get(childPosition).getId());
                    intent.putExtra("gid", content.get(groupPosition).get(childPosition).getDhItems().get(position).getId());
                    context.startActivity(intent);
                }
            }
        });


        // On the add row the name is replaced with a fixed label, the arrow is swapped for the add
        // icon and the nested list stays hidden.
        if (childPosition ==  content.get(groupPosition).size() - 1)
        {
            item.cmgs.setVisibility(View.VISIBLE);
            item.cmg.setVisibility(View.GONE);
            item.text_content.setText("添加小类别");
        }
        else
        {
            item.cmgs.setVisibility(View.GONE);
            item.cmg.setVisibility(View.VISIBLE);

            // isshow drives both the arrow image and whether the goods list is visible.
            if (content.get(groupPosition).get(childPosition).isIsshow())
            {
                item.cmg.setBackgroundResource(R.mipmap.cdright);
                item.mlst.setVisibility(View.VISIBLE);
            }
            else
                {
                    item.cmg.setBackgroundResource(R.mipmap.cright);
                    item.mlst.setVisibility(View.GONE);
                }
        }

            item.cre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position bookkeeping as in the group view; here cpos is the real child
                    // index.
                    myStore.setGpos(groupPosition);
                    myStore.setCpos(childPosition);

                    if (childPosition == content.get(groupPosition).size()-1)
                    {
                        // Add row prompts for a new name; in edit mode it renames; otherwise the
                        // goods list is toggled.
                        myStore.showPopUp("请输入新类别名称");
                    }
                    else if (myStore.isIsedt())
                    {
                        myStore.showPopUp(content.get(groupPosition).get(childPosition).getName());
                    }
                    else
                    {
                        if (content.get(groupPosition).get(childPosition).isIsshow())
                        {
                            content.get(groupPosition).get(childPosition).setIsshow(false);
                        }
                        else
                        {
                            content.get(groupPosition).get(childPosition).setIsshow(true);
                        }

                        // The flag alone does not redraw; refresh asks the owner of handler to
                        // repaint this group.
                        refresh(groupPosition);
                    }
                }
            });


             item.clare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as cre, but without the edit-mode rename branch.
                    myStore.setGpos(groupPosition);
                    myStore.setCpos(childPosition);

                    if (childPosition == content.get(groupPosition).size()-1)
                    {
                        myStore.showPopUp("请输入新类别名称");
                    }
                    else
                        {
                            if (content.get(groupPosition).get(childPosition).isIsshow())
                            {
                                content.get(groupPosition).get(childPosition).setIsshow(false);
                            }
                            else
                            {
                                content.get(groupPosition).get(childPosition).setIsshow(true);
                            }

                            refresh(groupPosition);
                        }
                }
            });

        item.chg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied, then the trailing "add goods" placeholder is removed, so a list with
                // only that placeholder (size 1) gets the "no goods" toast instead.
                ArrayList<DhItem> daray = new ArrayList<>(content.get(groupPosition).get(childPosition).getDhItems());
                if (daray.size()>1)
                {
                    daray.remove(daray.size() - 1);
                    Intent intent = new Intent(context, CgActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("garay", daray);
                    context.startActivity(intent);

                } else
                {
                    BToast.showText(context, "暂无商品", false);
                }
            }
        });


        // Same rule as for groups: chg appears only in edit mode and not on the add row.
        if (myStore.isIsedt() && childPosition != content.get(groupPosition).size() - 1)
        {
            item.chg.setVisibility(View.VISIBLE);
        }
        else
        {
            item.chg.setVisibility(View.GONE);
        }


        return convertView;
    }

        public ExAdapter(Context context,ArrayList<GrItem> group, ArrayList<ArrayList<ChItem>> content)
        {
            this.context = context;
            this.group = group;
            this.content = content;
            // The context must be the MyStore activity, because the cast throws ClassCastException
            // for any other Context.
            myStore = (MyStore) context;
        }

        private class ViewHolderGroup
        {
             private TextView tv_group;
             /**
              * gmgs is the add icon for the last group, gmg the expand arrow, and chg the
              * edit-mode button.
              */
             ImageView gmg, gmgs, chg;
             RelativeLayout clare;
        }

        private class ViewHOlderItem
        {
            private TextView text_content;
            /**
             * cmg and cmgs are the arrow and add icon, chg is the edit-mode button, and mlst is
             * the nested goods list.
             */
            ImageView cmg,cmgs,chg;
            View tpv,btv;
            RelativeLayout cre,clare;
            MyListView mlst;
        }

        /**
         * Posts what=0 with the group index in arg1; the handler set through setHandler does the
         * redraw.
         */
        public void refresh(int group)
        {
            /**************************界面刷新**************************/
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = group;
            handler.sendMessage(msg);
        }

        /**
         * Must be set before any child toggle, because refresh uses the handler without a null
         * check.
         */
        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void setExplist(ExpandableListView explist) {
            // Must be set before any header click or expansion of the add group, since both call
            // methods on explist.
            this.explist = explist;
        }
}
