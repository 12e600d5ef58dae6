/*
 * Collects a rental listing and uploads it: pickers for layout, orientation, floor, house type and
 * decoration, several text fields, a contact sex choice and up to nine photos. onCreate fills the
 * fixed picker lists locally, reads the stored token and uid, wires the views through initr, and
 * calls introm, whose callback fills the house type, decoration and orientation lists from the
 * server. Each picker popup is inflated anew and reassigns shared view fields. Wheel scrolls store
 * indexes in parm, and the popup's submit button copies the matching names onto the page; chlin
 * tells that one submit handler which popup is open. subtrom validates the form, then posts the
 * ids found through parm together with the compressed photo files, and closes the screen on
 * success.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.Datater;
import com.example.q1.mygs.Adapter.GridImageAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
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
 * One onClick serves both the page and the popups, because popup views also register this activity
 * as their listener. View fields such as img1, mgbtn1, tsle and the wheels always refer to the
 * popup that was inflated most recently.
 */
public class RomActivity extends BaseActivity {

    /**
     * Each list backs one WheelView. A wheel position is an index into its list and is kept in
     * parm, and the chosen item's id is what subtrom sends. The six layout lists hold 0 to 10, so
     * an index equals the count it names.
     */
    ArrayList<TdItem> ars=new ArrayList<>();//房间
    ArrayList<TdItem> art=new ArrayList<>();//厅
    ArrayList<TdItem> arc=new ArrayList<>();//厨
    ArrayList<TdItem> arw=new ArrayList<>();//卫
    ArrayList<TdItem> aryt=new ArrayList<>();//阳台
    ArrayList<TdItem> arlt=new ArrayList<>();//露台
    /**
     * cxs, lzs and decs are filled only by introm from the server, so they stay empty until that
     * request succeeds.
     */
    ArrayList<TdItem> cxs=new ArrayList<>();//朝向
    /**
     * In both floor lists, indexes 0 to 48 are floors 1 to 49, and index 49 is the shared item
     * with id 51.
     */
    ArrayList<TdItem> lcs=new ArrayList<>();//楼层
    ArrayList<TdItem> alcs=new ArrayList<>();//总楼层
    ArrayList<TdItem> lzs=new ArrayList<>();//房屋类型
    ArrayList<TdItem> decs=new ArrayList<>();//装修
    /**
     * Holds the selected wheel index per field: 0 to 5 are room, hall, kitchen, bathroom, balcony
     * and terrace; 6 is floor; 7 orientation; 8 total floor; 9 house type; 10 decoration. initr
     * sizes it to eleven zeros, so a field never scrolled resolves to the first item of its list.
     */
    ArrayList<Integer> parm=new ArrayList<>();

    ImageView mgbtn1,mgbtn2,mgbtn3,romback;
    LinearLayout img1,img2,img3,archose,tslin,drlin,lclin,rmtlin,dcrlin,mtlin;

    Button next;
    TextView tstxt,drtxt,ortxt,tsle,cxle,lcle,wtstxt,lctxt
            ,lztxt,drctxt,rmtxt,tvTitle;
    /**
     * Loading dialog shown while the upload runs; both upload callbacks close it.
     */
    private Dialog LDialog;
    WheelView options1,options2,options3,optionst1,optionst2,optionst3,optionst4,optionst5
            ,optionst6,optionst7,optionst8,optionst9;
    EditText are,etss,etar,etprice,etle,descp,conct,phet;
    LayoutInflater inflater;
    POP pop;
    RadioGroup rgr;

    /**
     * Set to 1 while the layout/orientation/floor popup is open and to 2 for the house
     * type/decoration popup. The btnSubmit, img1 and img2 handlers branch on it.
     */
    int chlin=1;
    String token="",uid="";

    /**
     * Photos currently picked. Each picker result replaces this list wholesale, the list is handed
     * back to the picker so earlier picks stay checked, and subtrom turns it into upload files.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 最多9张图片
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    MyApplication mapp;

    /**
     * Rebuilt from the compressed paths in selectList on every upload attempt.
     */
    ArrayList<File> files=new ArrayList<>();
    /**
     * Holds five flags, set to false in onCreate: 0 layout, 1 orientation, 2 floor, 3 house type,
     * 4 decoration. A flag turns true once its tab has been opened, and only after that does the
     * popup header fill in that tab's summary text.
     */
    ArrayList<Boolean> types=new ArrayList<>();//判断是哪个试图

