/*
 * Collects the details of one property listing and uploads them, with chosen images, as a
 * multipart POST to BaseUrl.hadd. onCreate builds the room-count and floor option lists locally,
 * and getintre fetches the remaining option lists from BaseUrl.house. Each row click sets chlin
 * and opens a wheel popup through getpodts or getpod, and wheel scrolling stores the chosen index
 * into parm. Tab switches and the popup's confirm button turn those indices back into names for
 * the summary TextViews, and adhs validates the inputs before sending the ids found at the same
 * parm indices. The view fields that the popups rebind, the parm and types lists and chlin are
 * shared by all of these steps, so a popup must be open before any img1, img2, img3 or btnSubmit
 * click arrives.
 */
package com.example.q1.mygs.Activity;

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

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Every click, including clicks inside popup views inflated later, is routed through the single
 * onClick below, which first passes the view to BaseActivity.onClick.
 */
public class RmActivity extends BaseActivity {
    ImageView rmback;
    private GridImageAdapter adapter;
    LinearLayout archose;
    TextView romtxt,drtxt;
    /**
     * getpodts rebinds these on each call: optionst1 to optionst6 scroll ars through arlt,
     * optionst7 scrolls lcs (floor), optionst8 scrolls cxs and optionst9 scrolls alcs (total
     * floors).
     */
    WheelView optionst1, optionst2, optionst3, optionst4, optionst5, optionst6, optionst7, optionst8, optionst9;
    /**
     * getpod rebinds these on each call, and their lists depend on chlin: cqys, cqcls and decs for
     * chlin 2, or lzs, tdItems and cars for chlin 3.
     */
    WheelView options1g, options2g, options3g;
    LinearLayout tslin, drlin, lclin, cqlin, clalin, dcrlin, rmtlin, erlin, carlin, ptlin;
    /**
     * The three tab headers of the currently open popup; onClick tells them apart by id and then
     * acts on whatever views were bound last.
     */
    LinearLayout img1, img2, img3;
    ImageView mgbtn1, mgbtn2, mgbtn3;
    /**
     * tsle, cxle and lcle are the tab labels, and wtstxt, ortxt and lctxt are the per-tab
     * summaries inside the popup. The remaining TextViews are the summaries on the activity page,
     * which only the btnSubmit case writes.
     */
    TextView lztxt, tsle, cxle, lcle, wtstxt, ortxt, lctxt, cytxt, cqtxt, drctxt, rmtxt, tdtxt, catxt;
    TextView tvTitle;
    LayoutInflater inflater;
    /**
     * Selects the popup group: 1 is the ts_layout popup (rooms, orientation, floor), 2 and 3 are
     * pickerview_options popups with different lists. The img tab cases, getpod, clicwhe2 and
     * btnSubmit all branch on it.
     */
    int chlin = 1;
    /**
     * Created once in intiv and reused for the wheel popups and for the photo source popup;
     * onKeyDown reads its isIsshow flag.
     */
    POP pop;
    /**
     * ars through arlt are filled in onCreate with 11 items each for counts 0 to 10, so a wheel
     * index equals both the count and the id; index 3 of ars, for example, is named 3室 with id 3.
     */
    ArrayList<TdItem> ars = new ArrayList<>();//室
    ArrayList<TdItem> art = new ArrayList<>();//厅
    ArrayList<TdItem> arc = new ArrayList<>();//厨
    ArrayList<TdItem> arw = new ArrayList<>();//卫
    ArrayList<TdItem> aryt = new ArrayList<>();//阳台
    ArrayList<TdItem> arlt = new ArrayList<>();//露台
    /**
     * Empty until getintre parses the seventh entry of the response data; btnSubmit and adhs check
     * for that before indexing it.
     */
    ArrayList<TdItem> cxs = new ArrayList<>();//朝向
    /**
     * After onCreate it holds 49 items named 1层 to 49层, each with an id one above its index,
     * followed by one item with id 51. Index 4 gives 5层 with id 5, and index 49 gives id 51.
     */
    ArrayList<TdItem> lcs = new ArrayList<>();//楼层
    /**
     * Same ids as lcs with 共…层 names; its last element is the very TdItem object that also ends
     * lcs.
     */
    ArrayList<TdItem> alcs = new ArrayList<>();//总楼层
    /**
     * lzs, tdItems, cars, decs, cqys and cqcls are filled only by getintre and stay empty if the
     * request fails or its data array is too short.
     */
    ArrayList<TdItem> lzs = new ArrayList<>();//房屋类型
    ArrayList<TdItem> tdItems = new ArrayList<>();//土地性质
    ArrayList<TdItem> cars = new ArrayList<>();//车位
    ArrayList<TdItem> decs = new ArrayList<>();//装修
    ArrayList<TdItem> cqys = new ArrayList<>();//产权年限
    ArrayList<TdItem> cqcls = new ArrayList<>();//产权类型

    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by onActivityResult; it is also handed to the selector as the
     * preselection and read by adhs for the compressed file paths.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The same limit goes to the grid adapter and to both selector configurations.
     */
    private int maxSelectNum = 9;

    /**
     * Rebuilt from selectList on every adhs call, so images removed from the selection are not
     * uploaded.
     */
    ArrayList<File> files = new ArrayList<>();

