/*
 * Lets the user edit an existing rental listing, passed in as an Rmcz under the "item" extra, and
 * send the changes back to the server. onCreate builds the local wheel lists (room counts and
 * floors) and calls initr to bind views, introm to fetch the house-type, decoration and
 * orientation lists, and setdata to prefill the form, the image grid and the picker state.
 * Bottom-sheet pickers built by getpodts and getpod write wheel indices into parm, and the types
 * flags record which tabs have been visited. Area, address and coordinates are kept in
 * MyApplication so AreActivity can change them and onResume can read them back. subtrom checks the
 * form and posts it together with the picked images.
 */
package com.example.q1.mygs.Activity;

import android.Manifest.permission;
import android.app.Dialog;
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
import com.example.q1.mygs.Adapter.EtGridAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.Rmcz;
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
 * The views register `this` as their click listener, so the class is a View.OnClickListener
 * through BaseActivity, and every tap is routed through onClick below.
 */
public class EtRomActivity extends BaseActivity {
    /**
     * optionst1–9 belong to the sheet built by getpodts and options1–3 to the one built by getpod.
     * Each time a sheet opens, they are rebound to the newly inflated views, so they always refer
     * to the last sheet shown.
     */
    WheelView optionst1,optionst2,optionst3,optionst4,optionst5,optionst6,optionst7,optionst8,optionst9;
    WheelView options1,options2,options3;
    LayoutInflater inflater;
    POP pop;
    TextView tvTitle;
    /**
     * Summary labels on the main form, filled by setdata and updated when a picker sheet is
     * confirmed.
     */
    TextView tstxt,drtxt,lztxt,drctxt,rmtxt;
    EditText are,etss,etar,etprice,etle,descp,conct,phet;
    /**
     * img1–3, mgbtn1–3 and the header TextViews on the next line are also rebound on every sheet
     * inflation. Both sheet layouts use the same ids, so onClick can handle the tabs of either
     * sheet.
     */
    LinearLayout img1,img2,img3,tslin,drlin,lclin,rmtlin,dcrlin,mtlin;
    ImageView mgbtn1,mgbtn2,mgbtn3;
    TextView tsle,cxle,lcle,wtstxt,ortxt,lctxt;
    RadioGroup rgr;
    MyApplication mapp;
    /**
     * Read from MyApplication's shared preferences in onCreate and default to an empty string.
     */
    String token = "";
    String uid = "";

