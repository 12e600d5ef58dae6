/*
 * Shows the user's business cards in a cover-flow list grouped by the first letter of each name.
 * It adds cards from the phone's contacts or from a photo read by text recognition, and opens
 * EcActivity to edit a card. getcdst loads the list from the server and rebuilds pgItems, the
 * sorted letter groups that SdAdapter shows as one flat run of cards; the index popup and the
 * click handlers convert between a group and a flat position by summing group sizes. Importing
 * contacts runs getContactInfo on a worker thread, drops names already present and uploads the
 * rest through mulcard, which reloads the list on success. A photo goes through tsmg and then
 * recd, which share the LDialog loading dialog, and a result code of 18 from any launched activity
 * triggers a reload. Sharing takes two steps: shcd stores the title, description, link and image
 * in fields, then the share sheet's buttons call share, which reads them.
 */
package com.example.q1.mygs.FragMent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.q1.mygs.Activity.EcActivity;
import com.example.q1.mygs.Activity.MActivity;
import com.example.q1.mygs.Adapter.MfAdapter;
import com.example.q1.mygs.Adapter.SdAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PgItem;
import com.example.q1.mygs.Item.SdItem;
import com.example.q1.mygs.Item.Stem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FileUtil;
import com.example.q1.mygs.Util.HanziToPinyin;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.example.q1.mygs.Util.RecyclerCoverFlow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for the back and add buttons and for the views of the add-card and share
 * sheets, all dispatched by view id in onClick.
 */
public class MsFragment extends Fragment implements View.OnClickListener {
    MyApplication mapp;
    RecyclerCoverFlow rlist;//滚轮布局

    private Dialog LDialog;
    /**
     * Rebuilt by each getContactInfo call; holds one JSON object per contact with name, mobile
     * and, when found, company.
     */
    private JSONArray contactData = new JSONArray();
    MActivity mActivity;
    /**
     * Contacts from the latest import that passed the duplicate-name check; serialized as the
     * upload body in mulcard. Cleared and refilled on a worker thread.
     */
    ArrayList<SdItem> sdItems = new ArrayList<SdItem>();//当前数据列表
    /**
     * Each PgItem pairs an index letter with its cards, sorted with "#" last. SdAdapter holds this
     * same list, so getcdst changes it in place and then notifies the adapter.
     */
    ArrayList<PgItem> pgItems = new ArrayList<PgItem>();//显示分组
    SdAdapter sdAdapter = null;
    POP pop;
    LinearLayout photo;
    View tview;
    Dialog drolog;

    /**
     * Index letters for the popup's first column (groups 0 to 8); stet holds groups 9 to 17 and
     * ster the rest, all refilled by showPopUp.
     */
    ArrayList<Stem> stems = new ArrayList<Stem>();
    ArrayList<Stem> stet = new ArrayList<Stem>();
    ArrayList<Stem> ster = new ArrayList<Stem>();
    MfAdapter mfAdapter = null;

    /**
     * Request code for the camera screen; onActivityResult reads the saved photo only for this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;//识别图片

    TextView ntxt;

    ImageView rmg;
    /**
     * Null until the first index request and replaced on each later one; the touch handler on rmg
     * checks it.
     */
    PopupWindow popupWindow;

    String title;
    String desc;
    String link;
    /**
     * Filled by shcd from the server's share_info before getshpop shows the share buttons; share
     * reads all four.
     */
    String imgUrl;//分享内容

