/*
 * Shows the shop's goods categories as an expandable list, reloaded from the server on every
 * resume, and lets the user create, rename and delete top and sub categories through a popup.
 * groupList and contentList are parallel: entry i of contentList holds the sub categories of group
 * i. After a load the lists end with add entries: an add-top-category group with an empty child
 * list, an add-sub-category child at the end of each group, and an add-goods item under each sub
 * category. gpos and cpos name the selected item and are set through setGpos and setCpos; the
 * popup's buttons then go through onClick to addclas, detcld or decls, whose responses patch the
 * two lists in place.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.ExAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ChItem;
import com.example.q1.mygs.Item.DhItem;
import com.example.q1.mygs.Item.GrItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的商品
 */
public class MyStore extends BastActivity {

    ImageView stback;//返回
    TextView edtxt;//编辑
    ExpandableListView explist;
    ExAdapter exAdapter;
    LinearLayout clin;//创建
    MyApplication mapp;

    private ArrayList<GrItem> groupList=new ArrayList<>();//标题集合
    private ArrayList<ArrayList<ChItem>> contentList=new ArrayList<>();//内容集合

    /**
     * Messages with what 0 refresh group arg1 by collapsing and re-expanding it, which redraws its
     * children; the handler is handed to the adapter in inist, and other what values are ignored.
     */
    private Handler handler=new Handler(){//handler更改数据源
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                //收缩扩展
                explist.collapseGroup(msg.arg1);
                explist.expandGroup(msg.arg1);
            }
        }
    };
    /**
     * Edit mode flag, read through isIsedt; the edtxt button toggles it and shows the clin create
     * row only while it is true.
     */
    boolean isedt=false;

    /**
     * Rebuilt on every showPopUp call, so the detxt and sure cases in onClick act on the latest
     * popup and read the latest cedt text.
     */
    PopupWindow popupWindow;
    EditText cedt;

    /**
     * Selected group index, used for both groupList and contentList.
     */
    int gpos=0;//大类
    /**
     * Selected child index within contentList.get(gpos); -1 means the group itself is selected,
     * which decides between group and child requests in addclas, decls and detcld.
     */
    int cpos=-1;//小类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        mapp= (MyApplication) getApplication();
        inist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return to this screen, for example after CgActivity closes, so the
        // lists are refilled from the server each time.
        getdat();
    }

    public void inist(){
        stback= (ImageView) findViewById(R.id.stback);
        edtxt= (TextView) findViewById(R.id.edtxt);
        clin= (LinearLayout) findViewById(R.id.clin);
        // The create row starts hidden because edit mode starts off.
        clin.setVisibility(View.GONE);
        stback.setOnClickListener(this);
        edtxt.setOnClickListener(this);
        clin.setOnClickListener(this);

        explist= (ExpandableListView) findViewById(R.id.explist);
        // getdat, addclas and decls clear, refill and patch these same list objects rather than
        // assigning new ones, then notify the adapter or re-expand a group.
        exAdapter=new ExAdapter(this,groupList,contentList);
        explist.setAdapter(exAdapter);
        exAdapter.setHandler(handler);
        exAdapter.setExplist(explist);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.stback://返回
                finish();
                break;
            case R.id.edtxt://编辑
                if (isedt){
                    isedt=false;
                    edtxt.setText("编辑");
                    clin.setVisibility(View.GONE);
                }else{
                    isedt=true;
                    edtxt.setText("完成");
                    clin.setVisibility(View.VISIBLE);
                }
                // Redraws every row so it picks up the new edit state.
                exAdapter.notifyDataSetChanged();
                break;
            case R.id.clin://创建商品
                // Needs at least one real group, since the last entry is the add-top-category
                // group; a size of 1 means no real categories. For groups [A, B, add group] the
                // copy garay becomes [A, B] and is sent to CgActivity with type 2.
                if (groupList.size()>1){
                    ArrayList<GrItem> garay=new ArrayList<>(groupList);
                    garay.remove(groupList.size()-1);
                    Intent intent=new Intent(this,CgActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("garay",garay);
                    startActivity(intent);
                }else{
                    BToast.showText(this,"暂无数据",false);
                }
                break;
            case R.id.ndtlin://重新加载
                getdat();
                break;
            case R.id.detxt://删除
                popupWindow.dismiss();
                // The add entries cannot be deleted: the guard skips the last group and the last
                // child of a group. A whole group (cpos -1) passes, because a real group's child
                // list holds at least its add-sub entry, so size-1 is at least 0. Example:
                // children [c0, add sub] with cpos 1 sends no request.
                if (gpos != groupList.size()-1 && cpos!=contentList.get(gpos).size()-1){
                    decls();
                }
                break;
            case R.id.sure://确定
                // Selecting an add entry (the last group, or the last child of a group) means
                // create, anything else means rename; the short-circuit keeps contentList from
                // being read when gpos is the last group. The text is read from cedt before the
                // popup is dismissed.
                if (gpos==groupList.size()-1 || cpos==contentList.get(gpos).size()-1){
                    addclas();
                }else{
                    detcld();
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 确定创建按钮
     * @param hint
     */
    public void showPopUp(String hint){
        // The popup is as tall as the display and shown at 0,0 with clipping off, so it covers the
        // whole screen; tapping its mfv view closes it.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        View view = LayoutInflater.from(this).inflate(R.layout.myp_layout, null, false);

        View mfv=view.findViewById(R.id.mfv);
        cedt= (EditText) view.findViewById(R.id.cedt);
        cedt.setHint(hint);
        TextView detxt= (TextView) view.findViewById(R.id.detxt);
        TextView sure= (TextView) view.findViewById(R.id.sure);
        detxt.setOnClickListener(this);
        sure.setOnClickListener(this);
        mfv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,height);
        // Focusable so the EditText can take keyboard input; with the transparent background only
        // the inflated layout is drawn, and ADJUST_RESIZE resizes the popup when the keyboard
        // opens.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation((View) findViewById(R.id.activity_my_store), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 返回判断是否编辑
     * @return
     */
    public boolean isIsedt() {
        // Edit state for callers outside this activity.
        return isedt;
    }

    //得到大类位置
    public void setGpos(int gpos) {
        // Must be set together with cpos before the popup buttons are pressed.
        this.gpos = gpos;
    }

    //得到小类位置
    public void setCpos(int cpos) {
        this.cpos = cpos;
    }
    //返回application
    public MyApplication getMapp() {
        return mapp;
    }

    //接口获取商品列表
    public void getdat(){
        // POSTs to BaseUrl.atn and rebuilds both lists from data.items_cate_list. Code 1100003
        // hands off to DensityUtil.outl and skips all list changes; success false or a
        // JSONException leaves the lists as they were.
        DensityUtil.tpostpr(mapp, BaseUrl.atn).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responses=response.body();
                try {
                    JSONObject jsonObject=new JSONObject(responses);
                    String message=jsonObject.getString("message");
                    String code=jsonObject.getString("code");
                    boolean success=jsonObject.getBoolean("success");
                    if(code.equals("1100003")){
                        DensityUtil.outl(mapp,MyStore.this);
                        return;
                    }
                    if (success){
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        JSONArray jsonArray=jsonObject1.getJSONArray("items_cate_list");
                        // An absent or empty category array still leaves one add-top-category
                        // group with an empty child list, so the user can create the first
                        // category.
                        if (DensityUtil.isfalse(jsonArray) || jsonArray.length()==0){
                            groupList.clear();
                            contentList.clear();
                            ArrayList<ChItem> chItems=new ArrayList<>();
                            contentList.add(chItems);
                            GrItem grItem=new GrItem();
                            grItem.setName("添加大类别");
                            groupList.add(grItem);
                            exAdapter.notifyDataSetChanged();
                        }else{
                            groupList.clear();
                            contentList.clear();
                            // Example: two groups, the first with one sub category holding three
                            // goods, give groupList [G0, G1, add group] and contentList [[c0 with
                            // 3 goods plus add goods, add sub], [add sub], []].
                            for(int i=0;i<jsonArray.length();i++){
                                // Each element is mapped to GrItem by Gson; its child array is
                                // then copied field by field into the ChItem objects held in
                                // contentList.
                                Gson gson=new Gson();
                                Type grIteType=new TypeToken<GrItem>(){}.getType();
                                GrItem grItem= gson.fromJson(jsonArray.getJSONObject(i).toString(),grIteType);
                                groupList.add(grItem);
                                ArrayList<ChItem> chItems=new ArrayList<>();
                                // contentList gets an entry for every group, one without a
                                // child list too, so the two lists stay in step.
                                if (grItem.getChildlist() != null){
                                    for(int j=0;j<grItem.getChildlist().length;j++){
                                        GrItem.Chtm chtm=grItem.getChildlist()[j];
                                        ChItem chItem=new ChItem();
                                        chItem.setPid(chtm.getPid());
                                        chItem.setId(chtm.getId());
                                        chItem.setName(chtm.getName());
                                        // Every real sub category ends with an add-goods DhItem,
                                        // appended after any goods taken from items_list.
                                        if (DensityUtil.istrue(chtm.getItems_list())){
                                            ArrayList citems=new ArrayList<>(Arrays.asList(chtm.getItems_list()));
                                            DhItem dhItem=new DhItem();
                                            dhItem.setTitle("添加商品");
                                            citems.add(dhItem);
                                            chItem.setDhItems(citems);
                                        }else{
                                            ArrayList<DhItem> citems=new ArrayList<>();
                                            DhItem dhItem=new DhItem();
                                            dhItem.setTitle("添加商品");
                                            citems.add(dhItem);
                                            chItem.setDhItems(citems);
                                        }

                                        chItems.add(chItem);
                                    }
                                }
                                // The trailing add-sub-category child gets an empty goods list
                                // rather than none.
                                ChItem chItem=new ChItem();
                                chItem.setName("添加小类别");
                                chItem.setDhItems(new ArrayList<>());

                                chItems.add(chItem);
                                contentList.add(chItems);
                            }

                            // The trailing add-top-category group and its empty child list keep
                            // the two lists the same length.
                            ArrayList<ChItem> chItems=new ArrayList<>();
                            contentList.add(chItems);
                            GrItem grItem=new GrItem();
                            grItem.setName("添加大类别");
                            groupList.add(grItem);
                            exAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure the lists are kept, and vsetwd is given the current group
                // count and the root view.
                vsetwd(groupList.size(),findViewById(R.id.activity_my_store),true,1);
            }
        });
    }

    //确定创建分类接口
    public void addclas(){
        // Creates a category named by cedt. When the group itself is selected (cpos -1) pid stays
        // 0 for a top category; otherwise pid is the selected group's id, making a sub category of
        // it.
        String name=cedt.getText().toString();
        if(name.equals("")){
            BToast.showText(this,"类别名为空",false);
        }else{
            String pid="0";
            if(cpos!=-1){
                pid=groupList.get(gpos).getId();
            }

            DensityUtil.postpr(mapp, BaseUrl.apd)
                    .params("pid",pid)//分类父ID，大类创建时传0，小类创建时，传当前创建的大类ID
                    .params("name",name)//分类名称
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responses=response.body();
                            System.out.println("------------>添加商品类别=="+responses);
                            try {
                                JSONObject jsonObject=new JSONObject(responses);
                                String message=jsonObject.getString("message");
                                String  code=jsonObject.getString("code");
                                boolean success=jsonObject.getBoolean("success");
                                if(code.equals("1100003")){
                                    DensityUtil.outl(mapp,MyStore.this);
                                    return;
                                }
                                if(success){
                                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                    String shop_id=jsonObject1.getString("shop_id");//商户ID
                                    String pid=jsonObject1.getString("pid");//分类父ID,大类时为0
                                    String name1=jsonObject1.getString("name");//分类名称
                                    String id=jsonObject1.getString("id");//分类ID
                                    // The response's pid, not cpos, decides where the new entry
                                    // goes.
                                    if(pid.equals("0")){
                                        GrItem grItem=new GrItem();
                                        grItem.setName(name1);
                                        grItem.setId(id);
                                        grItem.setPid("0");

                                        // The new group goes in front of the add-top-category
                                        // group: that group is taken off, the new one added, then
                                        // it is put back. The empty child list that belonged to
                                        // the add group receives an add-sub entry and becomes the
                                        // new group's list, and a fresh empty list is appended for
                                        // the add group. Example: [A, add] with [[a, add sub], []]
                                        // becomes [A, N, add] with [[a, add sub], [add sub], []].
                                        GrItem grItem1=groupList.get(groupList.size()-1);
                                        groupList.remove(groupList.size()-1);
                                        groupList.add(grItem);

                                        // Collapses the position the new group now holds, which
                                        // the add group held, before the add group is put back.
                                        explist.collapseGroup(groupList.size()-1);
                                        groupList.add(grItem1);
                                        ChItem chItem=new ChItem();
                                        chItem.setName("添加小类别");
                                        chItem.setDhItems(new ArrayList<>());
                                        contentList.get(contentList.size()-1).add(chItem);

                                        ArrayList<ChItem> cha=new ArrayList<ChItem>();
                                        contentList.add(cha);

                                        exAdapter.notifyDataSetChanged();
                                    }else{
                                        // A new sub category starts with only its add-goods item,
                                        // is placed before the add-sub entry of group gpos, and
                                        // the collapse and expand redraw that group.
                                        ChItem chItem=new ChItem();
                                        chItem.setIsshow(false);
                                        chItem.setName(name1);
                                        chItem.setId(id);
                                        chItem.setPid(pid);
                                        ArrayList<DhItem> dhItems=new ArrayList<DhItem>();
                                        DhItem dhItem=new DhItem();
                                        dhItem.setTitle("添加商品");
                                        dhItems.add(dhItem);
                                        chItem.setDhItems(dhItems);
                                        ChItem chItem1=contentList.get(gpos).get(contentList.get(gpos).size()-1);
                                        contentList.get(gpos).remove(contentList.get(gpos).size()-1);
                                        contentList.get(gpos).add(chItem);
                                        contentList.get(gpos).add(chItem1);
                                        explist.collapseGroup(gpos);
                                        explist.expandGroup(gpos);
                                    }
                                }else{
                                    BToast.showText(MyStore.this,message,false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    //删除分类接口
    public void decls(){
        // Deletes the selected group (cpos -1) or sub category by its id through BaseUrl.asd.
        String id="";
        if(cpos==-1){
            id=groupList.get(gpos).getId();
        }else{
            id=contentList.get(gpos).get(cpos).getId();
        }
        System.out.println("--------->删除数据==="+gpos+"==="+cpos+"==="+id);
        DensityUtil.postpr(mapp,BaseUrl.asd)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responses=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(responses);
                            String message=jsonObject.getString("message");
                            String code=jsonObject.getString("code");
                            boolean success=jsonObject.getBoolean("success");
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,MyStore.this);
                                return;
                            }
                            if(success){
                                // Removing the same index from both lists keeps them parallel; a
                                // removed group's sub categories go with it locally.
                                if(cpos==-1){
                                    groupList.remove(gpos);
                                    contentList.remove(gpos);
                                    exAdapter.notifyDataSetChanged();
                                }else{
                                    contentList.get(gpos).remove(cpos);
                                    explist.collapseGroup(gpos);
                                    explist.expandGroup(gpos);
                                }
                            }else{
                                BToast.showText(MyStore.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //编辑修改分类接口
    public void detcld(){
        // Renames the selected category through BaseUrl.ate. For a group pid is 0 and id is the
        // group's own id; for a sub category pid is the parent group's id and id is the child's
        // id.
        String nam=cedt.getText().toString();
        if(nam.equals("")){
            BToast.showText(this,"类别名为空",false);
        }else{
            String pid="0";
            String id="";
            if(cpos==-1){
                id=groupList.get(gpos).getId();
            }else{
                pid=groupList.get(gpos).getId();
                id=contentList.get(gpos).get(cpos).getId();
            }
            PostRequest postRequest=DensityUtil.postpr(mapp,BaseUrl.ate);

            // id is sent only when DensityUtil.istrue accepts it; pid and name are always sent.
            if(DensityUtil.istrue(id)){
                postRequest.params("id",id);//分类ID,创建时传null，修改时传递当前修改的ID
            }

            postRequest.params("pid",pid)
                    .params("name",nam)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responses=response.body();
                            try {
                                JSONObject jsonObject=new JSONObject(responses);
                                String message=jsonObject.getString("message");
                                String code=jsonObject.getString("code");
                                boolean success=jsonObject.getBoolean("success");
                                if(code.equals("1100003")){
                                    DensityUtil.outl(mapp,MyStore.this);
                                    return;
                                }
                                // Only the local name changes, with no reload; an unsuccessful
                                // response changes nothing and shows no message.
                                if(success){
                                    if(cpos==-1){
                                        groupList.get(gpos).setName(nam);
                                        exAdapter.notifyDataSetChanged();
                                    }else{
                                        contentList.get(gpos).get(cpos).setName(nam);
                                        explist.collapseGroup(gpos);
                                        explist.expandGroup(gpos);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }
}