    MyApplication mapp;
    /**
     * Read once in onCreate from mapp.getSp() with empty-string defaults.
     */
    String token = "", uid = "";
    EditText are, etmj, etss, sctxt, conct, phet, cmj, price, descp, frmj, tltxt;
    Button submit;
    /**
     * Created just before the upload; both upload callbacks close it.
     */
    private Dialog LDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rm);
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        inflater = LayoutInflater.from(this);
        lcs.clear();
        // i runs from 1 to 49, so index k holds floor k+1. Both lists receive one item per pass,
        // which keeps them the same length for the shared indices.
        for (int i = 1; i < 50; i++) {
            TdItem tdItem = new TdItem();
            tdItem.setId(i + "");
            tdItem.setName(i + "层");
            tdItem.setMenuid(i + "");
            lcs.add(tdItem);

            TdItem tdItem2 = new TdItem();
            tdItem2.setId(i + "");
            tdItem2.setMenuid(i + "");
            tdItem2.setName("共" + i + "层");
            alcs.add(tdItem2);


        }
        // i runs from 0 to 10, so each of the six room lists gets 11 items and "0" is a valid
        // choice.
        for (int i = 0; i < 11; i++) {
            TdItem tdItem3 = new TdItem();
            tdItem3.setId(i + "");
            tdItem3.setName(i + "室");
            tdItem3.setMenuid(i + "");
            ars.add(tdItem3);

            TdItem tdItem4 = new TdItem();
            tdItem4.setId(i + "");
            tdItem4.setMenuid(i + "");
            tdItem4.setName(i + "厅");
            art.add(tdItem4);

            TdItem tdItem5 = new TdItem();
            tdItem5.setId(i + "");
            tdItem5.setMenuid(i + "");
            tdItem5.setName(i + "厨");
            arc.add(tdItem5);

            TdItem tdItem6 = new TdItem();
            tdItem6.setId(i + "");
            tdItem6.setMenuid(i + "");
            tdItem6.setName(i + "卫");
            arw.add(tdItem6);

            TdItem tdItem7 = new TdItem();
            tdItem7.setId(i + "");
            tdItem7.setMenuid(i + "");
            tdItem7.setName(i + "阳台");
            aryt.add(tdItem7);

            TdItem tdItem8 = new TdItem();
            tdItem8.setId(i + "");
            tdItem8.setMenuid(i + "");
            tdItem8.setName(i + "露台");
            arlt.add(tdItem8);
        }
        // One object is appended to both floor lists, giving each 50 items. Because both lists
        // hold the same object, a change to it through one list shows in the other.
        TdItem tdItem7 = new TdItem();
        tdItem7.setId("51");
        tdItem7.setName("50层以上");
        tdItem7.setMenuid("51");
        lcs.add(tdItem7);
        alcs.add(tdItem7);
        // getintre returns before its response arrives, so the server-filled lists may still be
        // empty when the first popup opens.
        getintre();
        intiv();
        // Fifteen zero indices: 0–5 room counts, 6 floor, 7 orientation, 8 total floors, 9–11 the
        // chlin 2 wheels and 12–14 the chlin 3 wheels. Zero selects the first item of each list
        // until a wheel is scrolled.
        parm.clear();
        for (int i = 0; i < 15; i++) {
            parm.add(0);
        }
        // Nine visited flags, three per chlin group in tab order: 0–2 for chlin 1, 3–5 for chlin 2
        // and 6–8 for chlin 3. A popup only rewrites a tab's summary once its flag is true.
        types.clear();
        for (int i = 0; i < 9; i++) {
            types.add(false);
        }
    }

    /**
     * Binds the page views, sets up the image grid and registers listeners; every row and the
     * submit button report to onClick.
     */
    public void intiv() {
        rmback = findViewById(R.id.rmback);
        archose = findViewById(R.id.archose);
        romtxt = findViewById(R.id.romtxt);
        drtxt = findViewById(R.id.drtxt);
        lztxt = findViewById(R.id.lztxt);
        cytxt = findViewById(R.id.cytxt);
        cqtxt = findViewById(R.id.cqtxt);
        drctxt = findViewById(R.id.drctxt);
        rmtxt = findViewById(R.id.rmtxt);
        tdtxt = findViewById(R.id.tdtxt);
        catxt = findViewById(R.id.catxt);
        are = findViewById(R.id.are);
        tslin = findViewById(R.id.tslin);
        drlin = findViewById(R.id.drlin);
        lclin = findViewById(R.id.lclin);
        cqlin = findViewById(R.id.cqlin);
        clalin = findViewById(R.id.clalin);
        dcrlin = findViewById(R.id.dcrlin);
        rmtlin = findViewById(R.id.rmtlin);
        erlin = findViewById(R.id.erlin);
        carlin = findViewById(R.id.carlin);
        ptlin = findViewById(R.id.ptlin);
        submit = findViewById(R.id.submit);
        etmj = findViewById(R.id.etmj);
        etss = findViewById(R.id.etss);
        sctxt = findViewById(R.id.sctxt);
        tltxt = findViewById(R.id.tltxt);
        cmj = findViewById(R.id.cmj);
        frmj = findViewById(R.id.frmj);
        price = findViewById(R.id.price);
        descp = findViewById(R.id.descp);
        conct = findViewById(R.id.conct);
        phet = findViewById(R.id.phet);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);


        // A three-column vertical grid; with nested scrolling disabled it scrolls together with
        // the rest of the page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);


        adapter = new GridImageAdapter(this);
        // Caps the number of thumbnails the adapter shows at the same nine that the selector
        // allows.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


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
        submit.setOnClickListener(this);


        // intiwv is called once here, before any getpodts, getpod or getPOp call hands pop a view.
        pop = new POP();
        pop.intiwv(this);

        // When the area field gains focus while still empty, the keyboard is hidden and either
        // location permission is requested or AreActivity is opened directly, so the field is
        // filled by that screen rather than by typing.
        are.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (are.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (ActivityCompat.checkSelfPermission(RmActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            // Request code 20 is the one onRequestPermissionsResult checks before
                            // it opens AreActivity.
                            ActivityCompat.requestPermissions(RmActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 20);
                        } else {
                            Intent intent = new Intent(RmActivity.this, AreActivity.class);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
        // The click listener repeats the focus logic, because a tap on a field that already has
        // focus produces no focus change.
        are.setOnClickListener(this);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The add tile sits at the position equal to the number of selected items; with
                // two images, positions 0 and 1 are images and position 2 opens the photo source
                // popup.
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    if (selectList.size()>0) {
                        LocalMedia media = selectList.get(position);
                        // Type 1 opens the image preview at the tapped position over the whole
                        // selection, and type 2 plays the single video path; any other value does
                        // nothing.
                        int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());

                        switch (pictureType) {
                            case 1:

                                PictureSelector.create(RmActivity.this).themeStyle(R.style.picture_default_style).
                                        openExternalPreview(position, selectList);
                                break;
                            case 2:

                                PictureSelector.create(RmActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!mapp.getCuar().equals("")) {
            are.setText(mapp.getCuar());
            System.out.println("-------------->获取坐标===" + mapp.getCuar());

        }else {
            String s=are.getText().toString();
            if (DensityUtil.istrue(s)) {
                mapp.setCuar(s);
            }
        }

        // The address text is taken from mapp.getDtare only when DensityUtil.istrue accepts it, so
        // an earlier entry is not blanked.
        if (DensityUtil.istrue(mapp.getDtare())) {
            etss.setText(mapp.getDtare());
        }
        }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rmback:
                finish();
                break;
            // The nine row cases share one pattern: mark the matching types flag, set chlin to the
            // group (1 for tslin, drlin and lclin; 2 for cqlin, clalin and dcrlin; 3 for rmtlin,
            // erlin and carlin) and open that popup on tab 1, 2 or 3.
            case R.id.tslin:

                    types.set(0,true);
                    chlin = 1;
                    getpodts(1);


                break;
            case R.id.drlin:

                    types.set(1, true);
                    chlin = 1;
                    getpodts(2);


                break;
            case R.id.lclin:

                    types.set(2, true);
                    chlin = 1;
                    getpodts(3);


                break;
            case R.id.cqlin:

                    // getpod picks its lists by chlin, so chlin has to be assigned before the
                    // call.
                    types.set(3, true);
                    chlin = 2;
                    getpod(1);


                break;
            case R.id.clalin:

                    types.set(4, true);
                    chlin = 2;
                    getpod(2);


                break;
            case R.id.dcrlin:

                    types.set(5, true);
                    chlin = 2;
                    getpod(3);


                break;
            case R.id.rmtlin:

                    types.set(6, true);
                    chlin = 3;
                    getpod(1);


                break;
            case R.id.erlin:

                    types.set(7, true);
                    chlin = 3;
                    getpod(2);

                break;
            case R.id.carlin:

                    types.set(8, true);
                    chlin = 3;
                    getpod(3);


                break;
            // Switches the open popup to its first tab: highlight colors and the marker move to
            // tab 1, that tab's wheels are shown, and the summaries of tabs already visited are
            // rebuilt from parm.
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
                        // Orientation names come from the server, and the flag is set only once
                        // tab 2 has been opened.
                        if (types.get(1)) {
                            String s8 = cxs.get(parm.get(7)).getName();
                            ortxt.setText(s8);
                        }
                        if (types.get(2)) {
                            // Floor plus total floor; with parm[6] = 2 and parm[8] = 9 the text is
                            // 3层共10层.
                            String s9 = lcs.get(parm.get(6)).getName() + alcs.get(parm.get(8)).getName();
                            lctxt.setText(s9);
                        }
                        break;
                    // Tab 1 of the chlin 2 popup shows only options1g, which getpod bound to cqys.
                    case 2:
                        types.set(3,true);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(4)) {
                            String s12 = cqcls.get(parm.get(10)).getName();
                            ortxt.setText(s12);
                        }
                        if (types.get(5)) {
                            String s13 = decs.get(parm.get(11)).getName();
                            lctxt.setText(s13);
                        }
                        break;
                    case 3:
                        types.set(6,true);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(7)) {
                            String s14 = tdItems.get(parm.get(13)).getName();
                            ortxt.setText(s14);
                        }
                        if (types.get(8)) {
                            String s15 = cars.get(parm.get(14)).getName();
                            lctxt.setText(s15);
                        }
                        break;
                }


                break;
            // Second tab: the same steps as img1, with the marker and highlight on tab 2. chlin 1
            // shows only the orientation wheel.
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
                        if (types.get(0)) {
                            // Concatenates the six room names; with parm[0..5] = 3, 2, 1, 1, 1, 0
                            // the text is 3室2厅1厨1卫1阳台0露台.
                            String s8 = ars.get(parm.get(0)).getName() + art.get(parm.get(1)).getName() + arc.get(parm.get(2)).getName() + arw.get(parm.get(3)).getName() + aryt.get(parm.get(4)).getName() + arlt.get(parm.get(5)).getName();
                            wtstxt.setText(s8);
                        }
                        if (types.get(2)) {
                            String s9 = lcs.get(parm.get(6)).getName() + alcs.get(parm.get(8)).getName();
                            lctxt.setText(s9);
                        }
                        break;
                    case 2:
                        types.set(4,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(3)) {
                            String s12 = cqys.get(parm.get(9)).getName();
                            wtstxt.setText(s12);
                        }
                        if (types.get(5)) {
                            String s13 = decs.get(parm.get(11)).getName();
                            lctxt.setText(s13);
                        }
                        break;
                    case 3:
                        types.set(7,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.VISIBLE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(6)) {
                            String s14 = lzs.get(parm.get(12)).getName();
                            wtstxt.setText(s14);
                        }
                        if (types.get(8)) {
                            String s15 = cars.get(parm.get(14)).getName();
                            lctxt.setText(s15);
                        }
                        break;
                }

                break;
            // Third tab: in chlin 1 it shows the floor and total-floor wheels side by side, and in
            // chlin 2 and 3 it shows options3g.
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
                        if (types.get(0)) {
                            String s8 = ars.get(parm.get(0)).getName() + art.get(parm.get(1)).getName() + arc.get(parm.get(2)).getName() + arw.get(parm.get(3)).getName() + aryt.get(parm.get(4)).getName() + arlt.get(parm.get(5)).getName();
                            wtstxt.setText(s8);
                        }
                        if (types.get(1)) {
                            String s9 = cxs.get(parm.get(7)).getName();
                            ortxt.setText(s9);
                        }
                        break;
                    case 2:
                        types.set(5,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(3)) {
                            String s12 = cqys.get(parm.get(9)).getName();
                            wtstxt.setText(s12);
                        }
                        if (types.get(4)) {
                            String s13 = cqcls.get(parm.get(10)).getName();
                            ortxt.setText(s13);
                        }
                        break;
                    case 3:
                        types.set(8,true);
                        options1g.setVisibility(View.GONE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.VISIBLE);
                        if (types.get(6)) {
                            String s14 = lzs.get(parm.get(12)).getName();
                            wtstxt.setText(s14);
                        }
                        if (types.get(7)) {
                            String s15 = tdItems.get(parm.get(13)).getName();
                            ortxt.setText(s15);
                        }
                        break;
                }


                break;
            // Confirms the open popup. Every page summary for the current chlin is rewritten from
            // parm, including tabs never visited, which show their first item. Summaries from
            // server-filled lists that are not loaded yet are left unchanged.
            case R.id.btnSubmit:
                String s8,s9,s12,s13,s14,s15;
                switch (chlin){
                    case 1:
                        s8 = ars.get(parm.get(0)).getName() + art.get(parm.get(1)).getName() + arc.get(parm.get(2)).getName() + arw.get(parm.get(3)).getName() + aryt.get(parm.get(4)).getName() + arlt.get(parm.get(5)).getName();
                        romtxt.setText(s8);
                        if (!cxs.isEmpty()) {
                            s9 = cxs.get(parm.get(7)).getName();
                            drtxt.setText(s9);
                        }
                        // lcs and alcs are built locally in onCreate, so they are never empty
                        // here.
                        s9 = lcs.get(parm.get(6)).getName() + alcs.get(parm.get(8)).getName();
                        lztxt.setText(s9);
                        break;
                    case 2:
                        // The three lists are checked together, so a single empty list keeps all
                        // three page summaries as they were.
                        if (!cqys.isEmpty() && !cqcls.isEmpty() && !decs.isEmpty()) {
                            s12 = cqys.get(parm.get(9)).getName();
                            cytxt.setText(s12);
                            s13 = cqcls.get(parm.get(10)).getName();
                            cqtxt.setText(s13);
                            s14 = decs.get(parm.get(11)).getName();
                            drctxt.setText(s14);
                        }
                        break;
                    case 3:
                        if (!lzs.isEmpty() && !tdItems.isEmpty() && !cars.isEmpty()) {
                            s12 = lzs.get(parm.get(12)).getName();
                            rmtxt.setText(s12);
                            s13 = tdItems.get(parm.get(13)).getName();
                            tdtxt.setText(s13);
                            s15 = cars.get(parm.get(14)).getName();
                            catxt.setText(s15);
                        }
                        break;
                }

                pop.dismis();
                break;
            // Only closes the popup; parm and types keep what the wheels and tabs set.
            case R.id.cancle:
                pop.dismis();
                break;
            // Unlike the area field, this row opens AreActivity whether or not the field already
            // has text.
            case R.id.archose:

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(RmActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 20);
                } else {
                    Intent intent = new Intent(RmActivity.this, AreActivity.class);
                    startActivity(intent);
                }
                break;
            // Only acts on an empty field; once text is present, tapping it leaves it editable.
            case R.id.are:
                if (are.getText().toString().equals("")) {
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RmActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 20);
                    } else {
                        Intent intentc = new Intent(RmActivity.this, AreActivity.class);
                        startActivity(intentc);
                    }


                }
                break;
            case R.id.ptlin:
                getPOp();
                break;
            // The popup is dismissed right after the camera is launched; the result comes back
            // through onActivityResult.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(), PictureConfig.MULTIPLE);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(), PictureConfig.MULTIPLE);
                pop.dismis();
                break;
            // All validation and the upload happen in adhs.
            case R.id.submit:

                adhs();
                break;
        }
    }

    /**
     * The ternary gives selectList.size() in both branches, so the result is true exactly when
     * position equals the number of selected items.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    /**
     * Declared after onCreate in the source, but field initializers run at construction, so the
     * list exists before onCreate fills it.
     */
    ArrayList<Integer> parm = new ArrayList<>();
    ArrayList<Boolean> types = new ArrayList<>();

    /**
     * Opens the chlin 1 popup on tab i (1 rooms, 2 orientation, 3 floors). Its view fields replace
     * any from an earlier popup, so onClick and the wheel listeners act on this one.
     */
    public void getpodts(int i) {
        DensityUtil.hideSoftKeyboard(this);
        // A new layout is inflated on every call, which is why every view field is looked up again
        // below.
        View vc = inflater.inflate(R.layout.ts_layout, null, false);
        Button btn = (Button) vc.findViewById(R.id.btnSubmit);

        tvTitle = (TextView) vc.findViewById(R.id.tvTitle);
        img1 = vc.findViewById(R.id.img1);
        img2 = vc.findViewById(R.id.img2);
        img3 = vc.findViewById(R.id.img3);
        mgbtn1 = vc.findViewById(R.id.mgbtn1);
        mgbtn2 = vc.findViewById(R.id.mgbtn2);
        mgbtn3 = vc.findViewById(R.id.mgbtn3);
        tsle = vc.findViewById(R.id.tsle);
        cxle = vc.findViewById(R.id.cxle);
        lcle = vc.findViewById(R.id.lcle);
        wtstxt = vc.findViewById(R.id.wtstxt);
        ortxt = vc.findViewById(R.id.ortxt);
        lctxt = vc.findViewById(R.id.lctxt);
        tsle.setText("厅室");
        cxle.setText("朝向");
        lcle.setText("楼层");

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        optionst1 = (WheelView) vc.findViewById(R.id.optionst1);
        optionst2 = (WheelView) vc.findViewById(R.id.optionst2);
        optionst3 = (WheelView) vc.findViewById(R.id.optionst3);
        optionst4 = (WheelView) vc.findViewById(R.id.optionst4);
        optionst5 = (WheelView) vc.findViewById(R.id.optionst5);
        optionst6 = (WheelView) vc.findViewById(R.id.optionst6);
        optionst7 = (WheelView) vc.findViewById(R.id.optionst7);
        optionst8 = (WheelView) vc.findViewById(R.id.optionst8);
        optionst9 = (WheelView) vc.findViewById(R.id.optionst9);
        optionst1.setCyclic(false);
        optionst2.setCyclic(false);
        optionst3.setCyclic(false);
        optionst4.setCyclic(false);
        optionst5.setCyclic(false);
        optionst6.setCyclic(false);
        optionst7.setCyclic(false);

        optionst8.setCyclic(false);

        optionst9.setCyclic(false);
        // The wheels always start at item 0 while parm keeps earlier indices, so confirming
        // without scrolling writes the earlier choices, not the visible item.
        optionst1.setCurrentItem(0);
        optionst2.setCurrentItem(0);
        optionst3.setCurrentItem(0);
        optionst4.setCurrentItem(0);
        optionst5.setCurrentItem(0);
        optionst6.setCurrentItem(0);
        optionst7.setCurrentItem(0);

        optionst8.setCurrentItem(0);

        optionst9.setCurrentItem(0);
        optionst1.setAdapter(new Datater<>(ars));
        optionst2.setAdapter(new Datater<>(art));
        optionst3.setAdapter(new Datater<>(arc));
        optionst4.setAdapter(new Datater<>(arw));
        optionst5.setAdapter(new Datater<>(aryt));
        optionst6.setAdapter(new Datater<>(arlt));
        optionst7.setAdapter(new Datater<>(lcs));

        // cxs may still be empty here if getintre has not finished, leaving this wheel with no
        // items.
        optionst8.setAdapter(new Datater<>(cxs));

        optionst9.setAdapter(new Datater<>(alcs));
        // Every tab is reset to twcolor first, so only the tab picked by i ends up highlighted in
        // bgcolor.
        tsle.setTextColor(getResources().getColor(R.color.twcolor));
        cxle.setTextColor(getResources().getColor(R.color.twcolor));
        lcle.setTextColor(getResources().getColor(R.color.twcolor));

        wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
        ortxt.setTextColor(getResources().getColor(R.color.twcolor));
        lctxt.setTextColor(getResources().getColor(R.color.twcolor));
        switch (i) {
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
                // As in the img cases, only tabs whose types flag is set get their summary
                // rewritten; the open tab's own summary stays as the layout has it.
                if (types.get(1)) {
                    String s8 = cxs.get(parm.get(7)).getName();
                    ortxt.setText(s8);
                }
                if (types.get(2)) {
                    String s9 = lcs.get(parm.get(6)).getName() + alcs.get(parm.get(8)).getName();
                    lctxt.setText(s9);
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
                    String s8 = ars.get(parm.get(0)).getName() + art.get(parm.get(1)).getName() + arc.get(parm.get(2)).getName() + arw.get(parm.get(3)).getName() + aryt.get(parm.get(4)).getName() + arlt.get(parm.get(5)).getName();
                    wtstxt.setText(s8);
                }
                if (types.get(2)) {
                    String s9 = lcs.get(parm.get(6)).getName() + alcs.get(parm.get(8)).getName();
                    lctxt.setText(s9);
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
                if (types.get(0)) {
                    String s8 = ars.get(parm.get(0)).getName() + art.get(parm.get(1)).getName() + arc.get(parm.get(2)).getName() + arw.get(parm.get(3)).getName() + aryt.get(parm.get(4)).getName() + arlt.get(parm.get(5)).getName();
                    wtstxt.setText(s8);
                }
                if (types.get(1)) {
                    String s9 = cxs.get(parm.get(7)).getName();
                    ortxt.setText(s9);
                }
                break;
        }

        // The third argument is the parm index each wheel writes: 0–5 for the room counts, 6 for
        // floor, 7 for orientation and 8 for total floors.
        clicwhel(optionst1, ars, 0);
        clicwhel(optionst2, art, 1);
        clicwhel(optionst3, arc, 2);
        clicwhel(optionst4, arw, 3);
        clicwhel(optionst5, aryt, 4);
        clicwhel(optionst6, arlt, 5);
        clicwhel(optionst7, lcs, 6);

        clicwhel(optionst8, cxs, 7);
        clicwhel(optionst9, alcs, 8);
        pop.show(vc);
        // The confirm button reaches the btnSubmit case of onClick, which uses chlin to decide
        // which page summaries to write.
        btn.setOnClickListener(this);
    }

    /**
     * Opens the chlin 2 or chlin 3 popup on tab i. It uses the same three wheels for both groups
     * and switches the lists and tab labels on chlin.
     */
    public void getpod(int i) {
        DensityUtil.hideSoftKeyboard(this);
        View vc = inflater.inflate(R.layout.pickerview_options, null, false);
        Button btn = (Button) vc.findViewById(R.id.btnSubmit);

        tvTitle = (TextView) vc.findViewById(R.id.tvTitle);
        img1 = vc.findViewById(R.id.img1);
        img2 = vc.findViewById(R.id.img2);
        img3 = vc.findViewById(R.id.img3);
        mgbtn1 = vc.findViewById(R.id.mgbtn1);
        mgbtn2 = vc.findViewById(R.id.mgbtn2);
        mgbtn3 = vc.findViewById(R.id.mgbtn3);
        tsle = vc.findViewById(R.id.tsle);
        cxle = vc.findViewById(R.id.cxle);
        lcle = vc.findViewById(R.id.lcle);
        wtstxt = vc.findViewById(R.id.wtstxt);
        ortxt = vc.findViewById(R.id.ortxt);
        lctxt = vc.findViewById(R.id.lctxt);
        wtstxt = vc.findViewById(R.id.wtstxt);
        ortxt = vc.findViewById(R.id.ortxt);
        lctxt = vc.findViewById(R.id.lctxt);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        options1g = (WheelView) vc.findViewById(R.id.options1);
        options2g = (WheelView) vc.findViewById(R.id.options2);
        options3g = (WheelView) vc.findViewById(R.id.options3);
        options1g.setCyclic(false);
        options2g.setCyclic(false);
        options3g.setCyclic(false);

        options1g.setCurrentItem(0);
        options2g.setCurrentItem(0);
        options3g.setCurrentItem(0);

        tsle.setTextColor(getResources().getColor(R.color.twcolor));
        cxle.setTextColor(getResources().getColor(R.color.twcolor));
        lcle.setTextColor(getResources().getColor(R.color.twcolor));

        wtstxt.setTextColor(getResources().getColor(R.color.twcolor));
        ortxt.setTextColor(getResources().getColor(R.color.twcolor));
        lctxt.setTextColor(getResources().getColor(R.color.twcolor));
        // For any chlin other than 2 or 3, no adapters or labels are set, and only the reset
        // colors above apply.
        switch (chlin) {
            case 2:

                options1g.setAdapter(new Datater<>(cqys));
                options2g.setAdapter(new Datater<>(cqcls));
                options3g.setAdapter(new Datater<>(decs));
                tsle.setText("产权年限");
                cxle.setText("产权类型");
                lcle.setText("装修");
                switch (i) {
                    case 1:
                        tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                        wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.VISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(4)) {
                            String s12 = cqcls.get(parm.get(10)).getName();
                            ortxt.setText(s12);
                        }
                        if (types.get(5)) {
                            String s13 = decs.get(parm.get(11)).getName();
                            lctxt.setText(s13);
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
                        if (types.get(3)) {
                            String s12 = cqys.get(parm.get(9)).getName();
                            wtstxt.setText(s12);

                        }
                        if (types.get(5)) {
                            String s13 = decs.get(parm.get(11)).getName();
                            lctxt.setText(s13);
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
                        if (types.get(3)) {
                            String s12 = cqys.get(parm.get(9)).getName();
                            wtstxt.setText(s12);
                        }
                        if (types.get(4)) {
                            String s13 = cqcls.get(parm.get(10)).getName();
                            ortxt.setText(s13);
                        }
                        break;

                }
                break;
            case 3:

                options1g.setAdapter(new Datater<>(lzs));
                options2g.setAdapter(new Datater<>(tdItems));
                options3g.setAdapter(new Datater<>(cars));
                tsle.setText("房屋类型");
                cxle.setText("土地性质");
                lcle.setText("车位");
                switch (i) {
                    case 1:
                        tsle.setTextColor(getResources().getColor(R.color.bgcolor));
                        wtstxt.setTextColor(getResources().getColor(R.color.bgcolor));
                        mgbtn1.setVisibility(View.VISIBLE);
                        mgbtn2.setVisibility(View.INVISIBLE);
                        mgbtn3.setVisibility(View.INVISIBLE);
                        options1g.setVisibility(View.VISIBLE);
                        options2g.setVisibility(View.GONE);
                        options3g.setVisibility(View.GONE);
                        if (types.get(7)) {
                            String s14 = tdItems.get(parm.get(13)).getName();
                            ortxt.setText(s14);
                        }
                        if (types.get(8)) {
                            String s15 = cars.get(parm.get(14)).getName();
                            lctxt.setText(s15);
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
                        if (types.get(6)) {
                            String s14 = lzs.get(parm.get(12)).getName();
                            wtstxt.setText(s14);
                        }
                        if (types.get(8)) {
                            String s15 = cars.get(parm.get(14)).getName();
                            lctxt.setText(s15);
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
                        if (types.get(6)) {
                            String s14 = lzs.get(parm.get(12)).getName();
                            wtstxt.setText(s14);
                        }
                        if (types.get(7)) {
                            String s15 = tdItems.get(parm.get(13)).getName();
                            ortxt.setText(s15);
                        }
                        break;
                }

                break;
        }
        // Both candidate lists go to each wheel, and clicwhe2 picks between them by chlin when a
        // selection happens.
        clicwhe2(options1g, cqys, lzs, 1);
        clicwhe2(options2g, cqcls, tdItems, 2);
        clicwhe2(options3g, decs, cars, 3);
        pop.show(vc);
        btn.setOnClickListener(this);
    }

    /**
     * Writes the wheel's index into parm[pos] and shows the chosen name in the popup title. t and
     * pos are captured per wheel, so the nine listeners stay separate.
     */
    public void clicwhel(WheelView wv, ArrayList<TdItem> t, int pos) {
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tvTitle.setText(t.get(index).getName());
                parm.set(pos, index);
            }
        });
    }

    /**
     * These parameters shadow the fields of the same names. The first list is used when chlin is 2
     * and the second when chlin is 3, and pos 1–3 maps to parm 9–11 or 12–14. For example, chlin
     * 3, pos 2 and index 4 sets parm[13] to 4.
     */
    public void clicwhe2(WheelView wv, ArrayList<TdItem> tdItems, ArrayList<TdItem> cars, int pos) {
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (chlin) {
                    case 2:
                        tvTitle.setText(tdItems.get(index).getName());
                        switch (pos) {
                            case 1:
                                parm.set(9, index);
                                break;
                            case 2:
                                parm.set(10, index);
                                break;
                            case 3:
                                parm.set(11, index);
                                break;
                        }
                        break;
                    case 3:
                        tvTitle.setText(cars.get(index).getName());
                        switch (pos) {
                            case 1:
                                parm.set(12, index);
                                break;
                            case 2:
                                parm.set(13, index);
                                break;
                            case 3:
                                parm.set(14, index);
                                break;
                        }
                        break;
                }


            }
        });
    }

    /**
     * Shows the photo source popup; its three options are handled by the photo, album and cancle
     * cases of onClick.
     */
    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        View v = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = (LinearLayout) v.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout) v.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout) v.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(v);
    }

    /**
     * Opens the gallery for images, with the current selection preselected and up to maxSelectNum
     * items. With compress(true) enabled, adhs can read getCompressPath for each result.
     */
    public void openphto(int t, int s) {
        PictureSelector.create(this)
                .openGallery(t)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(s)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera variant of openphto with the same selection limit and compression, reporting to the
     * same request code.
     */
    public void openphcra(int t, int s) {
        PictureSelector.create(this)
                .openCamera(t)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(s)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when no result Intent arrives, so a cancelled pick leaves the earlier
        // selection in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The result replaces selectList entirely rather than being appended, which works
                // because the picker was given the earlier selection as its starting point.
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pop.isIsshow()) {
                pop.dismis();
                pop.setIsshow(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Fetches option lists from BaseUrl.house. Data entries 0 to 6 fill tdItems, cars, lzs, decs,
     * cqys, cqcls and cxs in that order, and each list is touched only if the data array is long
     * enough to reach it.
     */
    public void getintre() {
        DensityUtil.getpr(mapp, BaseUrl.house).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    JSONObject job = new JSONObject(s);
                    boolean success = job.getBoolean("success");
                    if (success) {
                        JSONArray data = job.getJSONArray("data");
                        // Every list is cleared before it is refilled, so calling getintre again
                        // from adhs replaces its entries instead of duplicating them.
                        if (data.length()>=1) {
                            JSONObject jsonObject = data.getJSONObject(0);
                            JSONArray addr = jsonObject.getJSONArray("sub");
                            tdItems.clear();
                            for (int i = 0; i < addr.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                // Each element is read back as a string and parsed by Gson into a
                                // TdItem, whose id and name the wheels and the upload use.
                                TdItem address = gson.fromJson(addr.getString(i), type);
                                tdItems.add(address);
                            }
                        }
                        if (data.length()>=2) {
                            JSONObject jsonObject2 = data.getJSONObject(1);
                            JSONArray buildut = jsonObject2.getJSONArray("sub");
                            cars.clear();
                            for (int i = 0; i < buildut.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem build = gson.fromJson(buildut.getString(i), type);
                                cars.add(build);
                            }
                        }
                        if (data.length()>=3) {
                            JSONObject jsonObject3 = data.getJSONObject(2);
                            JSONArray room = jsonObject3.getJSONArray("sub");
                            lzs.clear();
                            for (int i = 0; i < room.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem rom = gson.fromJson(room.getString(i), type);
                                lzs.add(rom);
                            }
                        }
                        if (data.length()>=4) {
                            JSONObject jsonObject4 = data.getJSONObject(3);
                            JSONArray house = jsonObject4.getJSONArray("sub");
                            decs.clear();
                            for (int i = 0; i < house.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem hou = gson.fromJson(house.getString(i), type);
                                decs.add(hou);
                            }
                        }
                        if (data.length()>=5) {
                            JSONObject jsonObject5 = data.getJSONObject(4);
                            JSONArray house_type = jsonObject5.getJSONArray("sub");
                            cqys.clear();
                            for (int i = 0; i < house_type.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem hs = gson.fromJson(house_type.getString(i), type);
                                cqys.add(hs);
                            }
                        }
                        if (data.length()>=6) {
                            JSONObject jsonObject6 = data.getJSONObject(5);
                            JSONArray email = jsonObject6.getJSONArray("sub");
                            cqcls.clear();
                            for (int i = 0; i < email.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem emails = gson.fromJson(email.getString(i), type);
                                cqcls.add(emails);
                            }
                        }
                        if (data.length()>=7) {
                            JSONObject jsonObject7 = data.getJSONObject(6);
                            JSONArray qq = jsonObject7.getJSONArray("sub");
                            cxs.clear();
                            for (int i = 0; i < qq.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TdItem>() {
                                }.getType();
                                TdItem qqs = gson.fromJson(qq.getString(i), type);
                                cxs.add(qqs);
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
                // Only a toast is shown; the lists stay as they were, and adhs retries the fetch
                // when it finds one empty.
                BToast.showText(RmActivity.this, getResources().getString(R.string.cutnet), false);

            }
        });
    }
    /**
     * Validates the form in a fixed order and stops at the first failure with a toast. On success
     * it uploads every field, the ids at the parm indices and the compressed images.
     */
    public void adhs() {
        String mj=etmj.getText().toString();
        String cmjs=cmj.getText().toString();
        String sctxts=sctxt.getText().toString();
        String frmjs=frmj.getText().toString();
        String prices=price.getText().toString();
        String descps=descp.getText().toString();
        String conts=conct.getText().toString();
        String phets=phet.getText().toString();
        String ss=etss.getText().toString();
        String tls=tltxt.getText().toString();

        // The school district and title fields are not in this group; they are checked separately
        // below, each with its own message.
        if (mj.equals("")||cmjs.equals("")||frmjs.equals("")||prices.equals("")||descps.equals("")||conts.equals("")||phets.equals("")||ss.equals("")) {
            BToast.showText(this,"内容不完整",false);
            return;
        }
        // Combined with the later check against 3, only contact names of at most three characters
        // pass.
        if (conts.length() > 4) {
            BToast.showText(this, "名字过长", false);
            return;
        }
        if (sctxts.equals("")) {
            BToast.showText(this,"学区为空",false);
            return;
        }
        if (tls.equals("")) {
            BToast.showText(this,"标题为空",false);
            return;
        }
        if (conts.length() > 3) {
            BToast.showText(this, "名字过长", false);
            return;
        }
        files.clear();
        for (int i = 0; i < selectList.size(); i++) {
            // Each selected item contributes its compressed file path.
            File file = new File(selectList.get(i).getCompressPath());
            System.out.println("");
            files.add(file);

        }
        if (files.size() == 0) {
            BToast.showText(this, "图片为空", false);
            return;
        }
        if (mapp.getCuar().equals("")){
            BToast.showText(this,"区域未选择",false);
            return;
        }

        // The upload indexes every server list through parm, so an empty list aborts here and a
        // new fetch starts; the user has to submit again afterwards.
        if (cxs.isEmpty() || cqys.isEmpty() || cqcls.isEmpty() || decs.isEmpty() || lzs.isEmpty() || tdItems.isEmpty() || cars.isEmpty()) {
            BToast.showText(this, getResources().getString(R.string.cutnet), false);
            getintre();
            return;
        }

        // City id: region ids whose last two digits are below 10 map to the "00" city code
        String city = "";
        if (DensityUtil.istrue(mapp.getRegion())) {
            String rid = mapp.getRegion();
            // Region 330106 ends in 06, which is below 10, so city becomes 330100; region 330112
            // ends in 12 and is used unchanged. A region shorter than two characters, or one
            // ending in non-digits, makes substring or parseInt throw.
            if (Integer.parseInt(mapp.getRegion().substring(mapp.getRegion().length()-2)) < 10) {
                city =rid.substring(0,rid.length()-2)+"00";
            }else {
                city = rid;
            }

        }

        System.out.println("------------->上传坐标=======" + mapp.getLat() + "====long==" + mapp.getLon());
        LDialog=Loading.createLoadingDialog(this,"上传中...");
        // Disabled to stop repeat submissions; both callbacks turn it back on.
        submit.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.hadd)
                .addFileParams("images[]", files)
                .params("region_id", mapp.getRegion())
                .params("city_id", city)
                .params("address", ss)
                .params("latitude", mapp.getLat())
                .params("longitude", mapp.getLon())
                .params("estate_name", mapp.getCuar())
                .params("title", tls)
                .params("school_district", sctxts)
                .params("room", ars.get(parm.get(0)).getId())
                .params("ting", art.get(parm.get(1)).getId())
                .params("chu", arc.get(parm.get(2)).getId())
                .params("wei", arw.get(parm.get(3)).getId())
                .params("yang", aryt.get(parm.get(4)).getId())
                .params("chaoxiang", cxs.get(parm.get(7)).getId())
                .params("floor", lcs.get(parm.get(6)).getId())
                .params("total_floor", alcs.get(parm.get(8)).getId())
                .params("chanquannianxian", cqys.get(parm.get(9)).getId())
                .params("chanquanleixing", cqcls.get(parm.get(10)).getId())
                .params("zhuangxiu", decs.get(parm.get(11)).getId())
                .params("house_type", lzs.get(parm.get(12)).getId())
                .params("tudixingzhi", tdItems.get(parm.get(13)).getId())
                .params("chewei", cars.get(parm.get(14)).getId())
                .params("mianji", mj)
                .params("mianji_che", cmjs)
                .params("mianji_fu", frmjs)
                .params("total_price", prices)
                .params("info", descps)
                .params("contact", conts)
                .params("contact_phone", phets)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // The button and dialog are restored before parsing, so any response
                        // leaves the form usable again.
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject job = new JSONObject(s);
                            // A response without a message or code field throws here, and the
                            // catch only prints it, so no toast appears.
                            String messages = job.getString("message");
                            String message = job.getString("code");
                            // Code 1100003 is handed to DensityUtil.outl and handling stops before
                            // the success flag is read.
                            if (message.equals("1100003")) {
                                DensityUtil.outl(mapp,RmActivity.this);
                                return;
                            }
                            boolean success = job.getBoolean("success");
                            if (success) {
                                BToast.showText(RmActivity.this,"添加成功",true);
                               // The activity closes only when the server reports success; on
                               // failure the server's message is shown and the form stays open.
                               finish();
                            }else {
                                BToast.showText(RmActivity.this,messages,false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(RmActivity.this,getResources().getString(R.string.cutnet),false);
                        submit.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                mapp.setCuar("");
                Intent intent = new Intent(RmActivity.this, AreActivity.class);
                startActivity(intent);
            } else {
                BToast.showText(this, "未获定位权限", false);
            }
        }
    }
}