    /**
     * Share outcomes are ignored; this listener is passed to every ShareAction built in share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    ImageView adcr;//添加名片
    ImageView msback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent so the fragment manager attaches the returned view; tview
        // keeps it for later lookups of R.id.repo.
        View view = inflater.inflate(R.layout.msf_layout, null, false);
        tview = view;

        mActivity = (MActivity) getActivity();
        mapp = (MyApplication) getActivity().getApplication();
        intms(view);

        // POP is the sheet reused by both the add-card options and the share options.
        pop = new POP();
        pop.intiwv(getActivity());

        // The card list is requested only when MyApplication reports isIsload; otherwise it stays
        // empty until a reload from onActivityResult or mulcard.
        if (mapp.isIsload()) {
            getcdst();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and wires list and index behaviour. SdAdapter is given pgItems directly, so
     * the adapter exists before any data arrives.
     */
    public void intms(View view) {
        msback = (ImageView) view.findViewById(R.id.msback);

        rlist = (RecyclerCoverFlow) view.findViewById(R.id.rlist);
        ntxt = (TextView) view.findViewById(R.id.ntxt);
        rmg = (ImageView) view.findViewById(R.id.rmg);

        adcr = (ImageView) view.findViewById(R.id.adcr);
        msback.setOnClickListener(this);
        adcr.setOnClickListener(this);

        sdAdapter = new SdAdapter(getActivity(), pgItems);
        rlist.setAdapter(sdAdapter);

        // A tap on a side card scrolls it to the centre; a tap on the card already selected does
        // nothing here.
        sdAdapter.setOnClickLstn(new SdAdapter.onItemClick() {
            @Override
            public void clickItem(int pos) {

                if (pgItems.size() == 0) {
                    return;
                }
                int cpos = 0;

                int z = 0;

                // pos is a flat index across all groups. Adding group sizes until the sum passes
                // pos finds the group, and chu - (z - pos) is the offset inside it. With groups of
                // 3 and 2 cards and pos 4: z becomes 3, then 5 > 4, so cpos = 2 - (5 - 4) = 1.
                for (int i = 0; i < pgItems.size(); i++) {
                    z = z + pgItems.get(i).getSdItems().size();
                    if (z > pos) {

                        int chu = pgItems.get(i).getSdItems().size();
                        cpos = chu - (z - pos);

                        break;
                    }
                }

                if (pos != rlist.getSelectedPos()) {
                    rlist.smoothScrollToPosition(pos);

                }

            }
        });

        // A long press opens the edit prompt only for the centred card; grp and cpos locate it in
        // pgItems the same way the tap handler does.
        sdAdapter.setOnLongClick(new SdAdapter.onItemLongClick() {
            @Override
            public void clickItem(int pos) {


                if (pgItems.size() == 0) {
                    return;
                }
                int grp = 0;
                int cpos = 0;
                int z = 0;
                for (int i = 0; i < pgItems.size(); i++) {
                    z = z + pgItems.get(i).getSdItems().size();
                    if (z > pos) {

                        int chu = pgItems.get(i).getSdItems().size();
                        cpos = chu - (z - pos);
                        grp = i;
                        break;
                    }
                }

                if (pos == rlist.getSelectedPos()) {

                    getlo(grp, cpos);
                }
            }

        });

        sdAdapter.setMsFragment(this);

        // Touching the index icon hides it and opens the letter popup, whose dismiss listener
        // shows it again. With no groups nothing opens, and the icon is restored at once with a
        // notice. A new popup is built only when none exists or the current one is not showing.
        // Returning false leaves the touch unconsumed.
        rmg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                rmg.setVisibility(View.INVISIBLE);


                if (popupWindow == null) {
                    if (pgItems.size() != 0) {
                        showPopUp();
                    } else {
                        BToast.showText(getActivity(), "暂无数据", false);
                        rmg.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (!popupWindow.isShowing()) {
                        showPopUp();
                    }
                }

                return false;
            }
        });

    }

    /**
     * Asks before editing. On confirm it sends the card at pgItems[grp][cpos] to EcActivity with
     * type "1" and request code 18, so grp and cpos must still be valid for pgItems when the user
     * confirms.
     */
    public void getlo(final int grp, final int cpos) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rl_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_layout);
        TextView dgtxt = (TextView) view.findViewById(R.id.dgtxt);
        dgtxt.setText("编辑名片?");

        drolog = new Dialog(getActivity(), R.style.MyDialogStyle);
        drolog.show();
        drolog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        drolog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.ocancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drolog.dismiss();
            }
        });

        view.findViewById(R.id.osure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drolog.dismiss();

                Intent intent = new Intent(getActivity(), EcActivity.class);
                intent.putExtra("type", "1");

                // SdItem is cast to Serializable for the extra; the edit comes back through
                // onActivityResult.
                intent.putExtra("item", (Serializable) pgItems.get(grp).getSdItems().get(cpos));
                startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // photo, album and cancle belong to the add-card sheet from aDdcar; wxlin, wxf, wblin and
        // qqlin belong to the share sheet from getshpop.
        switch (view.getId()) {
            case R.id.msback:
                getActivity().finish();
                break;


            case R.id.adcr:
                aDdcar();
                break;

            case R.id.photo:
                pop.dismis();
                // The group list is copied on the main thread before the worker starts, so the
                // duplicate check walks a list that later clears of pgItems do not change.
                final ArrayList<PgItem> pgList = new ArrayList<PgItem>(pgItems);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Returns null when the contacts permission is missing, after
                            // requesting it; the import then resumes in
                            // onRequestPermissionsResult.
                            JSONArray cdata = getContactInfo();

                            if (DensityUtil.istrue(cdata)) {
                                sdItems.clear();



                                // Each contact becomes an SdItem with theme 0. It is kept only
                                // when its name matches no name on an existing card; a contact
                                // with a null name is always kept, because the match test needs a
                                // non-null name.
                                for (int i = 0; i < cdata.length(); i++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<SdItem>() {

                                    }.getType();

                                    SdItem sdItem = gson.fromJson(cdata.getJSONObject(i).toString(), type);
                                    sdItem.setTheme(0);

                                    boolean isuut = true;

                                    HERE1:
                                    for (int k = 0; k < pgList.size(); k++) {

                                        for (int j = 0; j < pgList.get(k).getSdItems().size(); j++) {
                                            SdItem msItem = pgList.get(k).getSdItems().get(j);

                                            if (sdItem.getName() != null && sdItem.getName().equals(msItem.getName())) {
                                                isuut = false;
                                                break HERE1;
                                            }
                                        }
                                    }

                                    if (isuut) {
                                        sdItems.add(sdItem);
                                    }
                                }

                                // The kept contacts go up as one JSON array; if every contact was
                                // dropped, "[]" is still sent.
                                String aus =new Gson().toJson(sdItems);
                                mulcard(aus);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;

            case R.id.album:
                pop.dismis();
                // The camera screen writes the photo to the FileUtil.getSaveFile path;
                // onActivityResult reads it back from that same path.
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);

                break;

            case R.id.cancle:
                pop.dismis();
                break;

            // Each share button checks that the target app is installed before calling share, and
            // closes the sheet either way.
            case R.id.wxlin:
                if (DensityUtil.isWxInstall(getActivity())) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;

            case R.id.wxf:
                if (DensityUtil.isWxInstall(getActivity())) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;

            case R.id.wblin:
                if (DensityUtil.isSinInstall(getActivity())) {
                    share(SHARE_MEDIA.SINA);

                } else {
                    Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();
                }
                pop.dismis();
                break;


            case R.id.qqlin:
                if (DensityUtil.isQQInstall(getActivity())) {
                    share(SHARE_MEDIA.QQ);
                } else {
                    Toast.makeText(getActivity(), "未安装此应用", Toast.LENGTH_SHORT).show();

                }
                pop.dismis();
                break;
        }
    }

    public POP getPop() {
        return pop;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code of 18 reloads the cards, whatever the request. This check runs before
        // the null check on data, so a reply with no intent still refreshes.
        if (resultCode == 18) {
            getcdst();
        }

        if (data == null) {
            return;
        }
        // Only a successful camera capture reaches text recognition; the photo is read from the
        // path passed to CameraActivity.
        if (requestCode == REQUEST_CODE_ACCURATE_BASIC && resultCode == Activity.RESULT_OK) {

            File file = new File(FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath());
            tsmg(file);
        }
    }

    /**
     * Builds the full-screen letter index. Letters are split into columns of at most nine: groups
     * 0 to 8 go in olst, 9 to 17 in tlst, and 18 onward in rlst. tlst and rlst are shown only when
     * there are that many groups. Picking a letter scrolls the cover flow to the flat index of
     * that group's first card.
     */
    private void showPopUp() {

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen height in pixels; the popup is sized to it.
        final int radius = outMetrics.heightPixels;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ms_pop, null, false);

        View pview = view.findViewById(R.id.pview);
        ListView olst = (ListView) view.findViewById(R.id.olst);

        ListView tlst = (ListView) view.findViewById(R.id.tlst);
        ListView rlst = (ListView) view.findViewById(R.id.rlst);

        stems.clear();
        stet.clear();
        ster.clear();

        // With 20 groups, stems gets groups 0 to 8, stet gets 9 to 17 and ster gets 18 and 19.
        if (pgItems.size() > 18) {
            tlst.setVisibility(View.VISIBLE);
            rlst.setVisibility(View.VISIBLE);
            for (int i = 0; i < 9; i++) {
                Stem stem = new Stem();
                stem.setName(pgItems.get(i).getChr());
                stems.add(stem);

                Stem stem1 = new Stem();
                stem1.setName(pgItems.get(i + 9).getChr());
                stet.add(stem1);
            }

            for (int i = 18; i < pgItems.size(); i++) {
                Stem stem = new Stem();
                stem.setName(pgItems.get(i).getChr());
                ster.add(stem);
            }

            MfAdapter adapter2 = new MfAdapter(getActivity(), stet);
            tlst.setAdapter(adapter2);

            MfAdapter adapter3 = new MfAdapter(getActivity(), ster);
            rlst.setAdapter(adapter3);

        } else if (pgItems.size() <= 18 && pgItems.size() > 9) {
            tlst.setVisibility(View.VISIBLE);
            for (int i = 0; i < 9; i++) {
                Stem stem = new Stem();
                stem.setName(pgItems.get(i).getChr());
                stems.add(stem);
            }

            for (int i = 9; i < pgItems.size(); i++) {
                Stem stem = new Stem();
                stem.setName(pgItems.get(i).getChr());
                stet.add(stem);
            }

            MfAdapter adapter2 = new MfAdapter(getActivity(), stet);
            tlst.setAdapter(adapter2);

        } else {
            for (int i = 0; i < pgItems.size(); i++) {
                Stem stem = new Stem();
                stem.setName(pgItems.get(i).getChr());
                stems.add(stem);
            }
        }

        mfAdapter = new MfAdapter(getActivity(), stems);

        olst.setAdapter(mfAdapter);

        olst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();

                // Summing the sizes of the groups before i gives the flat position of group i's
                // first card. With sizes 3, 2, 4 and i = 2, allpos = 5.
                int allpos = 0;
                for (int a = 0; a < i; a++) {
                    allpos = allpos + pgItems.get(a - 0).getSdItems().size();
                }
                System.out.println("-------->数据滑动至==" + allpos);
                rlist.getCoverFlowLayout().scrollToPosition(allpos);

            }
        });

        tlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                int allpos = 0;
                // Row i of tlst is group 9 + i, so the groups counted are 0 through 8 + i.
                for (int a = 0; a < 9 + i; a++) {
                    allpos = allpos + pgItems.get(a).getSdItems().size();
                }
                System.out.println("-------->数据滑动至11==" + allpos);
                rlist.getCoverFlowLayout().scrollToPosition(allpos);
            }
        });

        rlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                popupWindow.dismiss();
                int allpos = 0;
                // Row i of rlst is group 18 + i, so the groups counted are 0 through 17 + i.
                for (int a = 0; a < 18 + i; a++) {
                    allpos = allpos + pgItems.get(a).getSdItems().size();
                }
                System.out.println("-------->数据滑动至22==" + allpos);
                rlist.getCoverFlowLayout().scrollToPosition(allpos);
            }
        });

        // The transparent background and outside touch let taps outside the content dismiss it.
        // The popup is drawn at offset 0,0 in the window holding R.id.repo, with clipping off.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, radius);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.msstyle);//添加动画
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.repo), Gravity.NO_GRAVITY, 0, 0);

        // pview is the area around the lists; tapping it closes the index.
        pview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // rmg becomes visible again 200 ms after any dismissal, whether from a letter
                // pick, a tap on pview or an outside touch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rmg.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }
        });
    }

    /**
     * Shows the share sheet; shcd calls it once the share fields are set. Each icon is made square
     * at a quarter of the screen width minus 150 dp. For example, at 1080 px wide, if dp2px gives
     * 450, each icon is (1080 - 450) / 4 = 157 px.
     */
    public void getshpop() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shpop, null, false);
        LinearLayout wxlin = (LinearLayout) view.findViewById(R.id.wxlin);
        LinearLayout wxf = (LinearLayout) view.findViewById(R.id.wxf);
        LinearLayout wblin = (LinearLayout) view.findViewById(R.id.wblin);
        LinearLayout qqlin = (LinearLayout) view.findViewById(R.id.qqlin);

        ImageView wxmg = (ImageView) view.findViewById(R.id.wxmg);
        ImageView wxq = (ImageView) view.findViewById(R.id.wxq);
        ImageView sn = (ImageView) view.findViewById(R.id.snmg);
        ImageView qq = (ImageView) view.findViewById(R.id.qqmg);


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int p = DensityUtil.dp2px(getActivity(), 150);
        int aw = (width - p) / 4;

        setpa(wxmg, aw);
        setpa(wxq, aw);
        setpa(sn, aw);
        setpa(qq, aw);


        wxlin.setOnClickListener(this);
        wxf.setOnClickListener(this);
        wblin.setOnClickListener(this);
        qqlin.setOnClickListener(this);

        pop.show(view);
    }

    /**
     * Sets both width and height to p; the view must already carry layout params from its inflated
     * layout.
     */
    public void setpa(ImageView mg, int p) {
        ViewGroup.LayoutParams params = mg.getLayoutParams();
        params.width = p;
        params.height = p;
        mg.setLayoutParams(params);
    }

    /**
     * Builds a web link card from the fields set by shcd and sends it to the chosen platform, with
     * DensityUtil.getimg turning imgUrl into the thumbnail source. A link not starting with "http"
     * is replaced by the literal "http" as the URL; title, description and thumbnail are the same
     * in both branches.
     */
    public void share(SHARE_MEDIA media) {

        String img = DensityUtil.getimg(imgUrl);

        UMImage image = new UMImage(getActivity(), img);

        if (link.startsWith("http")) {
            UMWeb web = new UMWeb(link);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(desc);//描述

            new ShareAction(getActivity()).setPlatform(media)
                    .withMedia(web).setCallback(shareListener).share();
        } else {
            UMWeb web = new UMWeb("http");
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(desc);//描述

            new ShareAction(getActivity()).setPlatform(media)
                    .withMedia(web).setCallback(shareListener).share();
        }
    }

    /**
     * Appends each token's pinyin when it is a Chinese character and its source text otherwise,
     * then upper-cases the result. getcdst takes the first character as the group letter. A null
     * or empty token list gives an empty string.
     */
    public static String getPinYin(String originStr) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(originStr);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (HanziToPinyin.Token.PINYIN == token.type) {

                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        String pystr = sb.toString().toUpperCase();
        return pystr;
    }

    /**
     * Shows the add-card sheet, whose three options route back to onClick by id. photo is kept in
     * a field because the contact import disables and re-enables it.
     */
    public void aDdcar() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adr_layout, null, false);
        photo = (LinearLayout) view.findViewById(R.id.photo);
        LinearLayout album = (LinearLayout) view.findViewById(R.id.album);
        LinearLayout cancle = (LinearLayout) view.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);

        pop.show(view);
    }

    /**
     * Reloads every card and rebuilds pgItems in place. Cards are bucketed by the first pinyin
     * letter of the name, the letters are sorted, and the "#" bucket for names with no pinyin is
     * moved to the end. A server code of 1100003 hands off to DensityUtil.outl and leaves the list
     * unchanged.
     */
    public void getcdst() {
        LDialog = Loading.createLoadingDialog(getActivity(), "加载中...");
        DensityUtil.postpr(mapp, BaseUrl.mbx).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Loading.closeDialog(LDialog);

                String ms = response.body();
                System.out.println("---------->名片列表===" + ms);

                try {
                    JSONObject object = new JSONObject(ms);
                    String msg = object.getString("message");
                    if (object.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, getActivity());
                        return;
                    }
                    if (object.getBoolean("success")) {
                        JSONObject obj = object.getJSONObject("data");
                        // Cleared before the empty check, so an empty reply also empties the list
                        // on screen.
                        pgItems.clear();
                        if (DensityUtil.isfalse(obj.getString("card_list"))) {
                            sdAdapter.notifyDataSetChanged();

                            // vsetwd gets true here when the list is empty and false on the path
                            // below, together with the R.id.repo view.
                            mActivity.vsetwd(0, tview.findViewById(R.id.repo), true, 1);
                            return;
                        }
                        mActivity.vsetwd(0, tview.findViewById(R.id.repo), false, 1);
                        JSONArray carr = obj.getJSONArray("card_list");

                        ArrayList<PgItem> pchr = new ArrayList<PgItem>();
                        boolean yw = false;

                        for (int i = 0; i < carr.length(); i++) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<SdItem>() {
                            }.getType();

                            SdItem sdItem = gson.fromJson(carr.getJSONObject(i).toString(), type);

                            // A name whose pinyin string DensityUtil.isfalse rejects goes under
                            // "#" and sets yw, so the "#" group is later moved last.
                            String pyf = getPinYin(sdItem.getName());

                            String cht = "#";

                            if (DensityUtil.isfalse(pyf)) {
                                yw = true;
                            } else {
                                cht = pyf.substring(0, 1);
                            }

                            String amob = sdItem.getMobile();

                            // mobile may hold several numbers separated by commas, and each is
                            // added to the card's armob list; a string with no comma is added
                            // whole.
                            if (DensityUtil.istrue(amob)) {
                                int fx = amob.indexOf(",");
                                if (fx == -1) {
                                    sdItem.getArmob().add(amob);
                                } else {
                                    String pone = amob.substring(0, fx);
                                    sdItem.getArmob().add(pone);
                                    // For "1,2,3": fx = 1 adds "1" before the loop, then fs = 3
                                    // adds "2", then fs = -1 adds the tail "3" and ends the loop.
                                    while (fx != -1) {
                                        int fs = amob.indexOf(",", fx + 1);
                                        if (fs > 0) {
                                            String pf = amob.substring(fx + 1, fs);
                                            sdItem.getArmob().add(pf);
                                        } else {
                                            String pf = amob.substring(fx + 1, amob.length());
                                            sdItem.getArmob().add(pf);
                                        }
                                        fx = fs;
                                    }
                                }
                            }

                            // pchr collects groups in order of first appearance. A card joins the
                            // group with its letter or starts a new one, so each letter appears
                            // once.
                            boolean ppu = true;
                            //前缀存在
                            POTUP:
                            for (int j = 0; j < pchr.size(); j++) {
                                if (cht.equals(pchr.get(j).getChr())) {
                                    ppu = false;
                                    pchr.get(j).getSdItems().add(sdItem);
                                    continue POTUP;
                                }
                            }

                            if (ppu) {
                                PgItem pu = new PgItem();
                                pu.setChr(cht);

                                ArrayList<SdItem> acdi = new ArrayList<SdItem>();
                                acdi.add(sdItem);
                                pu.setSdItems(acdi);
                                pchr.add(pu);
                            }
                        }

                        // Only the letters are sorted; the card lists are copied across by letter
                        // afterwards, so the groups end up ordered without moving the lists
                        // themselves.
                        String[] mchr = new String[pchr.size()];

                        for (int i = 0; i < pchr.size(); i++) {
                            mchr[i] = pchr.get(i).getChr();
                        }

                        Arrays.sort(mchr);

                        for (int i = 0; i < mchr.length; i++) {
                            PgItem pg = new PgItem();
                            pg.setChr(mchr[i]);
                            pgItems.add(pg);
                        }
                        // Relies on "#" sorting ahead of letters and digits, so after the sort it
                        // sits at index 0; it is removed there and added back last. For letters B,
                        // #, A the sorted order #, A, B becomes A, B, #.
                        if (yw) {
                            pgItems.remove(0);
                            PgItem pg = new PgItem();
                            pg.setChr("#");
                            pgItems.add(pg);//增加#
                        }

                        // Each new PgItem receives the card list of the pchr group with the same
                        // letter; letters are unique, so each gets exactly one list.
                        for (int i = 0; i < pchr.size(); i++) {
                            PgItem item = pchr.get(i);
                            for (int j = 0; j < pgItems.size(); j++) {
                                if (item.getChr().equals(pgItems.get(j).getChr())) {
                                    pgItems.get(j).setSdItems(item.getSdItems());
                                }
                            }
                        }
                        Loading.closeDialog(LDialog);
                        sdAdapter.notifyDataSetChanged();
                    } else {
                        BToast.showText(getActivity(), msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loading.closeDialog(LDialog);
                // On a network error the list keeps its current groups, and vsetwd gets the
                // current group count.
                mActivity.vsetwd(pgItems.size(), tview.findViewById(R.id.repo), true, 1);
            }
        });
    }

    /**
     * Uploads the imported contacts as the JSON array string in the data[] form field. Both
     * outcomes re-enable the photo option and close the import dialog opened in getContactInfo;
     * success also reloads the list through getcdst.
     */
    public void mulcard(String ads) {
        DensityUtil.postpr(mapp, BaseUrl.ads).params("data[]", ads).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                photo.setEnabled(true);
                Loading.closeDialog(LDialog);
                String nd = response.body();
                System.out.println("------------->添加名片===" + nd);
                try {
                    JSONObject obj = new JSONObject(nd);

                    String msg = obj.getString("message");
                    if (obj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, getActivity());
                        return;
                    }
                    if (obj.getBoolean("success")) {
                        BToast.showText(getActivity(), msg, true);

                        getcdst();
                    } else {
                        BToast.showText(getActivity(), msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                photo.setEnabled(true);
                Loading.closeDialog(LDialog);
            }
        });
    }

    /**
     * First step of card recognition: uploads the photo to BaseUrl.mcu and passes the returned url
     * to recd. On success the loading dialog stays open into recd, which closes it; every other
     * path closes it here.
     */
    public void tsmg(File file) {
        LDialog = Loading.createLoadingDialog(getActivity(), "识别中...");

        DensityUtil.postpr(mapp, BaseUrl.mcu).params("file", file).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String upd = response.body();
                try {
                    JSONObject obj = new JSONObject(upd);
                    String msg = obj.getString("message");
                    if (obj.getString("code").equals("1100003")) {
                        Loading.closeDialog(LDialog);
                        DensityUtil.outl(mapp, getActivity());
                        return;
                    }
                    if (obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");
                        String url = data.getString("url");
                        recd(url);
                    } else {
                        Loading.closeDialog(LDialog);
                        BToast.showText(getActivity(), msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading.closeDialog(LDialog);
                    BToast.showText(getActivity(), "识别失败", false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BToast.showText(getActivity(), "网络错误", false);
                Loading.closeDialog(LDialog);
            }
        });
    }

    /**
     * Second step: sends the uploaded image url for recognition and reads the NAME, COMPANY and
     * MOBILE arrays from words_result. The first name and first company are used, or empty strings
     * when none are found. All mobiles are joined with commas, so ["138", "139"] gives "138,139",
     * the format getcdst splits.
     */
    public void recd(String pf) {
        DensityUtil.postpr(mapp, BaseUrl.mrn).params("image", pf).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Loading.closeDialog(LDialog);
                String rds = response.body();
                try {
                    JSONObject obj = new JSONObject(rds);
                    String msg = obj.getString("message");
                    if (obj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, getActivity());
                        return;
                    }
                    if (obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");

                        // DensityUtil.isfalse on the raw words_result string decides that nothing
                        // was recognised.
                        if (DensityUtil.isfalse(data.getString("words_result"))) {
                            BToast.showText(getActivity(), "识别失败", false);
                            return;
                        }

                        JSONObject mdt = data.getJSONObject("words_result");
                        JSONArray narr = mdt.getJSONArray("NAME");
                        JSONArray marr = mdt.getJSONArray("MOBILE");
                        JSONArray carr = mdt.getJSONArray("COMPANY");

                        String name = "";
                        String company = "";
                        String mobile = "";


                        if (narr.length() == 0) {

                        } else {
                            name = narr.getString(0);
                        }
                        if (carr.length() == 0) {

                        } else {
                            company = carr.getString(0);
                        }

                        for (int i = 0; i < marr.length(); i++) {

                            if (i == 0) {
                                mobile = marr.getString(i);
                            } else {
                                mobile = mobile + "," + marr.getString(i);
                            }
                        }

                        // A card counts as already present only when both the name and the whole
                        // comma-joined mobile string match. Otherwise EcActivity opens with type
                        // "0" and the prefilled card, and its result reloads the list through
                        // request code 18.
                        boolean istrue = true;
                        NNLTR:
                        for (int i = 0; i < pgItems.size(); i++) {
                            for (int j = 0; j < pgItems.get(i).getSdItems().size(); j++) {
                                SdItem sitem = pgItems.get(i).getSdItems().get(j);

                                if (sitem.getName().equals(name) && sitem.getMobile().equals(mobile)) {
                                    istrue = false;
                                    break NNLTR;
                                }
                            }

                        }
                        if (istrue) {
                            SdItem item = new SdItem();
                            item.setName(name);
                            item.setCompany(company);
                            item.setMobile(mobile);
                            item.setTheme(0);

                            Intent intent = new Intent(getActivity(), EcActivity.class);
                            intent.putExtra("type", "0");

                            intent.putExtra("item", item);
                            startActivityForResult(intent, 18);
                        } else {
                            BToast.showText(getActivity(), "数据已存在", false);
                        }
                    } else {
                        BToast.showText(getActivity(), msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loading.closeDialog(LDialog);
            }
        });
    }

    //分享名片
    public void shcd(String id) {
        // Fetches share info for the card id. On success with data, it stores title, desc, link
        // and imgUrl in fields before calling getshpop, so share reads the values from the latest
        // call. Network errors show nothing.
        DensityUtil.postpr(mapp, BaseUrl.mus).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String sca = response.body();
                System.out.println("------------>名片分享==" + sca);
                try {
                    JSONObject obj = new JSONObject(sca);
                    String msg = obj.getString("message");

                    if (obj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, getActivity());
                        return;
                    }
                    if (obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");

                        if (DensityUtil.istrue(data)) {
                            JSONObject share_info = data.getJSONObject("share_info");

                            title = share_info.getString("title");//标题
                            desc = share_info.getString("desc");
                            link = share_info.getString("link");
                            imgUrl = share_info.getString("imgUrl");//分享内容

                            getshpop();
                        } else {
                            BToast.showText(getActivity(), msg, false);
                        }
                    } else {
                        BToast.showText(getActivity(), msg, false);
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


    /**
     * Called from worker threads: it queries the contacts provider synchronously and posts its
     * dialog work with runOnUiThread. Without READ_CONTACTS it requests the permission with code 1
     * and returns null.
     */
    public JSONArray getContactInfo() throws JSONException {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);

            return null;
        }
        contactData = new JSONArray();
        // Closes any earlier loading dialog, disables the photo option and shows the import
        // dialog; mulcard re-enables the option and closes the dialog when the upload ends.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LDialog != null) {
                    Loading.closeDialog(LDialog);
                }
                photo.setEnabled(false);
                LDialog = Loading.createLoadingDialog(getActivity(), "正在导入...");
            }
        });
        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(contactUri, null, null, null, null);

        while (cursor.moveToNext()) {
            // The object is added to the array first and filled afterwards; the array holds the
            // reference, so the later puts still appear in it.
            JSONObject ct = new JSONObject();
            contactData.put(ct);
            StringBuilder phones = new StringBuilder();
            // 获取联系人姓名
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            ct.put("name", name);

            String cdid = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // 获取联系人电话号码
            Cursor phoneCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null
            );

            // All numbers of the contact are joined with commas, the same format recd builds and
            // getcdst splits; a contact with no number gets an empty string.
            String pone = "";
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (pone.equals("")) {
                    pone = phoneNumber;
                } else {
                    pone = pone + "," + phoneNumber;
                }
            }
            ct.put("mobile", pone);
            phoneCursor.close();

            // 指定查询单位名称的条件
            String cid = ContactsContract.Data.CONTACT_ID + " = ? AND ";

            // The organization row is looked up by contact id and the Organization MIME type. Only
            // the first row's company is used, and company is left out when no row exists.
            String[] whereParameters = new String[2];
            whereParameters[0] = cdid;
            whereParameters[1] = ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE;

            Cursor organizationCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    null, cid + ContactsContract.Data.MIMETYPE + " = ?", whereParameters, null);

            if (organizationCursor.moveToFirst()) {
                String company = organizationCursor.getString(organizationCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                ct.put("company", company);
            }

            // 关闭游标
            organizationCursor.close();


        }
        cursor.close();
        return contactData;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from getContactInfo. When the permission is granted, the import
        // runs again on a worker thread with the same duplicate-name filter as the photo option.
        // getContactInfo closes the dialog shown here and opens its own.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LDialog = Loading.createLoadingDialog(getActivity(), "正在导入...");
                final ArrayList<PgItem> pgList = new ArrayList<PgItem>(pgItems);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray cdata = getContactInfo();

                            if (DensityUtil.istrue(cdata)) {
                                sdItems.clear();



                                for (int i = 0; i < cdata.length(); i++) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<SdItem>() {

                                    }.getType();

                                    SdItem sdItem = gson.fromJson(cdata.getJSONObject(i).toString(), type);
                                    sdItem.setTheme(0);

                                    boolean isuut = true;

                                    HERE1:
                                    for (int k = 0; k < pgList.size(); k++) {

                                        for (int j = 0; j < pgList.get(k).getSdItems().size(); j++) {
                                            SdItem msItem = pgList.get(k).getSdItems().get(j);

                                            if (sdItem.getName() != null && sdItem.getName().equals(msItem.getName())) {
                                                isuut = false;
                                                break HERE1;
                                            }
                                        }
                                    }

                                    if (isuut) {
                                        sdItems.add(sdItem);
                                    }
                                }

                                String aus =new Gson().toJson(sdItems);
                                mulcard(aus);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                // 用户拒绝了权限请求
            }
        }

    }
}