    /**
     * In ars, art, arc, arw, aryt and arlt, index i holds count i with id "i". An index therefore
     * equals the count it stands for: index 3 of ars is "3室" with id "3".
     */
    ArrayList<TdItem> ars = new ArrayList<>();
    ArrayList<TdItem> art = new ArrayList<>();
    ArrayList<TdItem> arc = new ArrayList<>();
    ArrayList<TdItem> arw = new ArrayList<>();
    ArrayList<TdItem> aryt = new ArrayList<>();
    ArrayList<TdItem> arlt = new ArrayList<>();
    /**
     * cxs, lzs and decs are filled only by introm from the server, so they stay empty until that
     * request succeeds.
     */
    ArrayList<TdItem> cxs = new ArrayList<>();
    /**
     * lcs and alcs each end up with 50 entries: floors 1–49 plus one shared "50层以上" entry with id
     * "51".
     */
    ArrayList<TdItem> lcs = new ArrayList<>();
    ArrayList<TdItem> alcs = new ArrayList<>();
    ArrayList<TdItem> lzs = new ArrayList<>();
    ArrayList<TdItem> decs = new ArrayList<>();
    /**
     * Holds eleven selected wheel indices. Slots 0–5 are room/ting/chu/wei/yang/露台 counts, 6 is
     * floor, 7 is orientation (cxs), 8 is total floor, 9 is house type (lzs) and 10 is decoration
     * (decs).
     */
    ArrayList<Integer> parm = new ArrayList<>();
    LinearLayout archose;
    private RecyclerView recyclerView;
    private EtGridAdapter adapter;
    /**
     * Holds both the listing's existing image URLs and newly picked media. The grid adapter gets
     * this list, and onActivityResult replaces it as a whole.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 9;
    /**
     * The listing being edited. onCreate and the methods it calls dereference it immediately, so
     * the "item" extra must be present.
     */
    Rmcz rmcz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rom);
        inflater = LayoutInflater.from(this);
        rmcz = (Rmcz) getIntent().getSerializableExtra("item");
        // Five flags, all false, one for each picker tab (see the field declaration below).
        types.clear();
        for (int i=0;i<5;i++){
            types.add(false);
        }
        // Eleven zeros, one per parm slot, so the later parm.set calls at fixed indices do not go
        // out of bounds.
        parm.clear();
        for (int i=0;i<11;i++){
            parm.add(0);
        }
        lcs.clear();
        // Runs i = 1..49, giving 49 floor entries per list with ids "1".."49". Index i-1 holds
        // floor i.
        for (int i=1;i<50;i++){
            TdItem td = new TdItem();
            td.setId(""+i);
            td.setName(i+"层");
            td.setMenuid(""+i);
            lcs.add(td);
            TdItem td1 = new TdItem();
            td1.setId(""+i);
            td1.setMenuid(""+i);
            td1.setName("共"+i+"层");
            alcs.add(td1);
        }
        // Runs i = 0..10 inclusive, so each count list has 11 entries and a count of 0 is
        // selectable.
        for (int i=0;i<11;i++){
            TdItem td = new TdItem();
            td.setId(""+i);
            td.setName(i+"室");
            td.setMenuid(""+i);
            ars.add(td);
            TdItem td1 = new TdItem();
            td1.setId(""+i);
            td1.setMenuid(""+i);
            td1.setName(i+"厅");
            art.add(td1);
            TdItem td2 = new TdItem();
            td2.setId(""+i);
            td2.setMenuid(""+i);
            td2.setName(i+"厨");
            arc.add(td2);
            TdItem td3 = new TdItem();
            td3.setId(""+i);
            td3.setMenuid(""+i);
            td3.setName(i+"卫");
            arw.add(td3);
            TdItem td4 = new TdItem();
            td4.setId(""+i);
            td4.setMenuid(""+i);
            td4.setName(i+"阳台");
            aryt.add(td4);
            TdItem td5 = new TdItem();
            td5.setId(""+i);
            td5.setMenuid(""+i);
            td5.setName(i+"露台");
            arlt.add(td5);
        }
        // One TdItem instance is appended to both lcs and alcs, so both have index 49 pointing at
        // id "51".
        TdItem td = new TdItem();
        td.setId("51");
        td.setName("50层以上");
        td.setMenuid("51");
        lcs.add(td);
        alcs.add(td);
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token","");
        uid = mapp.getSp().getString("uid","");
        // initr must run before setdata, which writes into the views and the adapter that initr
        // creates. introm is asynchronous, and its results arrive later into cxs, lzs, decs and
        // parm.
        initr();
        introm();
        setdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty shared area name wins over whatever is in the field. setdata has already
        // stored the listing's estate name, so on first resume this restores that name.
        if(!mapp.getCuar().equals("")){
            are.setText(mapp.getCuar());
        }else {
            // With no shared area, the typed text is kept and the location fields are reset to the
            // listing's own coordinates and region.
            String tmp = are.getText().toString();
            if(DensityUtil.istrue(tmp)){
                mapp.setCuar(tmp);
            }
            mapp.setLat(rmcz.getLatitude()+"");
            mapp.setLon(rmcz.getLongitude()+"");
            mapp.setRegion(rmcz.getRegion_id());
        }
        // An address stored in mapp, either the listing's own from setdata or one set elsewhere,
        // refills the address field.
        if (DensityUtil.istrue(mapp.getDtare())){
            etss.setText(mapp.getDtare());
        }
    }

    ImageView romback;

    public void initr(){

        romback = (ImageView) findViewById(R.id.romback);
        tstxt = (TextView) findViewById(R.id.tstxt);
        drtxt = (TextView) findViewById(R.id.drtxt);
        lztxt = (TextView) findViewById(R.id.lztxt);
        drctxt = (TextView) findViewById(R.id.drctxt);
        rmtxt = (TextView) findViewById(R.id.rmtxt);
        are = (EditText) findViewById(R.id.are);
        etss = (EditText) findViewById(R.id.etss);
        etar = (EditText) findViewById(R.id.etar);
        etprice = (EditText) findViewById(R.id.etprice);
        etle = (EditText) findViewById(R.id.etle);
        descp = (EditText) findViewById(R.id.descp);
        archose = (LinearLayout) findViewById(R.id.archose);
        tslin = (LinearLayout) findViewById(R.id.tslin);
        drlin = (LinearLayout) findViewById(R.id.drlin);
        lclin = (LinearLayout) findViewById(R.id.lclin);
        rmtlin = (LinearLayout) findViewById(R.id.rmtlin);
        dcrlin = (LinearLayout) findViewById(R.id.dcrlin);
        conct = (EditText) findViewById(R.id.conct);
        phet = (EditText) findViewById(R.id.phet);
        next = (Button) findViewById(R.id.next);
        mtlin = (LinearLayout) findViewById(R.id.mtlin);
        rgr = (RadioGroup) findViewById(R.id.rgr);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three-column grid inside a scrolling form. Nested scrolling is turned off below so the
        // page scrolls as one.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new EtGridAdapter(this);
        // The grid allows up to maxSelectNum (9) images, the same cap passed to the picture
        // selector.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setType("rom");
        adapter.setId(rmcz.getId());
        adapter.setMapp(mapp);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Each of these views is handled in onClick, keyed by view id.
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

        // Opening the area chooser on focus happens only while the area field is empty. Unlike the
        // archose path, this route passes the listing's coordinates to AreActivity.
        are.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b&&are.getText().toString().equals("")){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    // Request code 20 is handled in onRequestPermissionsResult. A grant there
                    // opens nothing, so the user has to tap again.
                    if (ActivityCompat.checkSelfPermission(EtRomActivity.this,permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EtRomActivity.this, new String[]{permission.ACCESS_FINE_LOCATION,permission.ACCESS_COARSE_LOCATION}, 20);
                    } else {
                        Intent intent = new Intent(EtRomActivity.this, AreActivity.class);
                        intent.putExtra("lat",rmcz.getLatitude());
                        intent.putExtra("lon",rmcz.getLongitude());
                        startActivity(intent);
                    }
                }
            }
        });
        // A single POP instance shows every bottom sheet (pickers and the photo menu). onKeyDown
        // and the btnSubmit/cancel cases close it through this same reference.
        pop = new POP();
        pop.intiwv(this);

        // The tile right after the last image opens the photo menu. Other tiles preview their
        // media by type: 1 opens the image preview, 2 plays the video, and any other type does
        // nothing.
        adapter.setOnItemClickListener(new EtGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    // The size check stops selectList.get from running on an empty list.
                    if(selectList.size()>0){
                        LocalMedia media = selectList.get(position);
                        switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                            case 1:
                                PictureSelector.create(EtRomActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                PictureSelector.create(EtRomActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }

                }
            }
        });
        // Tracks the contact's sex as "m" or "f"; subtrom sends it as contact_sex.
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.man:
                        sale = "m";
                        break;
                    case R.id.woman:
                        sale = "f";
                        break;
                }
            }
        });

    }
    /**
     * The grid's add tile sits right after the last media item, so its position equals the list
     * size. With 3 images, positions 0–2 are previews and position 3 adds.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    public void setdata(){
        are.setText(rmcz.getEstate_name());
        etss.setText(rmcz.getAddress());
        // Uses the listing's counts directly as indices, relying on index i holding count i. Each
        // count must be 0–10, or get throws.
        tstxt.setText(ars.get(rmcz.getRoom()).getName()+art.get(rmcz.getTing()).getName()+arc.get(rmcz.getChu()).getName()+arw.get(rmcz.getWei()).getName()+aryt.get(rmcz.getYang()).getName());
        drtxt.setText(rmcz.getChaoxiangText());
        // Index i of lcs/alcs holds floor id i+1 (id 51, "50层以上", sits at the last index 49).
        lztxt.setText(lcs.get(Math.min(rmcz.getFloor(),50)-1).getName()+alcs.get(Math.min(rmcz.getTotal_floor(),50)-1).getName());
        rmtxt.setText(rmcz.getHouse_typeText());
        drctxt.setText(rmcz.getZhuangxiuText());
        etar.setText(rmcz.getMianji());
        etprice.setText(rmcz.getPrice());
        etle.setText(rmcz.getTitle());
        descp.setText(rmcz.getInfo());
        conct.setText(rmcz.getContact());
        phet.setText(rmcz.getContact_phone());

        // parm is seeded from the listing so that, if the user submits without touching a wheel,
        // the listing's own values are sent back.
        parm.set(0,rmcz.getRoom());
        parm.set(1,rmcz.getTing());
        parm.set(2,rmcz.getChu());
        parm.set(3,rmcz.getWei());
        parm.set(4,rmcz.getYang());
        // The 露台 slot starts at 0. Slots 7, 9 and 10 are not set here; introm sets them once the
        // server lists arrive.
        parm.set(5,0);
        // Uses the same clamp as the floor label above, so the label and the submitted id stay
        // consistent.
        parm.set(6,Math.min(rmcz.getFloor(),50)-1);
        parm.set(8,Math.min(rmcz.getTotal_floor(),50)-1);
        // Replaces the default "m" with the listing's contact sex.
        sale = rmcz.getContact_sex();

        // Seeds the shared location state so that onResume and subtrom see the listing's area,
        // coordinates, region and address before the user visits AreActivity.
        mapp.setLat(rmcz.getLatitude()+"");
        mapp.setLon(rmcz.getLongitude()+"");
        mapp.setCuar(rmcz.getEstate_name());
        mapp.setRegion(rmcz.getRegion_id());
        mapp.setDtare(rmcz.getAddress());

        // Each existing image URL becomes a LocalMedia whose path and compress path are both the
        // URL string. subtrom later filters these paths through DensityUtil.isserf.
        selectList.clear();
        String[] images = rmcz.getImages();
        if(DensityUtil.istrue(images)){
            for (int i=0;i<images.length;i++){
                String imgurl = images[i];
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imgurl);
                localMedia.setCompressPath(imgurl);
                selectList.add(localMedia);
            }
        }
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the switch then handles the ids this screen owns.
        super.onClick(v);
        switch (v.getId()){
            case R.id.romback:
                finish();
                break;
            // The photo, album and cancel ids come from the menu sheet built by getPOp. Both photo
            // and album open image-only pickers with selection mode 2, then close the sheet.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(), 2);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(), 2);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
            // chlin records which sheet is open (1 for the room/orientation/floor sheet, 2 for the
            // house-type/decoration sheet), so btnSubmit and the img cases know which wheels
            // apply. The types flag marks the opened tab as visited.
            case R.id.tslin:
                chlin = 1;
                types.set(0,true);
                getpodts(1);
                break;
            case R.id.drlin:
                chlin = 1;
                types.set(1,true);
                getpodts(2);
                break;
            case R.id.lclin:
                chlin = 1;
                types.set(2,true);
                getpodts(3);
                break;
            case R.id.rmtlin:
                chlin = 2;
                types.set(3,true);
                getpod(1);
                break;
            case R.id.dcrlin:
                chlin = 2;
                types.set(4,true);
                getpod(2);
                break;
            // Confirming a sheet copies the names at the current parm indices into the form
            // labels. The room text built here also includes the 露台 count (slot 5), which setdata
            // leaves out.
            case R.id.btnSubmit:
                switch (chlin){
                    case 1:
                        String tsa = ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                        tstxt.setText(tsa);
                        // cxs is empty until introm succeeds. Without this check, get would throw
                        // IndexOutOfBounds.
                        if(!cxs.isEmpty()){
                            String catx = cxs.get(parm.get(7)).getName();
                            drtxt.setText(catx);
                        }
                        String lcs1 = lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lztxt.setText(lcs1);
                        break;
                    case 2:
                        // Both server lists must be loaded before their labels can be filled.
                        // Otherwise the labels keep their previous text.
                        if(!lzs.isEmpty()&&!decs.isEmpty()){
                            String rm = lzs.get(parm.get(9)).getName();
                            String dcr = decs.get(parm.get(10)).getName();
                            rmtxt.setText(rm);
                            drctxt.setText(dcr);
                        }
                        break;
                }
                pop.dismis();
                break;
            // Hides the keyboard, then either asks for location permission or opens AreActivity
            // with no coordinate extras.
            case R.id.archose:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                if (ActivityCompat.checkSelfPermission(EtRomActivity.this,permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EtRomActivity.this, new String[]{permission.ACCESS_FINE_LOCATION,permission.ACCESS_COARSE_LOCATION}, 20);
                }else {
                    startActivity(new Intent(EtRomActivity.this,AreActivity.class));
                }
                break;
            // A tap on the area field opens the chooser only while the field is empty; a filled
            // field stays editable in place.
            case R.id.are:
                if(are.getText().toString().equals("")){
                    InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    if (ActivityCompat.checkSelfPermission(EtRomActivity.this,permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EtRomActivity.this, new String[]{permission.ACCESS_FINE_LOCATION,permission.ACCESS_COARSE_LOCATION}, 20);
                    }else {
                        startActivity(new Intent(EtRomActivity.this,AreActivity.class));
                    }
                }
                break;
            case R.id.next:
                subtrom();
                break;
            case R.id.mtlin:
                getPOp();
                break;
            // The first tab of whichever sheet is open: the room wheels when chlin is 1, the
            // house-type wheel when chlin is 2.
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

                if(chlin==1){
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
                    // Tab summaries for orientation and floor are refreshed only for tabs already
                    // visited, as recorded in types.
                    if (types.get(1)){
                        String catx = cxs.get(parm.get(7)).getName();
                        ortxt.setText(catx);
                    }
                    if(types.get(2)){
                        String lcs1 = lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lctxt.setText(lcs1);
                    }

                }else {
                    // In the house-type/decoration sheet, ortxt shows the decoration summary taken
                    // from slot 10.
                    types.set(3,true);

                    options1.setVisibility(View.VISIBLE);
                    options2.setVisibility(View.GONE);
                    if (types.get(4)){
                        String rmx = decs.get(parm.get(10)).getName();
                        ortxt.setText(rmx);
                    }

                }
                break;
            // Second tab: the orientation wheel (optionst8) in the first sheet, or the decoration
            // wheel (options2) in the second.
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

                if(chlin==1){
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
                        String tsa = ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                        wtstxt.setText(tsa);
                    }
                    if(types.get(2)){
                        String lcs1 = lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                        lctxt.setText(lcs1);
                    }
                }else {
                    types.set(4,true);

                    options1.setVisibility(View.GONE);
                    options2.setVisibility(View.VISIBLE);
                    if (types.get(3)){
                        String mx = lzs.get(parm.get(9)).getName();
                        wtstxt.setText(mx);
                    }
                }

                break;
            // Only reachable from the getpodts sheet, because getpod hides img3. Shows the floor
            // and total-floor wheels together.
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

                optionst7.setVisibility(View.VISIBLE);

                optionst1.setVisibility(View.GONE);
                optionst2.setVisibility(View.GONE);
                optionst3.setVisibility(View.GONE);
                optionst4.setVisibility(View.GONE);
                optionst5.setVisibility(View.GONE);
                optionst6.setVisibility(View.GONE);

                optionst8.setVisibility(View.GONE);
                optionst9.setVisibility(View.VISIBLE);
                if(types.get(0)){
                    String tsa = ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                    wtstxt.setText(tsa);
                }
                if (types.get(1)){
                    String catx = cxs.get(parm.get(7)).getName();
                    ortxt.setText(catx);
                }
                break;
        }
    }
    /**
     * 1 = sheet from getpodts, 2 = sheet from getpod. Set in onClick before a sheet is built.
     */
    int chlin =1;
    /**
     * Builds a new room/orientation/floor sheet on each call. position 1, 2 or 3 picks the opening
     * tab: room counts, orientation, or floor.
     */
    public void getpodts(int position){
        DensityUtil.hideSoftKeyboard(this);
        final View view = inflater.inflate(R.layout.ts_layout, null,false);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        img1 = (LinearLayout) view.findViewById(R.id.img1);
        img2 = (LinearLayout) view.findViewById(R.id.img2);
        img3 = (LinearLayout) view.findViewById(R.id.img3);
        mgbtn1 = (ImageView) view.findViewById(R.id.mgbtn1);
        mgbtn2 = (ImageView) view.findViewById(R.id.mgbtn2);
        mgbtn3 = (ImageView) view.findViewById(R.id.mgbtn3);
        tsle = (TextView) view.findViewById(R.id.tsle);
        cxle = (TextView) view.findViewById(R.id.cxle);
        lcle = (TextView) view.findViewById(R.id.lcle);
        wtstxt = (TextView) view.findViewById(R.id.wtstxt);
        ortxt = (TextView) view.findViewById(R.id.ortxt);
        lctxt = (TextView) view.findViewById(R.id.lctxt);
        tsle.setText("厅室");
        cxle.setText("朝向");
        lcle.setText("楼层");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);



        optionst1 = (WheelView) view.findViewById(R.id.optionst1);
        optionst2 = (WheelView) view.findViewById(R.id.optionst2);
        optionst3 = (WheelView) view.findViewById(R.id.optionst3);
        optionst4 = (WheelView) view.findViewById(R.id.optionst4);
        optionst5 = (WheelView) view.findViewById(R.id.optionst5);
        optionst6 = (WheelView) view.findViewById(R.id.optionst6);
        optionst7 = (WheelView) view.findViewById(R.id.optionst7);
        optionst8 = (WheelView) view.findViewById(R.id.optionst8);
        optionst9 = (WheelView) view.findViewById(R.id.optionst9);

        // Non-cyclic wheels stop at the first and last entries instead of wrapping.
        optionst1.setCyclic(false);
        optionst2.setCyclic(false);
        optionst3.setCyclic(false);
        optionst4.setCyclic(false);
        optionst5.setCyclic(false);
        optionst6.setCyclic(false);
        optionst7.setCyclic(false);
        optionst8.setCyclic(false);
        optionst9.setCyclic(false);

        // Every wheel opens at its first entry regardless of parm. parm changes only when a wheel
        // is scrolled, so confirming without scrolling keeps the earlier indices.
        optionst1.setCurrentItem(0);
        optionst2.setCurrentItem(0);
        optionst3.setCurrentItem(0);
        optionst4.setCurrentItem(0);
        optionst5.setCurrentItem(0);
        optionst6.setCurrentItem(0);

        optionst7.setCurrentItem(0);
        optionst8.setCurrentItem(0);
        optionst9.setCurrentItem(0);

        // Each wheel is backed by the list whose index it writes into parm; the pairing is set in
        // the clicwhel calls below. cxs may still be empty here if introm has not returned.
        optionst1.setAdapter(new Datater(ars));
        optionst2.setAdapter(new Datater(art));
        optionst3.setAdapter(new Datater(arc));
        optionst4.setAdapter(new Datater(arw));
        optionst5.setAdapter(new Datater(aryt));
        optionst6.setAdapter(new Datater(arlt));
        optionst7.setAdapter(new Datater(lcs));
        optionst8.setAdapter(new Datater(cxs));
        optionst9.setAdapter(new Datater(alcs));

        // All headers are reset to the normal colour first; the switch below then highlights only
        // the opening tab.
        tsle.setTextColor(getResources().getColor(R.color.twcolor));
        cxle.setTextColor(getResources().getColor(R.color.twcolor));
        lcle.setTextColor(getResources().getColor(R.color.twcolor));
        wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
        ortxt.setTextColor(getResources().getColor(R.color.twcolor));
        lctxt.setTextColor(getResources().getColor(R.color.twcolor));

        switch (position){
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
                // The other tabs' summary lines are filled only if they were visited before
                // (types), so untouched tabs stay blank.
                if (types.get(1)){
                    String catx = cxs.get(parm.get(7)).getName();
                    ortxt.setText(catx);
                }
                if(types.get(2)){
                    String lcs1 = lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(lcs1);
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
                    String tsa = ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                    wtstxt.setText(tsa);
                }
                if(types.get(2)){
                    String lcs1 = lcs.get(parm.get(6)).getName()+alcs.get(parm.get(8)).getName();
                    lctxt.setText(lcs1);
                }
                break;
            case 3:
                lcle.setTextColor(getResources().getColor(R.color.bgcolor));
                lctxt.setTextColor(getResources().getColor(R.color.bgcolor));

                mgbtn1.setVisibility(View.INVISIBLE);
                mgbtn2.setVisibility(View.INVISIBLE);
                mgbtn3.setVisibility(View.VISIBLE);

                optionst7.setVisibility(View.VISIBLE);
                optionst1.setVisibility(View.GONE);
                optionst2.setVisibility(View.GONE);
                optionst3.setVisibility(View.GONE);
                optionst4.setVisibility(View.GONE);
                optionst5.setVisibility(View.GONE);
                optionst6.setVisibility(View.GONE);
                optionst8.setVisibility(View.GONE);
                optionst9.setVisibility(View.VISIBLE);

                if(types.get(0)){
                    String tsa = ars.get(parm.get(0)).getName()+art.get(parm.get(1)).getName()+arc.get(parm.get(2)).getName()+arw.get(parm.get(3)).getName()+aryt.get(parm.get(4)).getName()+arlt.get(parm.get(5)).getName();
                    wtstxt.setText(tsa);
                }
                if (types.get(1)){
                    String catx = cxs.get(parm.get(7)).getName();
                    ortxt.setText(catx);
                }
                break;
        }
        // Binds wheel to parm slot: optionst1–6 to slots 0–5, optionst7 to 6 (floor), optionst8 to
        // 7 (orientation), optionst9 to 8 (total floor).
        clicwhel(optionst1,ars,0);
        clicwhel(optionst2,art,1);
        clicwhel(optionst3,arc,2);
        clicwhel(optionst4,arw,3);
        clicwhel(optionst5,aryt,4);
        clicwhel(optionst6,arlt,5);
        clicwhel(optionst7,lcs,6);
        clicwhel(optionst8,cxs,7);
        clicwhel(optionst9,alcs,8);
        // Listeners on the submit button and tabs lead back to onClick, which reads chlin to tell
        // this sheet from the other.
        pop.show(view);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Two-tab sheet for house type (lzs) and decoration (decs). The third tab and the third wheel
     * are hidden, so only slots 9 and 10 change here.
     */
    public void getpod(int position){
        DensityUtil.hideSoftKeyboard(this);
        final View view = inflater.inflate(R.layout.pickerview_options, null,false);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        img1 = (LinearLayout) view.findViewById(R.id.img1);
        img2 = (LinearLayout) view.findViewById(R.id.img2);
        img3 = (LinearLayout) view.findViewById(R.id.img3);
        mgbtn1 = (ImageView) view.findViewById(R.id.mgbtn1);
        mgbtn2 = (ImageView) view.findViewById(R.id.mgbtn2);
        mgbtn3 = (ImageView) view.findViewById(R.id.mgbtn3);
        tsle = (TextView) view.findViewById(R.id.tsle);
        cxle = (TextView) view.findViewById(R.id.cxle);
        lcle = (TextView) view.findViewById(R.id.lcle);
        wtstxt = (TextView) view.findViewById(R.id.wtstxt);
        ortxt = (TextView) view.findViewById(R.id.ortxt);
        lctxt = (TextView) view.findViewById(R.id.lctxt);
        tsle.setText("房屋类型");
        cxle.setText("装饰");
        lcle.setText("");
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setVisibility(View.GONE);



        options1 = (WheelView) view.findViewById(R.id.options1);
        options2 = (WheelView) view.findViewById(R.id.options2);
        options3 = (WheelView) view.findViewById(R.id.options3);
        options1.setCyclic(false);
        options2.setCyclic(false);

        options1.setCurrentItem(0);
        options2.setCurrentItem(0);
        options3.setVisibility(View.GONE);
        options1.setAdapter(new Datater(lzs));
        options2.setAdapter(new Datater(decs));


        // position 1 opens on house type; any other value opens on decoration.
        if (position ==1){
            tsle.setTextColor(getResources().getColor(R.color.bgcolor));
            cxle.setTextColor(getResources().getColor(R.color.twcolor));
            wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
            ortxt.setTextColor(getResources().getColor(R.color.twcolor));

            mgbtn1.setVisibility(View.VISIBLE);
            mgbtn2.setVisibility(View.GONE);
            options1.setVisibility(View.VISIBLE);
            options2.setVisibility(View.GONE);

            // Shows the decoration summary only if that tab was visited before.
            if (types.get(4)){
                String rmx = decs.get(parm.get(10)).getName();
                ortxt.setText(rmx);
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
                String mx = lzs.get(parm.get(9)).getName();
                wtstxt.setText(mx);
            }
        }
        // options1 writes slot 9 and options2 writes slot 10; btnSubmit and subtrom both read
        // these.
        clicwhel(options1,lzs,9);
        clicwhel(options2,decs,10);
        pop.show(view);
        btnSubmit.setOnClickListener(this);
    }
    /**
     * Visited flags for picker tabs: 0 room counts, 1 orientation, 2 floor, 3 house type, 4
     * decoration. They are set when a tab opens and never cleared after onCreate.
     */
    ArrayList<Boolean> types = new ArrayList<>();
    /**
     * Every wheel selection writes its index into parm at pos and shows the chosen name in the
     * current sheet's title. For example, scrolling optionst7 to index 4 sets parm[6] to 4 and the
     * title to "5层".
     */
    public void clicwhel(final WheelView view, final ArrayList<TdItem> arrst, final int pos){
        view.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvTitle.setText(arrst.get(index).getName());
                parm.set(pos,index);
            }
        });
    }
    /**
     * Photo menu sheet; its three rows are handled in onClick by id.
     */
    public void getPOp(){
        DensityUtil.hideSoftKeyboard(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.ph_layout, null,false);
        LinearLayout photo = (LinearLayout) view.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout) view.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout) view.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(view);
    }

    /**
     * Opens the gallery with the current selectList preselected, so the returned list stands for
     * the full selection. Request code 188 is matched in onActivityResult.
     */
    public void openphto(int num, int model) {
        PictureSelector.create(this)
                .openGallery(num)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(model)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(188);
    }
    /**
     * Camera variant of openphto with the same cap, preselection and request code 188, plus a size
     * multiplier and crop quality setting.
     */
    public void openphcra(int num, int model) {
        PictureSelector.create(this)
                .openCamera(num)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(model)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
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
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .cropCompressQuality(50)
                .minimumCompressSize(100)
                .forResult(188);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, which leaves the current selection unchanged.
        if(data==null){
            return;
        }
        if(requestCode==188){
            // The picker's result replaces selectList as a whole, and the adapter is pointed at
            // the new list.
            selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList!=null){
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open sheet and consumes the key. Only when no sheet is shown does
        // it reach the default handling, which closes the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            if (pop.isIsshow()){
                pop.dismis();
                pop.setIsshow(false);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the option groups by position: data[0] for house types (lzs), data[1] for decoration
     * (decs), data[2] for orientation (cxs). Each list is cleared before filling, so a re-fetch
     * from subtrom does not duplicate entries.
     */
    public void introm(){
        DensityUtil.getpr(mapp,BaseUrl.frental).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String tmp = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(tmp);
                    if(jsonObject.getBoolean("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if(jsonArray.length()>=1){
                            JSONArray jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("sub");
                            lzs.clear();
                            for (int i=0;i<jsonArray1.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>(){}.getType();
                                TdItem tmpi = gson.fromJson(jsonArray1.getString(i),type);
                                lzs.add(tmpi);
                                // Points parm at the entry whose id matches the listing. For
                                // example, if the third item's id equals the listing's house type,
                                // parm[9] becomes 2. With no match the slot keeps its earlier
                                // value, 0 at start.
                                if(tmpi.getId().equals(rmcz.getHouse_type())){
                                    parm.set(9,i);
                                }
                            }
                        }
                        if(jsonArray.length()>=2) {
                            JSONArray jsonArray2 = jsonArray.getJSONObject(1).getJSONArray("sub");
                            decs.clear();
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem tmpi = gson.fromJson(jsonArray2.getString(i), type);
                                decs.add(tmpi);
                                if(tmpi.getId().equals(rmcz.getZhuangxiu())){
                                    parm.set(10,i);
                                }
                            }
                        }
                        // Groups missing from the response leave their lists as they were. A JSON
                        // error also leaves the lists unchanged and is only printed.
                        if(jsonArray.length()>=3) {
                            JSONArray jsonArray3 = jsonArray.getJSONObject(2).getJSONArray("sub");
                            cxs.clear();
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem tmpi = gson.fromJson(jsonArray3.getString(i), type);
                                cxs.add(tmpi);
                                if(tmpi.getId().equals(rmcz.getChaoxiang())){
                                    parm.set(7,i);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows the network error text; the lists stay empty until a
                // retry.
                BToast.showText(EtRomActivity.this,getResources().getString(R.string.cutnet),false);
            }
        });
    }

    /**
     * Loading dialog for the upload; created in subtrom and closed in both upload callbacks.
     */
    private Dialog LDialog;
    Button next;
    /**
     * Image files for the multipart upload, rebuilt from selectList on each submit.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Contact sex sent with the form. Starts as "m" and is overwritten by setdata and the radio
     * group.
     */
    String sale = "m";

    public void subtrom(){
        final String tmp = etar.getText().toString();
        final String tmpe = etprice.getText().toString();
        String ctmp = conct.getText().toString();
        String ptmp = phet.getText().toString();
        String tit = etle.getText().toString();
        String des = descp.getText().toString();
        final String tss = etss.getText().toString();


        // All seven text fields must be non-empty. Whitespace alone counts as content.
        if(tmp.equals("")||tmpe.equals("")||ctmp.equals("")||ptmp.equals("")||tit.equals("")||des.equals("")||tss.equals("")){
            BToast.showText(this,"内容不完整",false);
            return;
        }
        // The contact name may be at most 3 characters.
        if(ctmp.length()>3){
            BToast.showText(this,"名字过长",false);
            return;
        }

        // This checks selectList, not files, so the submit continues even if no entry passes the
        // file filter below.
        if(selectList.size()==0){
            BToast.showText(this,"图片为空",false);
            return;
        }
        files.clear();
        for (int i=0;i<selectList.size();i++){
            // Only entries whose compress path passes DensityUtil.isserf are attached as files.
            if(DensityUtil.isserf(selectList.get(i).getCompressPath())){
                File fi = new File(selectList.get(i).getCompressPath());
                files.add(fi);
            }
        }
        if(mapp.getCuar().equals("")){
            BToast.showText(this,"区域未选择",false);
            return;
        }
        // city_id comes from the region: if its last two digits are below 10, they become "00".
        // For example, "123405" gives "123400" and "123412" stays "123412". The region must end in
        // two digits, or parseInt throws.
        String reg ="";
        if(DensityUtil.istrue(mapp.getRegion())){
            int parse = Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length() - 2));
            if(parse<10){
                reg = mapp.getRegion().substring(0,mapp.getRegion().length()-2)+"00";
            }else {
                reg = mapp.getRegion();
            }
        }
        // Parameter ids below come from these server lists, so submitting waits until they are
        // loaded and triggers a new fetch if any is empty.
        if(lzs.isEmpty()||decs.isEmpty()||cxs.isEmpty()){
            BToast.showText(this,getResources().getString(R.string.cutnet),false);
            introm();
            return;
        }
        // Disabling the button blocks a second submit while the upload runs. Both callbacks
        // re-enable it.
        next.setEnabled(false);
        LDialog=Loading.createLoadingDialog(this,"上传中...");
        // Sends the listing id with each choice as the id of the entry at its parm index. A floor
        // clamped to index 49, for example, is sent as "51".
        DensityUtil.postpr(mapp, BaseUrl.reedt).addFileParams("images[]", files)
                .params("region_id",mapp.getRegion()).params("city_id",reg).params("id",rmcz.getId()).params("address",tss).params("latitude",mapp.getLat()).params("longitude",mapp.getLon())
                .params("estate_name",mapp.getCuar()).params("room",ars.get(parm.get(0)).getId()).params("ting",art.get(parm.get(1)).getId()).params("chu",arc.get(parm.get(2)).getId())
                .params("wei",arw.get(parm.get(3)).getId()).params("yang",aryt.get(parm.get(4)).getId()).params("floor",lcs.get(parm.get(6)).getId()).params("chaoxiang",cxs.get(parm.get(7)).getId())
                .params("total_floor",alcs.get(parm.get(8)).getId()).params("house_type",lzs.get(parm.get(9)).getId()).params("zhuangxiu",decs.get(parm.get(10)).getId())
                .params("contact",ctmp).params("mianji",tmp).params("contact_phone",ptmp).params("price",tmpe).params("contact_sex",sale).params("title",tit).params("info",des)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        next.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        String tmpp = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(tmpp);
                            // The message is read before the code. A missing message throws before
                            // the code check, and the catch only prints it.
                            String msg = jsonObject.getString("message");
                            // Code "1100003" is passed to DensityUtil.outl, and the screen then
                            // stops handling the response.
                            if(jsonObject.getString("code").equals("1100003")){
                                DensityUtil.outl(mapp,EtRomActivity.this);
                                return;
                            }
                            // On success the server message is shown and the screen closes. On
                            // failure the message is shown and the form stays for another try.
                            if(jsonObject.getBoolean("success")){
                                BToast.showText(EtRomActivity.this,msg,true);
                                finish();
                            }else {
                                BToast.showText(EtRomActivity.this,msg,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        next.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        BToast.showText(EtRomActivity.this,getResources().getString(R.string.cutnet),false);
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, for the fine-location permission listed first. A grant
        // does nothing more here, and a denial shows a toast.
        if (requestCode== 20){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){

            }else {
                BToast.showText(this, "未获定位权限",false);
            }
        }
    }

}