    /**
     * Contact sex sent as contact_sex: "m" by default and for R.id.man, "f" for R.id.woman.
     */
    String sale="m";
    /**
     * Builds the fixed lists before initr and introm, so the wheels and parm indexes have data the
     * moment a popup opens; the server lists arrive later through introm's callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rom);
        inflater=LayoutInflater.from(this);

        // i runs from 1 to 49, so each floor list gets 49 items; index 4, for instance, is floor 5
        // with id "5".
        lcs.clear();
        for (int i=1;i<50;i++){
            TdItem item=new TdItem();
            item.setId(i+"");
            item.setName(i+"层");
            item.setMenuid(i+"");
            lcs.add(item);

            TdItem item2=new TdItem();
            item2.setId(i+"");
            item2.setMenuid(i+"");
            item2.setName("共"+i+"层");
            alcs.add(item2);
        }

        // Puts eleven entries, 0 through 10, into each of the six layout lists. The id, the menuid
        // and the number in the name all equal the index, so index 3 in ars is "3室" with id "3".
        for (int i=0;i<11;i++){
           TdItem item=new TdItem();
           item.setId(i+"");
           item.setName(i+"室");
           item.setMenuid(i+"");
           ars.add(item);

            TdItem item2=new TdItem();
            item2.setId(i+"");
            item2.setMenuid(i+"");
            item2.setName(i+"厅");
            art.add(item2);

            TdItem item3=new TdItem();
            item3.setId(i+"");
            item3.setMenuid(i+"");
            item3.setName(i+"厨");
            arc.add(item3);

            TdItem item4=new TdItem();
            item4.setId(i+"");
            item4.setMenuid(i+"");
            item4.setName(i+"卫");
            arw.add(item4);

            TdItem item5=new TdItem();
            item5.setId(i+"");
            item5.setMenuid(i+"");
            item5.setName(i+"阳台");
            aryt.add(item5);

            TdItem item6=new TdItem();
            item6.setId(i+"");
            item6.setMenuid(i+"");
            item6.setName(i+"露台");
            arlt.add(item6);
        }

        // A single object goes into both floor lists as their last entry (index 49), so choosing
        // it sends id 51 for floor or total floor.
        TdItem itemm=new TdItem();
        itemm.setId("51");
        itemm.setName("50层以上");
        itemm.setMenuid("51");
        lcs.add(itemm);
        alcs.add(itemm);

        // Token and uid come from the application's shared preferences and default to empty
        // strings.
        mapp=(MyApplication) getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");

        initr();
        introm();
        // All five tab flags start false. They must exist before any popup calls types.get, or
        // that call would fail on an empty list.
        types.clear();
        for (int i=0;i<5;i++){
            types.add(false);
        }

    }

    /**
     * Keeps the estate name in step with the application object. A stored name overwrites the
     * field; otherwise a name typed here that passes DensityUtil.istrue is stored, so subtrom's
     * area check can see it. This runs each time the screen returns to the foreground, including
     * after AreActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mapp.getCuar().equals("")){
            are.setText(mapp.getCuar());
        }else {
            String cus=are.getText().toString();
            if (DensityUtil.istrue(cus)){
                mapp.setCuar(cus);
            }
        }

        // A stored detailed address fills the address field on every resume, replacing any text
        // typed there.
        if (DensityUtil.istrue(mapp.getDtare())){
            etss.setText(mapp.getDtare());
        }
    }

    /**
     * Finds the page views, sets up the photo grid and the click, focus and radio listeners,
     * creates the shared POP popup and zeroes parm. It must run before introm's callback and
     * before any click, since those use the fields it assigns.
     */
    public void initr(){
        romback=findViewById(R.id.romback);
        tstxt=findViewById(R.id.tstxt);//户型
        drtxt=findViewById(R.id.drtxt);//朝向
        lztxt=findViewById(R.id.lztxt);
        drctxt=findViewById(R.id.drctxt);//装修
        rmtxt=findViewById(R.id.rmtxt);
        are=findViewById(R.id.are);
        etss=findViewById(R.id.etss);//详细地址
        etar=findViewById(R.id.etar);//建筑面积
        etprice=findViewById(R.id.etprice);
        etle=findViewById(R.id.etle);
        descp=findViewById(R.id.descp);
        archose=findViewById(R.id.archose);//楼盘
        tslin=findViewById(R.id.tslin);
        drlin=findViewById(R.id.drlin);
        lclin=findViewById(R.id.lclin);
        rmtlin=findViewById(R.id.rmtlin);
        dcrlin=findViewById(R.id.dcrlin);
        conct=findViewById(R.id.conct);
        phet=findViewById(R.id.phet);
        next=findViewById(R.id.next);
        mtlin=findViewById(R.id.mtlin);
        rgr=findViewById(R.id.rgr);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Three-column vertical grid with nested scrolling turned off. The adapter is capped at
        // maxSelectNum photos.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The activity is the listener, so onClick dispatches on view id.
        romback.setOnClickListener(this);
        archose.setOnClickListener(this);
        tslin.setOnClickListener(this);
        drlin.setOnClickListener(this);
        lclin.setOnClickListener(this);
        rmtlin.setOnClickListener(this);
        dcrlin.setOnClickListener(this);
        next.setOnClickListener(this);
        are.setOnClickListener(this);
        mtlin.setOnClickListener(this);

        // Focusing the estate field while it is empty hides the keyboard and then either asks for
        // location permission (request code 20) or opens AreActivity. Once a name is present,
        // focus no longer redirects.
        are.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isfus) {
                if (isfus && are.getText().toString().equals("")) {//当输入楼盘的时候
                    //获取输入法管理
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭输入法
                    inputMethodManager.hideSoftInputFromWindow(RomActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // When permission is missing, only the request is made.
                    // onRequestPermissionsResult just warns on denial, so the picker opens on a
                    // later focus or tap.
                    if (ActivityCompat.checkSelfPermission(RomActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {

                        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        ActivityCompat.requestPermissions(RomActivity.this, perms,
                                20);
                    }else {
                        Intent i=new Intent(RomActivity.this,AreActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        // One POP instance is reused for every popup; show and dismis swap its content.
        pop=new POP();
        pop.intiwv(this);

        // Eleven zeros, one for each parm slot listed on the field.
        parm.clear();
        for (int i=0;i<11;i++){
            parm.add(0);
        }

        // The grid shows an add tile after the last photo. Tapping it opens the photo source
        // popup, and tapping a photo previews it.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (isShowAddItem(position)){
                    getPOp();
                }else{
                    if (selectList.size()>0){
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        // Case 1 opens a swipeable preview over the whole list, starting at this
                        // position, and case 2 plays the item's path as a video. Any other type
                        // does nothing.
                        switch (mediaType){
                            case 1:
                                PictureSelector.create(RomActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                PictureSelector.create(RomActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                 }
            }
        });

        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.man:
                        // Only the two radio ids change sale; any other checked id keeps the
                        // previous value.
                        sale="m";
                        break;
                    case R.id.woman:
                        sale="f";
                        break;
                }
            }
        });
    }

    /**
     * Returns true for the cell just past the last photo, which is the add tile. With three
     * photos, positions 0 to 2 are photos and 3 is the add tile; with no photos, the add tile is
     * position 0.
     */
    private boolean isShowAddItem(int position){
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    /**
     * Dispatches clicks from the page and from whichever popup is open. Opening a popup sets chlin
     * and marks the opening tab's flag in types. Tab clicks (img1 to img3) swap the visible wheels
     * and refresh the other tabs' summaries. btnSubmit writes the chosen names to the page and
     * closes the popup.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // House type opens the second popup on its first tab; decoration opens it on the
            // second.
            case R.id.rmtlin://房屋类型
                chlin=2;
                types.set(3,true);
                getpod(1);
                break;
            case R.id.lclin://楼层
                chlin=1;
                types.set(2,true);
                getpodts(3);
                break;
            case R.id.dcrlin://装修
                chlin=2;
                types.set(4,true);
                getpod(2);
                break;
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

                // In the layout popup img1 shows the six layout wheels; in the type popup it shows
                // options1, the house type wheel.
                if (chlin==1){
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

                    // The other tabs' summaries appear only once their flags are set, so tabs not
                    // yet opened keep their header text.
                    if (types.get(1)) {
                        String ts = cxs.get(parm.get(7)).getName();
                        ortxt.setText(ts);
                    }
                    if (types.get(2)){
                        // The floor summary joins two names: for example, parm[6]=4 and parm[8]=17
                        // give "5层共18层".
                        String ts=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lctxt.setText(ts);
                    }
                }else{
                    // In the type popup img1 marks house type as viewed and, if decoration was
                    // viewed, shows its chosen name in the second header.
                    types.set(3,true);
                    options1.setVisibility(View.VISIBLE);
                    options2.setVisibility(View.GONE);
                    if (types.get(4)){
                        String ts=decs.get(parm.get(10)).getName();
                        ortxt.setText(ts);
                    }
                }
                break;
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

                if (chlin==1){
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
                        // Joins the six layout names: with parm 0 to 5 at 3,2,1,1,1,0 the text is
                        // "3室2厅1厨1卫1阳台0露台".
                        String ts = "" + ars.get(parm.get(0)).getName() +
                                art.get(parm.get(1)).getName() +
                                arc.get(parm.get(2)).getName() +
                                arw.get(parm.get(3)).getName() +
                                aryt.get(parm.get(4)).getName() +
                                arlt.get(parm.get(5)).getName();
                        wtstxt.setText(ts);
                    }
                    if (types.get(2)){
                        String ts=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lctxt.setText(ts);
                    }
                }else{
                    // In the type popup img2 shows the decoration wheel and, if house type was
                    // viewed, puts its name in the first header.
                    types.set(4,true);
                    options1.setVisibility(View.GONE);
                    options2.setVisibility(View.VISIBLE);
                    if (types.get(3)){
                        String ts=lzs.get(parm.get(9)).getName();
                        wtstxt.setText(ts);
                    }
                }
                break;
            // The floor tab is clickable only in the layout popup, because getpod hides img3, so
            // there is no chlin check here.
            case R.id.img3:
                types.set(2,true);
                tsle.setTextColor(getResources().getColor(R.color.twcolor));
                cxle.setTextColor(getResources().getColor(R.color.twcolor));
                lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
                ortxt.setTextColor(getResources().getColor(R.color.twcolor));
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
                    String ts = "" + ars.get(parm.get(0)).getName() +
                            art.get(parm.get(1)).getName() +
                            arc.get(parm.get(2)).getName() +
                            arw.get(parm.get(3)).getName() +
                            aryt.get(parm.get(4)).getName() +
                            arlt.get(parm.get(5)).getName();
                    wtstxt.setText(ts);
                }
                if (types.get(1)) {
                    String ts = cxs.get(parm.get(7)).getName();
                    ortxt.setText(ts);
                }

                break;
            // The page's submit button starts validation and upload.
            case R.id.next:
                subtrom();
                break;
            // Popup confirm. chlin picks which page labels to fill. Names are read from parm at
            // confirm time, so a wheel never scrolled contributes its first item.
            case R.id.btnSubmit:
                switch (chlin){
                    case 1:
                        String ts=""+ars.get(parm.get(0)).getName() +
                                art.get(parm.get(1)).getName() +
                                arc.get(parm.get(2)).getName() +
                                arw.get(parm.get(3)).getName() +
                                aryt.get(parm.get(4)).getName() +
                                arlt.get(parm.get(5)).getName();
                        tstxt.setText(ts);

                        // cxs is empty until introm succeeds, and this guard keeps get from
                        // failing in that case.
                        if (!cxs.isEmpty()){
                            String ort=cxs.get(parm.get(7)).getName();
                            drtxt.setText(ort);
                        }

                        String lc=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lztxt.setText(lc);
                        break;
                    case 2:
                        String tsi=lzs.get(parm.get(9)).getName();
                        String orti=decs.get(parm.get(10)).getName();
                        rmtxt.setText(tsi);
                        drctxt.setText(orti);
                        break;
                }
                // Both branches close the popup through the shared POP.
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // Camera and album both return through onActivityResult with CHOOSE_REQUEST. The
            // source popup is dismissed right after the picker is launched.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(),PictureConfig.MULTIPLE);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(),PictureConfig.MULTIPLE);
                pop.dismis();
                break;
            case R.id.mtlin:
                getPOp();
                break;
            // The estate chooser row behaves like tapping the estate field, but without the
            // empty-text check, so it opens the area picker even when a name is already set.
            case R.id.archose:

                //获取输入法管理
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //关闭输入法
                inputMethodManager.hideSoftInputFromWindow(RomActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (ActivityCompat.checkSelfPermission(RomActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {

                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(RomActivity.this, perms,
                            20);
                    return;
                }else {
                    Intent i=new Intent(RomActivity.this,AreActivity.class);
                    startActivity(i);
                }
                break;
            // Tapping the estate field redirects only while it is empty; with text present, the
            // tap just edits.
            case R.id.are:
                if (are.getText().toString().equals("")) {//当输入楼盘的时候
                    //获取输入法管理
                    InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭输入法
                    inputMethodManager2.hideSoftInputFromWindow(RomActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (ActivityCompat.checkSelfPermission(RomActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {

                        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        ActivityCompat.requestPermissions(RomActivity.this, perms,
                                20);
                        return;
                    }else {
                        Intent i=new Intent(RomActivity.this,AreActivity.class);
                        startActivity(i);
                    }
                }
                break;
            case R.id.romback:
                RomActivity.this.finish();
                break;
            // Layout and orientation both open the layout popup, on tabs 1 and 2.
            case R.id.tslin://户型
                chlin=1;
                types.set(0,true);
                getpodts(1);
                break;
            case R.id.drlin://朝向
                chlin=1;
                types.set(1,true);
                getpodts(2);
                break;
            default:
                break;
        }
    }

    //户型、朝向、楼层选择弹窗，tab为默认显示的页
    public void getpodts(int tab){
        // Inflates a fresh layout/orientation/floor popup and points the shared view fields at its
        // views, so later tab and submit clicks act on this copy. tab 1 shows the six layout
        // wheels, 2 the orientation wheel, and 3 the floor and total floor wheels. The header text
        // of the other tabs is filled only for flags already set in types.
        DensityUtil.hideSoftKeyboard(this);//关闭键盘

        View getpirDetail = inflater.inflate(R.layout.ts_layout, null, false);

        final Button imgclose = (Button) getpirDetail.findViewById(R.id.btnSubmit);
        tvTitle = (TextView) getpirDetail.findViewById(R.id.tvTitle);
        img1=getpirDetail.findViewById(R.id.img1);
        img2=getpirDetail.findViewById(R.id.img2);
        img3=getpirDetail.findViewById(R.id.img3);

        mgbtn1=getpirDetail.findViewById(R.id.mgbtn1);
        mgbtn2=getpirDetail.findViewById(R.id.mgbtn2);
        mgbtn3=getpirDetail.findViewById(R.id.mgbtn3);

        tsle=getpirDetail.findViewById(R.id.tsle);
        cxle=getpirDetail.findViewById(R.id.cxle);
        lcle=getpirDetail.findViewById(R.id.lcle);
        wtstxt=getpirDetail.findViewById(R.id.wtstxt);
        ortxt=getpirDetail.findViewById(R.id.ortxt);
        lctxt=getpirDetail.findViewById(R.id.lctxt);

        // The header labels are set in code because the same field names are reused with other
        // labels in getpod.
        tsle.setText("厅室");
        cxle.setText("朝向");
        lcle.setText("楼层");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);

        optionst1=getpirDetail.findViewById(R.id.optionst1);
        optionst2=getpirDetail.findViewById(R.id.optionst2);
        optionst3=getpirDetail.findViewById(R.id.optionst3);
        optionst4=getpirDetail.findViewById(R.id.optionst4);
        optionst5=getpirDetail.findViewById(R.id.optionst5);
        optionst6=getpirDetail.findViewById(R.id.optionst6);
        optionst7=getpirDetail.findViewById(R.id.optionst7);
        optionst8=getpirDetail.findViewById(R.id.optionst8);
        optionst9=getpirDetail.findViewById(R.id.optionst9);

        optionst1.setCyclic(false);
        optionst2.setCyclic(false);
        optionst3.setCyclic(false);
        optionst4.setCyclic(false);
        optionst5.setCyclic(false);
        optionst6.setCyclic(false);
        optionst7.setCyclic(false);
        optionst8.setCyclic(false);
        optionst9.setCyclic(false);

        // Each wheel starts at its first item, and parm is left unchanged here.
        optionst1.setCurrentItem(0);
        optionst2.setCurrentItem(0);
        optionst3.setCurrentItem(0);
        optionst4.setCurrentItem(0);
        optionst5.setCurrentItem(0);
        optionst6.setCurrentItem(0);
        optionst7.setCurrentItem(0);
        optionst8.setCurrentItem(0);
        optionst9.setCurrentItem(0);

        optionst1.setAdapter(new Datater<TdItem>(ars));
        optionst2.setAdapter(new Datater<TdItem>(art));
        optionst3.setAdapter(new Datater<TdItem>(arc));
        optionst4.setAdapter(new Datater<TdItem>(arw));
        optionst5.setAdapter(new Datater<TdItem>(aryt));
        optionst6.setAdapter(new Datater<TdItem>(arlt));
        optionst7.setAdapter(new Datater<TdItem>(lcs));
        optionst8.setAdapter(new Datater<TdItem>(cxs));
        optionst9.setAdapter(new Datater<TdItem>(alcs));

        // All headers start dimmed; the switch below highlights the opening tab.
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
                if (types.get(1)) {
                    String ts = cxs.get(parm.get(7)).getName();
                    ortxt.setText(ts);
                }
                if (types.get(2)){
                    String ts=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(ts);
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

                if (types.get(0)) {
                    String ts = "" + ars.get(parm.get(0)).getName() +
                            art.get(parm.get(1)).getName() +
                            arc.get(parm.get(2)).getName() +
                            arw.get(parm.get(3)).getName() +
                            aryt.get(parm.get(4)).getName() +
                            arlt.get(parm.get(5)).getName();
                    wtstxt.setText(ts);
                }
                if (types.get(2)){
                    String ts=lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(ts);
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
                    String ts = "" + ars.get(parm.get(0)).getName() +
                            art.get(parm.get(1)).getName() +
                            arc.get(parm.get(2)).getName() +
                            arw.get(parm.get(3)).getName() +
                            aryt.get(parm.get(4)).getName() +
                            arlt.get(parm.get(5)).getName();
                    wtstxt.setText(ts);
                }
                if (types.get(1)) {
                    String ts = cxs.get(parm.get(7)).getName();
                    ortxt.setText(ts);
                }
                break;
        }

        // Links each wheel to its list and parm slot; slots 0 to 8 follow the parm layout.
        clicwhel(optionst1,ars,0);
        clicwhel(optionst2,art,1);
        clicwhel(optionst3,arc,2);
        clicwhel(optionst4,arw,3);
        clicwhel(optionst5,aryt,4);
        clicwhel(optionst6,arlt,5);
        clicwhel(optionst7,lcs,6);
        clicwhel(optionst8,cxs,7);
        clicwhel(optionst9,alcs,8);

        // The confirm button lives in this popup, and its click reaches onClick as btnSubmit.
        pop.show(getpirDetail);
        imgclose.setOnClickListener(this);
    }

    //房屋类型、装修选择弹窗，tab为默认显示的页
    public void getpod(int tab){
        // Uses the same pattern for the house type and decoration popup: two wheels on options1
        // and options2, with the third wheel and img3 hidden. tab 1 opens house type, any other
        // value opens decoration. Both lists come from introm, so before it succeeds the wheels
        // have nothing to show.
        DensityUtil.hideSoftKeyboard(this);//关闭键盘
        View getpirDetail = inflater.inflate(R.layout.pickerview_options, null, false);
        final Button imgclose = (Button) getpirDetail.findViewById(R.id.btnSubmit);
        tvTitle = (TextView) getpirDetail.findViewById(R.id.tvTitle);

        img1=getpirDetail.findViewById(R.id.img1);
        img2=getpirDetail.findViewById(R.id.img2);
        img3=getpirDetail.findViewById(R.id.img3);

        mgbtn1=getpirDetail.findViewById(R.id.mgbtn1);
        mgbtn2=getpirDetail.findViewById(R.id.mgbtn2);
        mgbtn3=getpirDetail.findViewById(R.id.mgbtn3);

        tsle=getpirDetail.findViewById(R.id.tsle);
        cxle=getpirDetail.findViewById(R.id.cxle);
        lcle=getpirDetail.findViewById(R.id.lcle);
        wtstxt=getpirDetail.findViewById(R.id.wtstxt);
        ortxt=getpirDetail.findViewById(R.id.ortxt);
        lctxt=getpirDetail.findViewById(R.id.lctxt);

        // The third header is blanked because this popup has only two tabs.
        tsle.setText("房屋类型");
        cxle.setText("装修");
        lcle.setText("");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setVisibility(View.GONE);

        options1=getpirDetail.findViewById(R.id.options1);
        options2=getpirDetail.findViewById(R.id.options2);
        options3=getpirDetail.findViewById(R.id.options3);

        options1.setCyclic(false);
        options2.setCyclic(false);

        options1.setCurrentItem(0);
        options2.setCurrentItem(0);

        options3.setVisibility(View.GONE);

        options1.setAdapter(new Datater<TdItem>(lzs));
        options2.setAdapter(new Datater<TdItem>(decs));

        // tab 1 highlights house type and shows the decoration summary if that tab was viewed; the
        // else branch does the reverse.
        if (tab==1){
            tsle.setTextColor(getResources().getColor(R.color.bgcolor));
            cxle.setTextColor(getResources().getColor(R.color.twcolor));
            wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
            ortxt.setTextColor(getResources().getColor(R.color.twcolor));

            mgbtn1.setVisibility(View.VISIBLE);
            mgbtn2.setVisibility(View.GONE);

            options1.setVisibility(View.VISIBLE);
            options2.setVisibility(View.GONE);

            if (types.get(4)){
                String ts=decs.get(parm.get(10)).getName();
                ortxt.setText(ts);
            }
        }else {
            tsle.setTextColor(getResources().getColor(R.color.twcolor));
            cxle.setTextColor(getResources().getColor(R.color.bgcolor));
            wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
            ortxt.setTextColor(getResources().getColor(R.color.bgcolor));

            mgbtn1.setVisibility(View.GONE);
            mgbtn2.setVisibility(View.VISIBLE);

            options1.setVisibility(View.GONE);
            options2.setVisibility(View.VISIBLE);

            if (types.get(3)){
                String ts=lzs.get(parm.get(9)).getName();
                wtstxt.setText(ts);
            }
        }
        // House type and decoration write parm slots 9 and 10.
        clicwhel(options1,lzs,9);
        clicwhel(options2,decs,10);

        pop.show(getpirDetail);

        imgclose.setOnClickListener(this);
    }

    /**
     * Stores each scroll's index in parm[pos] and echoes the item's name in the popup title.
     * tvTitle is read when the event fires, so it is the title of the popup inflated last.
     */
    public void clicwhel(WheelView wheelView, final ArrayList<TdItem> arrst, final int pos){
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvTitle.setText(arrst.get(index).getName());
                parm.set(pos,index);
            }
        });
    }


