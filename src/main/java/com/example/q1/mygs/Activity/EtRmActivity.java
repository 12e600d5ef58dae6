/*
 * Edits an existing house listing that arrives as a ReItem: the form is filled from the item,
 * option lists are fetched from the server, and the edited listing is posted back with its
 * pictures. Wheel popups store each choice as a list position in parm, and types records which
 * popup tabs have been shown. chlin tells the shared confirm and tab handlers which popup is open,
 * and at submit time each stored position is turned back into an item id. Estate name,
 * coordinates, region and address are kept in MyApplication, which onResume reads back after
 * AreActivity returns. onCreate must build the local lists before setdata reads them.
 */
package com.example.q1.mygs.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.Datater;
import com.example.q1.mygs.Adapter.EtGridAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.ReItem;
import com.example.q1.mygs.Item.TdItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FullyGridLayoutManager;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Weel.OnItemSelectedListener;
import com.example.q1.mygs.Weel.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click target, including views inside the popups, is registered with this activity, so all
 * clicks arrive in onClick, which calls BaseActivity's handler first and then switches on the view
 * id.
 */
public class EtRmActivity extends BaseActivity {
    /**
     * Listing being edited, read from the "item" intent extra; onCreate uses it at once, so the
     * activity needs that extra to start.
     */
    ReItem reItem;
    ImageView rmback,mgbtn1,mgbtn2,mgbtn3;
    LinearLayout archose,tslin,drlin,lclin,cqlin,clalin,dcrlin,rmtlin,erlin,carlin,ptlin,img1,img2,img3;
    TextView romtxt,drtxt,lztxt,cytxt,cqtxt,drctxt,rmtxt,tdtxt,catxt,tvTitle,
    tsle,cxle,lcle,wtstxt,ortxt,lctxt;
    /**
     * Popup group that the confirm button and the tab clicks refer to: 1 for layout, orientation
     * and floor; 2 for property term, property type and decoration; 3 for house type, land nature
     * and parking. It is set just before each popup opens and read again when a wheel scrolls.
     */
    int chlin=1;
    EditText are,etmj,adres,cmj,frmj,price,tltxt,descp,conct,phet,sctxt;
    private EtGridAdapter adapter;
    private RecyclerView recyclerView;
    Button submit;
    POP pop;
    /**
     * The wheel fields are reassigned each time a popup is inflated, so they point at the newest
     * popup's views: optionst1-9 belong to the layout popup and options1g-3g to the three-wheel
     * popup. ars and the five lists after it are built in onCreate, with position equal to the
     * count (0 to 10).
     */
    WheelView optionst1,optionst2,optionst3,optionst4,optionst5,optionst6,optionst7,optionst8,optionst9,options1g,options2g,options3g;  ArrayList<TdItem> ars =new  ArrayList<TdItem>();
    ArrayList<TdItem> art =new  ArrayList<TdItem>();
    ArrayList<TdItem> arc =new  ArrayList<TdItem>();
    ArrayList<TdItem> arw =new  ArrayList<TdItem>();
    ArrayList<TdItem> aryt =new  ArrayList<TdItem>();
    ArrayList<TdItem> arlt =new  ArrayList<TdItem>();
    /**
     * Orientation choices, filled by getintre from group 6 of the server data; empty until that
     * call succeeds.
     */
    ArrayList<TdItem> cxs =new  ArrayList<TdItem>();
    /**
     * Floor choices: ids 1 to 49, then id 51, for 50 entries. alcs below holds the same ids worded
     * as a total floor count.
     */
    ArrayList<TdItem> lcs =new  ArrayList<TdItem>();
    ArrayList<TdItem> alcs =new  ArrayList<TdItem>();
    /**
     * lzs, tdItems, cars, decs, cqys and cqcls are filled from groups 2, 0, 1, 3, 4 and 5 of the
     * getintre response. They stay empty if the call fails, and the confirm handler and adhs check
     * for that before indexing them.
     */
    ArrayList<TdItem> lzs =new  ArrayList<TdItem>();
    ArrayList<TdItem> tdItems =new  ArrayList<TdItem>();
    ArrayList<TdItem> cars =new  ArrayList<TdItem>();
    ArrayList<TdItem> decs =new  ArrayList<TdItem>();
    ArrayList<TdItem> cqys =new  ArrayList<TdItem>();
    ArrayList<TdItem> cqcls =new  ArrayList<TdItem>();
    LayoutInflater inflater;//转换器
    /**
     * Slot map: 0-5 room, hall, kitchen, bathroom, balcony and terrace counts; 6 current floor; 7
     * orientation; 8 total floors; 9 property term; 10 property type; 11 decoration; 12 house
     * type; 13 land nature; 14 parking. Each value is a position in the matching list, not an id.
     */
    ArrayList<Integer> parm=new ArrayList<>();//各选择器的选中下标
    MyApplication mapp;
    /**
     * Pictures shown in the grid. At first these are the listing's stored image strings from
     * setdata; onActivityResult later replaces the list as a whole with the picker's result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper limit of pictures, passed to the grid adapter and to both picker calls.
     */
    private int maxSelectNum = 9;
    /**
     * Rebuilt on each submit from the selected pictures whose compress path passes
     * DensityUtil.isserf, then sent as "images[]".
     */
    ArrayList<File> files =new ArrayList<>();//图片
    /**
     * One flag per popup tab, in the same order as parm slots 3-14 by topic: 0 layout, 1
     * orientation, 2 floor, 3 property term, 4 property type, 5 decoration, 6 house type, 7 land
     * nature, 8 parking. A summary header is filled only for tabs whose flag is set.
     */
    ArrayList<Boolean> types =new ArrayList<>();//点击事件
    /**
     * Read from the application's shared preferences in onCreate, and empty when not stored.
     */
    String token="",uid="";
    /**
     * Loading dialog shown during the upload; both upload callbacks close it.
     */
    private Dialog LDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_et_rm);
        // The "item" extra is required, because reItem is dereferenced on the next line and
        // throughout setup.
        reItem= (ReItem) getIntent().getSerializableExtra("item");
        System.out.println("------------->etrom坐标==="+reItem.getLatitude()+"====long==="+reItem.getLongitude());
        mapp= (MyApplication) getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        inflater=LayoutInflater.from(this);
        // Fifteen zero slots, one per parm index. setdata and the getintre callback then overwrite
        // the slots they can match to the listing.
        parm.clear();
        for (int i=0;i<15;i++){
            parm.add(0);
        }
        // Nine false flags. A flag turns true the first time its tab is shown, and only onCreate
        // resets it.
        types.clear();
        for (int i=0;i<9;i++){
            types.add(false);
        }
        lcs.clear();
        // Floors 1 to 49: lcs labels read "i层" and alcs labels "共i层". In both lists the id equals
        // the floor and the position is the floor minus 1, so floor 7 is at position 6 with id
        // "7".
        for (int i=1;i<50;i++){
            TdItem ti=new TdItem();
            ti.setId(i+"");ti.setName(i+"层");
            ti.setMenuid(i+"");
            lcs.add(ti);
            TdItem t5 =new TdItem();
            t5.setId(i+"");
            t5.setMenuid(i+"");t5.setName("共"+i+"层");
            alcs.add(t5);
        }
        // Counts 0 to 10 for rooms, halls, kitchens, bathrooms, balconies and terraces, so
        // position equals count: 3 rooms is position 3, id "3", label "3室".
        for (int i=0;i<11;i++){
            TdItem t1 =new TdItem();
            t1.setId(i+"");
            t1.setMenuid(i+"");
            t1.setName(i+"室");
            ars.add(t1);
            TdItem t2 =new TdItem();
            t2.setId(i+"");
            t2.setMenuid(i+"");
            t2.setName(i+"厅");
            art.add(t2);
            TdItem t3 =new TdItem();
            t3.setId(i+"");
            t3.setMenuid(i+"");
            t3.setName(i+"厨");
            arc.add(t3);
            TdItem t4 =new TdItem();
            t4.setId(i+"");
            t4.setMenuid(i+"");
            t4.setName(i+"卫");
            arw.add(t4);
            TdItem t5 =new TdItem();
            t5.setId(i+"");
            t5.setMenuid(i+"");
            t5.setName(i+"阳台");
            aryt.add(t5);
            TdItem t6 =new TdItem();
            t6.setId(i+"");
            t6.setMenuid(i+"");
            t6.setName(i+"露台");
            arlt.add(t6);
        }
        // One shared item closes both floor lists at position 49 with id 51, so any floor of 50 or
        // more is shown and sent as id 51.
        TdItem t5 =new TdItem();
        t5.setId("51");
        t5.setName("50层以上");
        t5.setMenuid("51");
        lcs.add(t5);
        alcs.add(t5);
        // getintre only starts the request, and its callback fills the server lists later, while
        // intiv and setdata run now. setdata writes parm slots 0-6 and 8 and the callback writes
        // slots 7 and 9-14, so neither overwrites the other whatever the order.
        getintre();
        // intiv must come before setdata, which writes into the views intiv binds and into the
        // adapter it creates.
        intiv();
        setdata();
    }
    /**
     * Binds the form, sets up the picture grid and routes clicks to onClick. The estate field and
     * the grid also get listeners of their own.
     */
    public void intiv(){
        rmback= (ImageView) findViewById(R.id.rmback);
        archose= (LinearLayout) findViewById(R.id.archose);
        romtxt= (TextView) findViewById(R.id.romtxt);
        drtxt= (TextView) findViewById(R.id.drtxt);
        lztxt= (TextView) findViewById(R.id.lztxt);
        cytxt= (TextView) findViewById(R.id.cytxt);
        cqtxt= (TextView) findViewById(R.id.cqtxt);
        drctxt= (TextView) findViewById(R.id.drctxt);
        rmtxt= (TextView) findViewById(R.id.rmtxt);
        tdtxt= (TextView) findViewById(R.id.tdtxt);
        catxt= (TextView) findViewById(R.id.catxt);
        are= (EditText) findViewById(R.id.are);
        tslin= (LinearLayout) findViewById(R.id.tslin);
        drlin= (LinearLayout) findViewById(R.id.drlin);
        lclin= (LinearLayout) findViewById(R.id.lclin);
        cqlin= (LinearLayout) findViewById(R.id.cqlin);
        clalin= (LinearLayout) findViewById(R.id.clalin);
        dcrlin= (LinearLayout) findViewById(R.id.dcrlin);
        rmtlin= (LinearLayout) findViewById(R.id.rmtlin);
        erlin= (LinearLayout) findViewById(R.id.erlin);
        carlin= (LinearLayout) findViewById(R.id.carlin);
        ptlin= (LinearLayout) findViewById(R.id.ptlin);
        submit=findViewById(R.id.submit);
        etmj=findViewById(R.id.etmj);//房屋面积
        adres=findViewById(R.id.adres);//详细地址
        cmj=findViewById(R.id.cmj);//车库面积
        frmj=findViewById(R.id.frmj);//附房面积
        price=findViewById(R.id.price);//价格
        tltxt=findViewById(R.id.tltxt);//标题
        descp=findViewById(R.id.descp);//详细描述
        conct=findViewById(R.id.conct);//联系人
        phet=findViewById(R.id.phet);//手机号码
        // The school district field is prefilled here rather than in setdata; adhs refuses to
        // submit while it is empty.
        sctxt=findViewById(R.id.sctxt);sctxt.setText(reItem.getSchool_district());//学区
        recyclerView = (RecyclerView) findViewById(R.id.recycler);//图片展示
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, 1, false);
        recyclerView.setLayoutManager(manager);
        adapter = new EtGridAdapter(this);
        adapter.setSelectMax(maxSelectNum);
        // Nested scrolling is off so the grid scrolls with the surrounding page instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setId(reItem.getId());adapter.setType("rm");
        adapter.setMapp(mapp);
        rmback.setOnClickListener(this);
        archose.setOnClickListener(this);
        tslin.setOnClickListener(this);
        drlin.setOnClickListener(this);
        lclin.setOnClickListener(this);
        cqlin.setOnClickListener(this);
        clalin.setOnClickListener(this);
        dcrlin.setOnClickListener(this);
        rmtlin.setOnClickListener(this);
        erlin.setOnClickListener(this);
        carlin.setOnClickListener(this);
        ptlin.setOnClickListener(this);
        // A single POP, created here, hosts every popup opened by getpodts, getpod and getPOp. The
        // click cases and onKeyDown close it.
        submit.setOnClickListener(this);pop=new POP();pop.intiwv(this);
        // Focusing the empty estate field opens the estate picker instead of the keyboard.
        // Location permission is requested first with request code 20. If it is already granted,
        // AreActivity starts with the listing's coordinates as "lat" and "lon". A non-empty field
        // keeps normal editing.
        are.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus&&are.getText().toString().equals("")){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (ActivityCompat.checkSelfPermission(EtRmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EtRmActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},20);
                    }else {
                        Intent in=new Intent(EtRmActivity.this,AreActivity.class);
                        in.putExtra("lat",reItem.getLatitude());
                        in.putExtra("lon",reItem.getLongitude());
                        startActivity(in);
                    }
                }
            }
        });
        // Clicks repeat the empty-field check in onClick, because a field that already has focus
        // gets no new focus event when tapped again.
        are.setOnClickListener(this);
        // The cell after the last picture is the add cell and opens the camera/album popup. Any
        // other cell previews its item as an image or as a video, depending on its picture type.
        adapter.setOnItemClickListener(new EtGridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                if (isShowAddItem(position)) {
                    getPOp();
                } else if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EtRmActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(EtRmActivity.this).externalPictureVideo(media.getPath());
                            break;
                    }
                }
            }
        });
    }public void setdata(){
        // Fills the form from reItem. The option-based text views get the server's ready-made
        // labels (the *Text getters), while the layout and floor summaries are built from the
        // local lists.
        are.setText(reItem.getEstate_name());//小区名
        adres.setText(reItem.getAddress());//详细地址
        // Counts index the local lists directly, since position equals count. For example, room 3,
        // ting 2, chu 1, wei 2 and yang 1 give "3室2厅1厨2卫1阳台".
        String s=""+ars.get(reItem.getRoom()).getName()+art.get(reItem.getTing()).getName()+arc.get(reItem.getChu()).getName()+
                arw.get(reItem.getWei()).getName()+aryt.get(reItem.getYang()).getName();
        romtxt.setText(s);//房间数
            drtxt.setText(reItem.getChaoxiangText());//朝向
        // Values are clamped to 50 and shifted down by one. Floor 12 of 18 gives positions 11 and
        // 17, "12层共18层"; floor 60 of 60 gives position 49 twice, which reads "50层以上" in both
        // halves.
        String s2=lcs.get(Math.min(reItem.getFloor(),50)-1).getName()+alcs.get(Math.min(reItem.getTotal_floor(),50)-1).getName();
        lztxt.setText(s2);//楼层
        cytxt.setText(reItem.getChanquannianxianText());//产权年限
        cqtxt.setText(reItem.getChanquanleixingText());//产权类型
        drctxt.setText(reItem.getZhuangxiuText());//装修
        rmtxt.setText(reItem.getHouse_typeText());//房间类型
        tdtxt.setText(reItem.getTudixingzhiText());//土地性质
        catxt.setText(reItem.getCheweiText());//车位
        etmj.setText(reItem.getMianji());//面积
        cmj.setText(reItem.getMianji_che());//车库面积
        frmj.setText(reItem.getMianji_fu());//附房面积
        price.setText(reItem.getTotal_price());//价格
        tltxt.setText(reItem.getTitle());//标题
        descp.setText(reItem.getInfo());//描述
        conct.setText(reItem.getContact());//联系人
        phet.setText(reItem.getContact_phone());//联系电话
        // Restores the parm positions from the item, so a popup confirmed without changes keeps
        // the stored values. Counts work as positions because position equals count in those
        // lists. Floor id f sits at position f-1 (id 51, "50层以上", at the last position 49).
        parm.set(0,reItem.getRoom());
        parm.set(1,reItem.getTing());
        parm.set(2,reItem.getChu());
        parm.set(3,reItem.getWei());
        parm.set(4,reItem.getYang());
        // The terrace count is not read from the item, so its wheel starts at 0.
        parm.set(5,0);
        parm.set(6,Math.min(reItem.getFloor(),50)-1);
        parm.set(8,Math.min(reItem.getTotal_floor(),50)-1);
        // Seeds the shared MyApplication fields with the listing's location and address. adhs
        // reads them from there, so a submit without touching the estate sends the listing's own
        // values.
        mapp.setLat(""+reItem.getLatitude());mapp.setLon(""+reItem.getLongitude());
        mapp.setCuar(reItem.getEstate_name());mapp.setRegion(reItem.getRegion_id());mapp.setDtare(reItem.getAddress());
        // Each stored image string becomes a LocalMedia whose path and compress path are both that
        // string. At submit time only strings that DensityUtil.isserf accepts are attached as
        // files.
        selectList.clear();
        String[] liurl=reItem.getImages();
        if (DensityUtil.istrue(liurl)) {
            for (int i = 0; i < liurl.length; i++) {
                LocalMedia media = new LocalMedia();
                String path = liurl[i];
                media.setPath(path);
                media.setCompressPath(path);
                selectList.add(media);
            }
        }
        // The adapter receives the same list object that selectList holds, until onActivityResult
        // assigns a new one.
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!mapp.getCuar().equals("")){
            are.setText(mapp.getCuar());
            System.out.println("------------>选择后的坐标==="+mapp.getLat()+"====="+mapp.getLon());
        }else{//回显小区名字
            String s1=are.getText().toString();
            if (DensityUtil.istrue(s1)){
                mapp.setCuar(s1);
            }
            mapp.setLat(""+reItem.getLatitude());mapp.setLon(""+reItem.getLongitude());
            mapp.setRegion(reItem.getRegion_id());
        }
        // A shared address that passes DensityUtil.istrue replaces whatever is in the address
        // field.
        if (DensityUtil.istrue(mapp.getDtare())){//详细地址
            adres.setText(mapp.getDtare());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancle://pop的关闭按钮
                pop.dismis();
                break;
            case R.id.photo://照相的pop
                // Camera and album both request images with selection mode 2 and close the popup
                // right away. Their picks arrive in onActivityResult under CHOOSE_REQUEST.
                openphcra(PictureMimeType.ofImage(), 2);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(), 2);
                pop.dismis();
                break;
            // Shared by both wheel popups; chlin picks which three form summaries to rewrite from
            // parm. Group 1 uses the local lists and writes orientation only when cxs is loaded.
            // Groups 2 and 3 write nothing unless all three of their server lists are loaded,
            // because their parm positions index those lists.
            case R.id.btnSubmit://选择器的确定按钮
                switch (chlin){
                    case 1:
                        // Example: parm slots 0-5 holding 3, 2, 1, 2, 1, 0 give "3室2厅1厨2卫1阳台0露台".
                        String s=ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+
                                arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                        romtxt.setText(s);//房间数
                        if (!cxs.isEmpty()){
                            String x=cxs.get(parm.get(7)).getName();
                            drtxt.setText(x);//朝向
                        }
                        // Example: slot 6 = 11 and slot 8 = 17 give "12层共18层".
                        String s2=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lztxt.setText(s2);//楼层
                        break;
                    case 2:
                        if (!cqys.isEmpty()&&!cqcls.isEmpty()&&!decs.isEmpty()){
                            String s3=cqys.get(parm.get(9)).getName();
                            cytxt.setText(s3);//产权年限
                            String s4=cqcls.get(parm.get(10)).getName();
                            cqtxt.setText(s4);//产权类型
                            String s5=decs.get(parm.get(11)).getName();
                            drctxt.setText(s5);//装修
                        }
                        break;
                    case 3:
                        if (!lzs.isEmpty()&&!tdItems.isEmpty()&&!cars.isEmpty()){
                            String s6=lzs.get(parm.get(12)).getName();
                            rmtxt.setText(s6);//房间类型
                            String s7=tdItems.get(parm.get(13)).getName();
                            tdtxt.setText(s7);//土地性质
                            String s8=cars.get(parm.get(14)).getName();
                            catxt.setText(s8);//车位
                        }
                        break;
                }
                // The popup closes whichever group was confirmed, even when a guard above skipped
                // the text update.
                pop.dismis();
                break;
            case R.id.ptlin://图片点击事件
                getPOp();
                // Tap on the estate field: only when it is empty, the same permission check as the
                // focus listener runs, but here AreActivity starts without coordinates.
                break;case R.id.are://小区
            if (are.getText().toString().equals("")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},20);
                }else {
                    startActivity(new Intent(this, AreActivity.class));
                }
            }
            break;
            // The estate row always opens the picker, whatever the field holds, after hiding the
            // keyboard and checking location permission.
            case R.id.archose://小区
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},20);
                }else {
                    startActivity(new Intent(this, AreActivity.class));
                }
                break;
            case R.id.rmback:
                finish();
                break;
            // Each of the nine rows marks its own tab as visited, sets chlin to its popup group
            // and opens that popup at the matching tab: rows for layout, orientation and floor use
            // getpodts, and the other six use getpod.
            case R.id.tslin://房间户型
                types.set(0,true);
                chlin=1;
                getpodts(1);
                break;
            case R.id.drlin://朝向
                types.set(1,true);
                chlin=1;
                getpodts(2);
                break;
            case R.id.lclin://楼层
                types.set(2,true);
                chlin=1;
                getpodts(3);
                break;
            case R.id.cqlin://产权年限
                types.set(3,true);
                chlin=2;
                getpod(1);
                break;
            case R.id.clalin://产权类型
                types.set(4,true);
                chlin=2;
                getpod(2);
                break;
            case R.id.dcrlin://装修
                types.set(5,true);
                chlin=2;
                getpod(3);
                break;
            case R.id.rmtlin://房间类型
                types.set(6,true);
                chlin=3;
                getpod(1);
                break;
            case R.id.erlin://土地性质
                types.set(7,true);
                chlin=3;
                getpod(2);
                break;
            case R.id.carlin://车位
                types.set(8,true);
                chlin=3;
                getpod(3);
                break;
            // Tab switch inside an open popup. The highlight and indicator move to the first tab,
            // its flag is set and its wheels shown. The other two headers are refreshed from parm
            // only if those tabs were visited, so unvisited tabs keep their default header text.
            case R.id.img1:
                tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                cxle.setTextColor(getResources().getColor(R.color.twcolor));
                lcle.setTextColor(getResources().getColor(R.color.twcolor));
                wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                ortxt.setTextColor(getResources().getColor(R.color.twcolor));
                lctxt.setTextColor(getResources().getColor(R.color.twcolor));
                mgbtn1.setVisibility(View.VISIBLE);
                mgbtn2.setVisibility(View.INVISIBLE);
                mgbtn3.setVisibility(View.INVISIBLE);
                // In group 1 the first tab shows the six count wheels and hides the floor and
                // orientation wheels. Groups 2 and 3 show one wheel per tab.
                switch (chlin){
                    case 1:
                        types.set(0,true);
                        optionst1.setVisibility(View.VISIBLE);
                        optionst2.setVisibility(View.VISIBLE);
                        optionst3.setVisibility(View.VISIBLE);
                        optionst4.setVisibility(View.VISIBLE);
                        optionst5.setVisibility(View.VISIBLE);
                        optionst6.setVisibility(View.VISIBLE);
                        optionst7.setVisibility(View.GONE);
                        optionst8.setVisibility(View.GONE);
                        optionst9.setVisibility(View.GONE);
                        if (types.get(1)){
                            String x=cxs.get(parm.get(7)).getName();
                            ortxt.setText(x);//朝向
                        }
                        if (types.get(2)){
                            String x2=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                            lctxt.setText(x2);//楼层
                        }
                        break;
                    case 2:
                        types.set(3,true);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(4)){
                            String x=cqcls.get(parm.get(10)).getName();
                            ortxt.setText(x);//产权类型
                        }
                        if (types.get(5)){
                            String x2=decs.get(parm.get(11)).getName();
                            lctxt.setText(x2);//装修
                        }
                            break;
                    case 3:
                        types.set(6,true);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(7)){
                            String x=tdItems.get(parm.get(13)).getName();
                            ortxt.setText(x);//土地性质
                        }
                        if (types.get(8)){
                            String x2=cars.get(parm.get(14)).getName();
                            lctxt.setText(x2);//车位
                        }
                        break;
                }
                break;
            // Same pattern for the middle tab: orientation in group 1, property type in group 2,
            // land nature in group 3. The first and third headers are refreshed if visited.
            case R.id.img2:
                tsle.setTextColor(getResources().getColor(R.color.twcolor));
                cxle.setTextColor(getResources().getColor(R.color.bgcolor));
                lcle.setTextColor(getResources().getColor(R.color.twcolor));
                wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
                ortxt.setTextColor(getResources().getColor(R.color.bgcolor));
                lctxt.setTextColor(getResources().getColor(R.color.twcolor));
                mgbtn1.setVisibility(View.INVISIBLE);
                mgbtn2.setVisibility(View.VISIBLE);
                mgbtn3.setVisibility(View.INVISIBLE);
                switch (chlin){
                    case 1:
                        types.set(1,true);
                        optionst1.setVisibility(View.GONE);
                        optionst2.setVisibility(View.GONE);
                        optionst3.setVisibility(View.GONE);
                        optionst4.setVisibility(View.GONE);
                        optionst5.setVisibility(View.GONE);
                        optionst6.setVisibility(View.GONE);
                        optionst7.setVisibility(View.GONE);
                        optionst8.setVisibility(View.VISIBLE);
                        optionst9.setVisibility(View.GONE);
                        if (types.get(0)){
                            String x=ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+
                                    arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                            wtstxt.setText(x);//房间数
                        }
                        if (types.get(2)){
                            String x2=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                            lctxt.setText(x2);//楼层
                        }
                        break;
                    case 2:
                        types.set(4,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(3)){
                            String x=cqys.get(parm.get(9)).getName();
                            wtstxt.setText(x);//产权年限
                        }
                        if (types.get(5)){
                            String x2=decs.get(parm.get(11)).getName();
                            lctxt.setText(x2);//装修
                        }
                        break;
                    case 3:
                        types.set(7,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(6)){
                            String x=lzs.get(parm.get(12)).getName();
                            wtstxt.setText(x);//房间类型
                        }
                        if (types.get(8)){
                            String x2=cars.get(parm.get(14)).getName();
                            lctxt.setText(x2);//车位
                        }
                        break;
                }
                break;
            // Third tab: in group 1 it shows two wheels side by side, current floor (optionst7)
            // and total floors (optionst9); groups 2 and 3 show decoration or parking.
            case R.id.img3:
                tsle.setTextColor(getResources().getColor(R.color.twcolor));
                cxle.setTextColor(getResources().getColor(R.color.twcolor));
                lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
                ortxt.setTextColor(getResources().getColor(R.color.twcolor));
                lctxt.setTextColor(getResources().getColor(R.color.bgcolor));
                mgbtn1.setVisibility(View.INVISIBLE);
                mgbtn2.setVisibility(View.INVISIBLE);
                mgbtn3.setVisibility(View.VISIBLE);
                switch (chlin){
                    case 1:
                        types.set(2,true);
                        optionst1.setVisibility(View.GONE);
                        optionst2.setVisibility(View.GONE);
                        optionst3.setVisibility(View.GONE);
                        optionst4.setVisibility(View.GONE);
                        optionst5.setVisibility(View.GONE);
                        optionst6.setVisibility(View.GONE);
                        optionst7.setVisibility(View.VISIBLE);
                        optionst8.setVisibility(View.GONE);
                        optionst9.setVisibility(View.VISIBLE);
                        if (types.get(0)){
                            String x=ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+
                                    arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                            wtstxt.setText(x);//房间数
                        }
                        if (types.get(1)){
                            String x2=cxs.get(parm.get(7)).getName();
                            ortxt.setText(x2);//朝向
                        }
                        break;
                    case 2:
                        types.set(5,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(3)){
                            String x=cqys.get(parm.get(9)).getName();
                            wtstxt.setText(x);//产权年限
                        }
                        if (types.get(4)){
                            String x2=cqcls.get(parm.get(10)).getName();
                            ortxt.setText(x2);//产权类型
                        }
                        break;
                    case 3:
                        types.set(8,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(6)){
                            String x=lzs.get(parm.get(12)).getName();
                            wtstxt.setText(x);//房间类型
                        }
                        if (types.get(7)){
                            String x2=tdItems.get(parm.get(13)).getName();
                            ortxt.setText(x2);//土地性质
                        }
                        break;
                }
                break;
            // Validation and upload happen in adhs; this case only forwards the click.
            case R.id.submit:
                adhs();
                break;
        }
    }
    /**
     * The add cell sits right after the pictures. With 3 pictures, positions 0-2 are pictures and
     * position 3 is the add cell; with none, position 0 is the add cell.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }
    /**
     * Builds the layout/orientation/floor popup from ts_layout and opens it on tab 1, 2 or 3. Each
     * time, all nine wheels get fresh adapters and are set to position 0, while parm keeps the
     * earlier choice until a wheel is scrolled.
     */
    public void getpodts(int tab){
        DensityUtil.hideSoftKeyboard(this);
        View contentView = inflater.inflate(R.layout.ts_layout, null, false);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
        // Rebinding these fields makes later img1-img3 clicks and wheel listeners act on this
        // popup's views.
        tvTitle= (TextView) contentView.findViewById(R.id.tvTitle);
        img1=contentView.findViewById(R.id.img1);
        img2=contentView.findViewById(R.id.img2);
        img3=contentView.findViewById(R.id.img3);
        mgbtn1=contentView.findViewById(R.id.mgbtn1);
        mgbtn2=contentView.findViewById(R.id.mgbtn2);
        mgbtn3=contentView.findViewById(R.id.mgbtn3);
        tsle=contentView.findViewById(R.id.tsle);
        cxle=contentView.findViewById(R.id.cxle);
        lcle=contentView.findViewById(R.id.lcle);
        wtstxt=contentView.findViewById(R.id.wtstxt);
        ortxt=contentView.findViewById(R.id.ortxt);
        lctxt=contentView.findViewById(R.id.lctxt);
        // The layout popup's headers are fixed labels for layout, orientation and floor; getpod
        // sets its own per group.
        tsle.setText("厅室");
        cxle.setText("朝向");
        lcle.setText("楼层");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        optionst1=contentView.findViewById(R.id.optionst1);
        optionst2=contentView.findViewById(R.id.optionst2);
        optionst3=contentView.findViewById(R.id.optionst3);
        optionst4=contentView.findViewById(R.id.optionst4);
        optionst5=contentView.findViewById(R.id.optionst5);
        optionst6=contentView.findViewById(R.id.optionst6);
        optionst7=contentView.findViewById(R.id.optionst7);
        optionst8=contentView.findViewById(R.id.optionst8);
        optionst9=contentView.findViewById(R.id.optionst9);
        optionst1.setCyclic(false);
        optionst2.setCyclic(false);
        optionst3.setCyclic(false);
        optionst4.setCyclic(false);
        optionst5.setCyclic(false);
        optionst6.setCyclic(false);
        optionst7.setCyclic(false);
        optionst8.setCyclic(false);
        optionst9.setCyclic(false);
        optionst1.setCurrentItem(0);
        optionst2.setCurrentItem(0);
        optionst3.setCurrentItem(0);
        optionst4.setCurrentItem(0);
        optionst5.setCurrentItem(0);
        optionst6.setCurrentItem(0);
        optionst7.setCurrentItem(0);
        optionst8.setCurrentItem(0);
        optionst9.setCurrentItem(0);
        optionst1.setAdapter(new Datater(ars));
        optionst2.setAdapter(new Datater(art));
        optionst3.setAdapter(new Datater(arc));
        optionst4.setAdapter(new Datater(arw));
        optionst5.setAdapter(new Datater(aryt));
        optionst6.setAdapter(new Datater(arlt));
        optionst7.setAdapter(new Datater(lcs));
        optionst8.setAdapter(new Datater(cxs));
        optionst9.setAdapter(new Datater(alcs));
        // All headers start in the normal colour. The switch then highlights the chosen tab and
        // fills the other two summaries for visited tabs.
        tsle.setTextColor(getResources().getColor(R.color.twcolor));
        cxle.setTextColor(getResources().getColor(R.color.twcolor));
        lcle.setTextColor(getResources().getColor(R.color.twcolor));
        wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
        ortxt.setTextColor(getResources().getColor(R.color.twcolor));
        lctxt.setTextColor(getResources().getColor(R.color.twcolor));
        switch (tab){
            case 1:
                tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                mgbtn1.setVisibility(View.VISIBLE);
                mgbtn2.setVisibility(View.INVISIBLE);
                mgbtn3.setVisibility(View.INVISIBLE);
                optionst1.setVisibility(View.VISIBLE);
                optionst2.setVisibility(View.VISIBLE);
                optionst3.setVisibility(View.VISIBLE);
                optionst4.setVisibility(View.VISIBLE);
                optionst5.setVisibility(View.VISIBLE);
                optionst6.setVisibility(View.VISIBLE);
                optionst7.setVisibility(View.GONE);
                optionst8.setVisibility(View.GONE);
                optionst9.setVisibility(View.GONE);
                // Orientation text needs cxs loaded; its flag is set only by tapping the
                // orientation row or tab.
                if (types.get(1)){//朝向
                    String x=cxs.get(parm.get(7)).getName();
                    ortxt.setText(x);//朝向
                }
                if (types.get(2)){
                    String x2=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(x2);//楼层
                }
                break;
            case 2:
                cxle.setTextColor(getResources().getColor(R.color.bgcolor));
                ortxt.setTextColor(getResources().getColor(R.color.bgcolor));
                mgbtn1.setVisibility(View.INVISIBLE);
                mgbtn2.setVisibility(View.VISIBLE);
                mgbtn3.setVisibility(View.INVISIBLE);
                optionst1.setVisibility(View.GONE);
                optionst2.setVisibility(View.GONE);
                optionst3.setVisibility(View.GONE);
                optionst4.setVisibility(View.GONE);
                optionst5.setVisibility(View.GONE);
                optionst6.setVisibility(View.GONE);
                optionst7.setVisibility(View.GONE);
                optionst8.setVisibility(View.VISIBLE);
                optionst9.setVisibility(View.GONE);
                if (types.get(0)){
                    String x=ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+
                            arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                    wtstxt.setText(x);//房间数
                }
                if (types.get(2)){
                    String x2=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(x2);//楼层
                }
                break;
            case 3:
                lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                lctxt.setTextColor(getResources().getColor(R.color.bgcolor));
                mgbtn1.setVisibility(View.INVISIBLE);
                mgbtn2.setVisibility(View.INVISIBLE);
                mgbtn3.setVisibility(View.VISIBLE);
                optionst1.setVisibility(View.GONE);
                optionst2.setVisibility(View.GONE);
                optionst3.setVisibility(View.GONE);
                optionst4.setVisibility(View.GONE);
                optionst5.setVisibility(View.GONE);
                optionst6.setVisibility(View.GONE);
                optionst7.setVisibility(View.VISIBLE);
                optionst8.setVisibility(View.GONE);
                optionst9.setVisibility(View.VISIBLE);
                if (types.get(0)){
                    String x=ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+
                            arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                    wtstxt.setText(x);//房间数
                }
                if (types.get(1)){
                    String x2=cxs.get(parm.get(7)).getName();
                    ortxt.setText(x2);//朝向
                }
                break;
        }
        // Wheel listeners: the six count wheels write slots 0-5, optionst7 writes slot 6 (current
        // floor), optionst8 slot 7 (orientation) and optionst9 slot 8 (total floors).
        clicwhel(optionst1,ars,0);clicwhel(optionst2,art,1);clicwhel(optionst3,arc,2);
        clicwhel(optionst4,arw,3);clicwhel(optionst5,aryt,4);clicwhel(optionst6,arlt,5);
        clicwhel(optionst7,lcs,6);clicwhel(optionst8,cxs,7);clicwhel(optionst9,alcs,8);
        // The confirm click reaches onClick's btnSubmit case, where chlin is still 1.
        pop.show(contentView);btnSubmit.setOnClickListener(this);
    }
    /**
     * Builds the three-wheel popup from pickerview_options for the group in chlin, 2 for property
     * and 3 for house, with wheels filled from that group's server lists. Callers set chlin first,
     * as the onClick rows do. tab picks which wheel and header start active.
     */
    public void getpod(int tab){
        DensityUtil.hideSoftKeyboard(this);
        View contentView = inflater.inflate(R.layout.pickerview_options, null, false);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
        tvTitle= (TextView) contentView.findViewById(R.id.tvTitle);
        img1=contentView.findViewById(R.id.img1);
        img2=contentView.findViewById(R.id.img2);
        img3=contentView.findViewById(R.id.img3);
        mgbtn1=contentView.findViewById(R.id.mgbtn1);
        mgbtn2=contentView.findViewById(R.id.mgbtn2);
        mgbtn3=contentView.findViewById(R.id.mgbtn3);
        tsle=contentView.findViewById(R.id.tsle);
        cxle=contentView.findViewById(R.id.cxle);
        lcle=contentView.findViewById(R.id.lcle);
        wtstxt=contentView.findViewById(R.id.wtstxt);
        ortxt=contentView.findViewById(R.id.ortxt);
        lctxt=contentView.findViewById(R.id.lctxt);
        wtstxt=contentView.findViewById(R.id.wtstxt);
        ortxt=contentView.findViewById(R.id.ortxt);
        lctxt=contentView.findViewById(R.id.lctxt);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        // One wheel per tab: options1g, options2g and options3g match tabs 1, 2 and 3.
        options1g=contentView.findViewById(R.id.options1);//产权
        options2g=contentView.findViewById(R.id.options2);
        options3g=contentView.findViewById(R.id.options3);
        options1g.setCyclic(false);
        options2g.setCyclic(false);
        options3g.setCyclic(false);
        // All three wheels are set to position 0, as in getpodts, so parm keeps earlier choices
        // until a wheel is scrolled.
        options1g.setCurrentItem(0);
        options2g.setCurrentItem(0);
        options3g.setCurrentItem(0);
        tsle.setTextColor(getResources().getColor(R.color.twcolor));
        cxle.setTextColor(getResources().getColor(R.color.twcolor));
        lcle.setTextColor(getResources().getColor(R.color.twcolor));
        wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
        ortxt.setTextColor(getResources().getColor(R.color.twcolor));
        lctxt.setTextColor(getResources().getColor(R.color.twcolor));
        // Adapters and header labels depend on the group, while the tab switch inside each case
        // mirrors the img1-img3 handling.
        switch (chlin){
            case 2://产权
                options1g.setAdapter(new Datater(cqys));
                options2g.setAdapter(new Datater(cqcls));
                options3g.setAdapter(new Datater(decs));
                tsle.setText("产权年限");
                cxle.setText("产权类型");
                lcle.setText("装修");
                switch (tab){
                    case 1:
                        tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                        wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.VISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(4)){
                            String x=cqcls.get(parm.get(10)).getName();
                            ortxt.setText(x);//产权类型
                        }
                        if (types.get(5)){
                            String x2=decs.get(parm.get(11)).getName();
                            lctxt.setText(x2);//装修
                        }
                        break;
                    case 2:
                        cxle.setTextColor(getResources().getColor(R.color.bgcolor));
                        ortxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.INVISIBLE);
                        mgbtn2.setVisibility(View.VISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(3)){
                            String x=cqys.get(parm.get(9)).getName();
                            wtstxt.setText(x);//产权年限
                        }
                        if (types.get(5)){
                            String x2=decs.get(parm.get(11)).getName();
                            lctxt.setText(x2);//装修
                        }
                        break;
                    case 3:
                        lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                        lctxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.INVISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.VISIBLE);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(3)){
                            String x=cqys.get(parm.get(9)).getName();
                            wtstxt.setText(x);//产权年限
                        }
                        if (types.get(4)){
                            String x2=cqcls.get(parm.get(10)).getName();
                            ortxt.setText(x2);//产权类型
                        }
                        break;
                }
                break;
            case 3://房屋
                options1g.setAdapter(new Datater(lzs));
                options2g.setAdapter(new Datater(tdItems));
                options3g.setAdapter(new Datater(cars));
                tsle.setText("房屋类型");
                cxle.setText("土地性质");
                lcle.setText("车位");
                switch (tab){
                    case 1:
                        tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                        wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.VISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(7)){
                            String x=tdItems.get(parm.get(13)).getName();
                            ortxt.setText(x);//土地性质
                        }
                        if (types.get(8)){
                            String x2=cars.get(parm.get(14)).getName();
                            lctxt.setText(x2);//车位
                        }
                        break;
                    case 2:
                        cxle.setTextColor(getResources().getColor(R.color.bgcolor));
                        ortxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.INVISIBLE);
                        mgbtn2.setVisibility(View.VISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(6)){
                            String x=lzs.get(parm.get(12)).getName();
                            wtstxt.setText(x);//房间类型
                        }
                        if (types.get(8)){
                            String x2=cars.get(parm.get(14)).getName();
                            lctxt.setText(x2);//车位
                        }
                        break;
                    case 3:
                        lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                        lctxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.INVISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.VISIBLE);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(6)){
                            String x=lzs.get(parm.get(12)).getName();
                            wtstxt.setText(x);//房间类型
                        }
                        if (types.get(7)){
                            String x2=tdItems.get(parm.get(13)).getName();
                            ortxt.setText(x2);//土地性质
                        }
                        break;
                }
                break;
        }
        // Each wheel gets both groups' lists. The listener reads chlin when it fires to pick one,
        // so wheel n writes slot 8+n in group 2 and slot 11+n in group 3.
        clicwhe2(options1g,cqys,lzs,1);
        clicwhe2(options2g,cqcls,tdItems,2);
        clicwhe2(options3g,decs,cars,3);
        pop.show(contentView);btnSubmit.setOnClickListener(this);
    }
    /**
     * Scrolling shows the picked name in the popup title and stores the position in parm[pos].
     * arrst and pos are fixed per wheel; tvTitle is the field, so the name goes to the latest
     * popup's title.
     */
    public void clicwhel(WheelView wv, final ArrayList<TdItem> arrst, final int pos){
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvTitle.setText(arrst.get(index).getName());
                parm.set(pos,index);
            }
        });
    }
    /**
     * Like clicwhel, but chlin decides at scroll time whether the index refers to arrst2 (property
     * term, property type, decoration → slots 9-11) or arrst3 (house type, land nature, parking →
     * slots 12-14). Other chlin values change nothing.
     */
    public void clicwhe2(WheelView wv, final ArrayList<TdItem> arrst2, final ArrayList<TdItem> arrst3, final int pos){
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (chlin){
                    case 2:
                        tvTitle.setText(arrst2.get(index).getName());
                        switch (pos){
                            case 1:
                                parm.set(9,index);//产权年限
                                break;
                            case 2:
                                parm.set(10,index);//产权类型
                                break;
                            case 3:
                                parm.set(11,index);//装修
                                break;
                        }
                        break;
                    case 3:
                        tvTitle.setText(arrst3.get(index).getName());
                        switch (pos){
                            case 1:
                                parm.set(12,index);//房间类型
                                break;
                            case 2:
                                parm.set(13,index);//土地性质
                                break;
                            case 3:
                                parm.set(14,index);//车位
                                break;
                        }
                        break;
                }
            }
        });
    }
    /**
     * Opens the photo source popup (camera, album, cancel) in the shared POP; its buttons are
     * handled in onClick.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = (LinearLayout) contentView.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout) contentView.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout) contentView.findViewById(R.id.cancle);
        photo.setOnClickListener(this);album.setOnClickListener(this);cancle.setOnClickListener(this);
        pop.show(contentView);
    }
    /**
     * Opens the gallery for 1 to maxSelectNum images with compression and no cropping, passing
     * selectList as the current selection. The picks come back under CHOOSE_REQUEST and replace
     * the grid's list in onActivityResult.
     */
    public void openphto(int mtp,int seltion){
        PictureSelector.create(this)
                .openGallery(mtp)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(seltion)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }
    /**
     * Camera variant with the same limits and request code, plus a 0.5 size multiplier and crop
     * compress quality 50.
     */
    public void openphcra(int mtp,int seltion){
        PictureSelector.create(this)
                .openCamera(mtp)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(seltion)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .sizeMultiplier(0.5f)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .cropCompressQuality(50)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    //isShow如果是true，就返回处理自己下的返回，如果为false，那就返回去上一个界面
    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while a popup is showing only closes it and consumes the key; otherwise the
        // default handling runs, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pop.isIsshow()){
                pop.dismis();pop.setIsshow(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Loads the option groups from BaseUrl.house. The data array is read by position: 0 land
     * nature, 1 parking, 2 house type, 3 decoration, 4 property term, 5 property type, 6
     * orientation; a shorter array leaves the later lists untouched. Each list is cleared before
     * refilling, so a repeated call from adhs does not duplicate entries.
     */
    public void getintre() {
        DensityUtil.getpr(mapp, BaseUrl.house).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String mgstring = response.body();
                try {
                    JSONObject msgjson = new JSONObject(mgstring);//整个json
                    // When success is false, nothing is filled and no message is shown; adhs later
                    // finds the lists empty.
                    boolean message = msgjson.getBoolean("success");//判断有无数据
                    if (message) {
                        JSONArray js = msgjson.getJSONArray("data");//list数组
                        if (js.length()>=1){//土地性质
                            JSONObject js0=js.getJSONObject(0);
                            JSONArray jsar=js0.getJSONArray("sub");
                            tdItems.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                tdItems.add(ti);
                                // The entry whose id equals the listing's stored id sets the parm
                                // slot. If none matches, the slot keeps its value, 0 at first, so
                                // the first entry is preselected.
                                if (ti.getId().equals(reItem.getTudixingzhi())){
                                    parm.set(13,i);
                                }
                            }
                        }
                        // Same pattern for parking, slot 14.
                        if (js.length()>=2){//车位
                            JSONObject js0=js.getJSONObject(1);
                            JSONArray jsar=js0.getJSONArray("sub");
                            cars.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                cars.add(ti);
                                if (ti.getId().equals(reItem.getChewei())){
                                    parm.set(14,i);
                                }
                            }
                        }
                        // House type, slot 12.
                        if (js.length()>=3){//房屋类型
                            JSONObject js0=js.getJSONObject(2);
                            JSONArray jsar=js0.getJSONArray("sub");
                            lzs.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                lzs.add(ti);
                                if (ti.getId().equals(reItem.getHouse_type())){
                                    parm.set(12,i);
                                }
                            }
                        }
                        // Decoration, slot 11.
                        if (js.length()>=4){//装修
                            JSONObject js0=js.getJSONObject(3);
                            JSONArray jsar=js0.getJSONArray("sub");
                            decs.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                decs.add(ti);
                                if (ti.getId().equals(reItem.getZhuangxiu())){
                                    parm.set(11,i);
                                }
                            }
                        }
                        // Property term, slot 9.
                        if (js.length()>=5){//产权年限
                            JSONObject js0=js.getJSONObject(4);
                            JSONArray jsar=js0.getJSONArray("sub");
                            cqys.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                cqys.add(ti);
                                if (ti.getId().equals(reItem.getChanquannianxian())){
                                    parm.set(9,i);
                                }
                            }
                        }
                        // Property type, slot 10.
                        if (js.length()>=6){//产权类型
                            JSONObject js0=js.getJSONObject(5);
                            JSONArray jsar=js0.getJSONArray("sub");
                            cqcls.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                cqcls.add(ti);
                                if (ti.getId().equals(reItem.getChanquanleixing())){
                                    parm.set(10,i);
                                }
                            }
                        }
                        // Orientation, slot 7: the only server list used by the layout popup.
                        // Until it loads, the confirm handler skips the orientation text.
                        if (js.length()>=7){//朝向
                            JSONObject js0=js.getJSONObject(6);
                            JSONArray jsar=js0.getJSONArray("sub");
                            cxs.clear();
                            for (int i=0;i<jsar.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {}.getType();
                                TdItem ti=gson.fromJson(jsar.getString(i),type);
                                cxs.add(ti);
                                if (ti.getId().equals(reItem.getChaoxiang())){
                                    parm.set(7,i);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. Lists filled before the failing group keep
                    // their new entries.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure the connection message is shown. adhs notices the empty
                // lists at submit and repeats this call.
                BToast.showText(EtRmActivity.this,getResources().getString(R.string.cutnet),false);
            }
        });
    }
    /**
     * Reads the form, validates it and posts the edit as a multipart request with the pictures.
     */
    public void adhs(){
        String s1=etmj.getText().toString();//房屋面积
        String s2=cmj.getText().toString();//车库面积
        String s3=frmj.getText().toString();//附房面积
        String s4=price.getText().toString();//价格
        String s5=tltxt.getText().toString();//标题
        String s6=descp.getText().toString();//详细描述
        String s7=conct.getText().toString();//联系人
        String s8=phet.getText().toString();//手机号码
        String s9=adres.getText().toString();//详细地址
        String s10=sctxt.getText().toString();//学区
        // Area, garage area, annex area, price, description, contact and phone must all be
        // non-empty, or "内容不完整" is shown. After that, the checks run in order: title, at least one
        // picture, contact name, school district, loaded option lists. The first failing check shows its toast, and
        // nothing is sent.
        if (!s1.equals("")&&!s2.equals("")&&!s3.equals("")&&!s4.equals("")&&
                !s6.equals("")&&!s7.equals("")&&!s8.equals("")){
            if (s5.equals("")){
                BToast.showText(this,"标题为空",false);
            }else if (selectList.size()==0){
                BToast.showText(this,"图片为空",false);
            }else if (s7.length()>3){
                BToast.showText(this,"名字过长",false);
            }else if (s10.equals("")){
                BToast.showText(this,"学区为空",false);
            }else if (cxs.isEmpty()||cqys.isEmpty()||cqcls.isEmpty()||decs.isEmpty()||
                    lzs.isEmpty()||tdItems.isEmpty()||cars.isEmpty()){
                BToast.showText(this,getResources().getString(R.string.cutnet),false);
                getintre();
            }else {
                // Only pictures whose compress path passes DensityUtil.isserf are attached.
                // Entries that fail it are not sent as files.
                files.clear();
                for (int i=0;i<selectList.size();i++){
                    String s=selectList.get(i).getCompressPath();//图片地址
                    if (DensityUtil.isserf(s)){
                        File f=new File(selectList.get(i).getCompressPath());
                        files.add(f);
                    }
                }
                // City id derived from the region. Example: region "330102" ends in 02, below 10,
                // so city_id is "330100"; region "330112" ends in 12 and is sent unchanged. With
                // no region, city_id stays "".
                String cc="";//城市
                if (DensityUtil.istrue(mapp.getRegion())){
                    int b=Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length()-2));
                    if (b<10){
                        cc= mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
                    }else {
                        cc=mapp.getRegion();
                    }
                }
                System.out.println("-------------->ctxt=="+s2+"====mianji_fufang=="+s3);
                // The button stays disabled, with the loading dialog shown, until either callback
                // re-enables it, which blocks a second submit meanwhile.
                submit.setEnabled(false);
                LDialog = Loading.createLoadingDialog(EtRmActivity.this,"上传中...");
                // Each option is sent as the id of the entry at its parm position, not its label.
                // For example, parm slot 6 = 49 sends floor id 51, and slot 0 = 3 sends room id
                // "3". Location and estate name come from MyApplication.
                DensityUtil.postpr(mapp, BaseUrl.msedt).
                        addFileParams("images[]",files).
                        params("id",reItem.getId()).
                        params("region_id",mapp.getRegion()).
                        params("city_id",cc).//城市
                        params("address",s9).//小区具体地址
                        params("latitude",mapp.getLat()).//小区纬度
                        params("longitude",mapp.getLon()).//小区经度
                        params("estate_name",mapp.getCuar()).//小区名
                        params("room",ars.get(parm.get(0)).getId()).
                        params("ting",art.get(parm.get(1)).getId()).
                        params("chu",arc.get(parm.get(2)).getId()).
                        params("wei",arw.get(parm.get(3)).getId()).
                        params("yang",aryt.get(parm.get(4)).getId()).
                        params("floor",lcs.get(parm.get(6)).getId()).
                        params("chaoxiang",cxs.get(parm.get(7)).getId()).
                        params("total_floor",alcs.get(parm.get(8)).getId()).
                        params("chanquannianxian",cqys.get(parm.get(9)).getId()).
                        params("chanquanleixing",cqcls.get(parm.get(10)).getId()).
                        params("zhuangxiu",decs.get(parm.get(11)).getId()).
                        params("house_type",lzs.get(parm.get(12)).getId()).
                        params("tudixingzhi",tdItems.get(parm.get(13)).getId()).
                        params("chewei",cars.get(parm.get(14)).getId()).
                        params("mianji",s1).//房屋面积
                        params("mianji_che",s2).//车库面积
                        params("mianji_fu",s3).//附房面积
                        params("total_price",s4).//价格
                        params("title",s5).//标题
                        params("info",s6).//详细描述
                        params("contact",s7).//联系人
                        params("contact_phone",s8).//手机号码
                        params("school_district",s10).//学区
                        execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String mgstring = response.body();
                        // Both callbacks restore the button and close the dialog before parsing,
                        // so a JSON error still leaves the form usable.
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject msgjson = new JSONObject(mgstring);
                            String msg = msgjson.getString("message");
                            String code=msgjson.getString("code");
                            // Code 1100003 goes to DensityUtil.outl instead of the normal
                            // success/failure handling.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,EtRmActivity.this);
                            } else {
                                boolean message = msgjson.getBoolean("success");
                                // On success a toast is shown and the activity closes; otherwise
                                // the server's message is shown and the form stays open.
                                if (message) {
                                    BToast.showText(EtRmActivity.this, "添加成功", true);
                                    finish();
                                } else {
                                    BToast.showText(EtRmActivity.this, msg, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error the form is unlocked and the connection message is
                        // shown; nothing is retried.
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(EtRmActivity.this, getResources().getString(R.string.cutnet), false);
                    }
                });
            }
        }else {
            BToast.showText(this,"内容不完整",false);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mapp.setCuar("");
                startActivity(new Intent(this, AreActivity.class));
            } else {
                BToast.showText(this, "未获定位权限", false);
            }
        }
    }
}