    /**
     * Opens the photo source popup; its three rows route to the onClick cases photo, album and
     * cancle.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(this);
        View getpirp= LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout phto=getpirp.findViewById(R.id.photo);
        LinearLayout alm=getpirp.findViewById(R.id.album);
        LinearLayout canf=getpirp.findViewById(R.id.cancle);

        phto.setOnClickListener(this);
        alm.setOnClickListener(this);
        canf.setOnClickListener(this);

        pop.show(getpirp);
    }

    /**
     * Opens the gallery for up to maxSelectNum images with compression on, seeding it with
     * selectList so earlier picks stay checked. The result arrives in onActivityResult with
     * CHOOSE_REQUEST.
     */
    public void openphto(int mimeType,int selectionMode){
        PictureSelector.create(this)
                .openGallery(mimeType)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * Camera variant with the same limits and compression, also seeded with selectList; its
     * capture comes back as CHOOSE_REQUEST.
     */
    public void openphcra(int mimeType,int selectionMode){
        PictureSelector.create(this)
                .openCamera(mimeType)// 全部.PictureMimeType.ofAll() 、图片.ofImage() 、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)//.PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A result without data leaves the current photos unchanged. For CHOOSE_REQUEST the picker's
     * list replaces selectList entirely rather than appending to it, and the grid is refreshed
     * from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null){
            return;
        }
        switch (requestCode) {
            // 图片选择
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调

                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList!=null){
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Back first closes an open popup and consumes the event. Only when no popup is shown does the
     * key reach the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && pop.isIsshow()) {
            pop.dismis();
            pop.setIsshow(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the picker options and fills lzs, decs and cxs from the "sub" arrays of data
     * entries 0, 1 and 2. A shorter data array leaves the later lists as they were: with only two
     * entries cxs stays empty, and subtrom then refuses to upload.
     */
    public void introm(){
        DensityUtil.getpr(mapp,BaseUrl.frental).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res=response.body();
                try {
                    JSONObject object=new JSONObject(res);
                    // A response with success false leaves the lists as they are and shows a message.
                    if (object.getBoolean("success")){

                        JSONArray array=object.getJSONArray("data");

                        // Each list is cleared only when its entry exists, so a reply missing an
                        // entry keeps any earlier contents.
                        if (array.length()>=1){
                            JSONArray arr=array.getJSONObject(0).getJSONArray("sub");
                            lzs.clear();
                            for (int i=0;i<arr.length();i++){
                                // Each array element is read back as a JSON string and parsed into
                                // a TdItem.
                                Gson gson=new Gson();
                                Type type=new TypeToken<TdItem>(){}.getType();
                                TdItem item=gson.fromJson(arr.getString(i),type);
                                lzs.add(item);
                            }
                        }
                        if (array.length()>=2){
                            JSONArray arr=array.getJSONObject(1).getJSONArray("sub");
                            System.out.println("------------->装修==="+arr.toString());
                            decs.clear();
                            for (int i=0;i<arr.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<TdItem>(){}.getType();
                                TdItem item=gson.fromJson(arr.getString(i),type);
                                decs.add(item);
                            }
                        }
                        if (array.length()>=3){
                           JSONArray arr=array.getJSONObject(2).getJSONArray("sub");
                           cxs.clear();
                            for (int i=0;i<arr.length();i++){
                                Gson gson=new Gson();
                                Type type=new TypeToken<TdItem>(){}.getType();
                                TdItem item=gson.fromJson(arr.getString(i),type);
                                cxs.add(item);
                            }
                        }
                    }else {
                        BToast.showText(RomActivity.this,"数据加载失败",false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BToast.showText(RomActivity.this,"数据加载失败",false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure shows the cutnet string resource and leaves the lists as they
                // were.
                BToast.showText(RomActivity.this,getResources().getString(R.string.cutnet),false);
            }
        });
    }

    /**
     * Validates the form and uploads the listing. Checks run in order: all seven text fields
     * filled, contact name length, at least one photo, estate chosen, server lists loaded. The
     * first failure shows a toast and returns. After that the button is disabled and a loading
     * dialog stays up until either callback runs.
     */
    public void subtrom(){
        String eta=etar.getText().toString(),etpr=etprice.getText().toString() ,
                ctct,fha,tle,desp,etddr;
        ctct=conct.getText().toString();
        fha=phet.getText().toString();
        tle=etle.getText().toString();
        desp=descp.getText().toString();
        etddr=etss.getText().toString();

        if (eta.equals("")
                ||etpr.equals("")
                ||ctct.equals("")
                ||fha.equals("")
                ||tle.equals("")
                ||desp.equals("")
                ||etddr.equals("")){
            BToast.showText(RomActivity.this,"内容不完整",false);
            return;
        }else {
            if (ctct.length()>4){
                BToast.showText(RomActivity.this,"名字过长",false);
                return;
            }

            files.clear();
            for (int i=0;i<selectList.size();i++){
                // The files come from the compressed paths, which the picker produces because
                // compress(true) is set.
                File f=new File(selectList.get(i).getCompressPath());
                files.add(f);
            }
            if (files.size()==0){
                BToast.showText(RomActivity.this,"图片为空",false);
                return;
            }
            // Together with the check above, any contact name longer than three characters stops
            // the upload.
            if (ctct.length()>3){
                BToast.showText(RomActivity.this,"名字过长",false);
                return;
            }

            // The estate name is read from the application object, so it must have been stored by
            // onResume or by another screen.
            if (mapp.getCuar().equals("")){
                BToast.showText(RomActivity.this,"区域未选择",false);
                return;
            }

            // Derives the city id from the region id. When the region's last two digits are below
            // 10 they are replaced by "00", so "123405" becomes "123400", while "123412" is sent
            // unchanged. An empty region leaves ctid empty, and parseInt throws if the last two
            // characters are not digits.
            String ctid="";
            if (DensityUtil.istrue(mapp.getRegion())){
                int posct=Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length()-2));
                if (posct<10){
                    String ctc=mapp.getRegion().substring(0,mapp.getRegion().length()-2);
                    ctid=ctc+"00";
                }else{
                    ctid=mapp.getRegion();
                }
            }
            // Orientation, house type and decoration ids are looked up below, so all three server
            // lists must be loaded first.
            if (cxs.isEmpty()||lzs.isEmpty()||decs.isEmpty()){
                BToast.showText(RomActivity.this,"数据加载失败",false);
                return;
            }
            // Disabling next blocks a second upload while this one is running.
            next.setEnabled(false);
            LDialog = Loading.createLoadingDialog(RomActivity.this, "上传中...");

            System.out.println("------------->装修111==="+parm.get(10)
                    +"====txt=="+decs.get(parm.get(10)).getName()
                    +"====id=="+decs.get(parm.get(10)).getId());
            // Multipart post: the photos go under images[], and each picker field is sent as the
            // id of the item at its parm index, so parm[6]=49 sends floor "51".
            DensityUtil.postpr(mapp,BaseUrl.fradd)
                    .addFileParams("images[]", files)
                    .params("region_id",mapp.getRegion())//区域id
                    .params("city_id",ctid)//城市id
                    .params("address",etddr)//详细地址
                    .params("latitude",mapp.getLat())//位置 纬度
                    .params("longitude",mapp.getLon())//位置 经度
                    .params("estate_name",mapp.getCuar())//楼盘名字
                    .params("room",ars.get(parm.get(0)).getId())//房
                    .params("ting",art.get(parm.get(1)).getId())//厅
                    .params("chu",arc.get(parm.get(2)).getId())//厨
                    .params("wei",arw.get(parm.get(3)).getId())//卫
                    .params("yang",aryt.get(parm.get(4)).getId())//阳
                    .params("floor",lcs.get(parm.get(6)).getId())//楼层
                    .params("chaoxiang",cxs.get(parm.get(7)).getId())//朝向
                    .params("total_floor",alcs.get(parm.get(8)).getId())//总楼层
                    .params("house_type",lzs.get(parm.get(9)).getId())//房屋类型
                    .params("zhuangxiu",decs.get(parm.get(10)).getId())//装修
                    .params("contact",ctct)//姓名
                    .params("mianji",eta)//建筑面积
                    .params("contact_phone",fha)//手机号码
                    .params("price",etpr)//租金
                    .params("contact_sex",sale)//性别
                    .params("title",tle)//标题
                    .params("info",desp)//描述
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String res=response.body();
                            // The button and dialog are restored before parsing, so every response
                            // unlocks the form.
                            next.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            try {
                                JSONObject object=new JSONObject(res);
                                // message is read first; if it is missing, the JSONException is
                                // caught and only printed, and the screen stays open.
                                String msg=object.getString("message");
                                // Code 1100003 goes to DensityUtil.outl and skips the message
                                // toast.
                                if (object.getString("code").equals("1100003")){
                                    DensityUtil.outl(mapp,RomActivity.this);
                                    return;
                                }
                                // On success the server message is shown and the screen closes; on
                                // failure the message is shown and the form stays for another try.
                                if (object.getBoolean("success")){
                                    BToast.showText(RomActivity.this,msg,true);
                                    RomActivity.this.finish();
                                }else {
                                    BToast.showText(RomActivity.this,msg,false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A transport error also re-enables the button and closes the dialog,
                            // so the user can resubmit.
                            next.setEnabled(true);
                            Loading.closeDialog(LDialog);
                            BToast.showText(RomActivity.this,getResources().getString(R.string.cutnet),false);
                        }
                    });
        }
    }
    /**
     * Handles the location request (code 20) made from the estate field and row. A denial or an
     * empty result shows a toast; beyond the base call, a grant triggers nothing here.
     */
    @Override
    public void onRequestPermissionsResult ( int requestCode,@NonNull String[] permissions,
                                             @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                BToast.showText(RomActivity.this, "未获定位权限", false);
            }
        }
    }
}
