/*
 * Screen for asking a refund on an order. onCreate reads the token and uid from shared preferences
 * and the RfItem from the intent extra "rf", builds the views, then getred fetches the order's
 * shipping-state options, reason options and fee totals. Those two option lists back the popups
 * opened by gdsta and respop. The chosen text lands in gstxt and retxt, which refs reads back when
 * submitting. Up to three images come from PictureSelector under request code 188, arrive in
 * onActivityResult into selectList and appear in the grid adapter. One POP instance hosts every
 * popup and is dismissed by whichever handler finishes with it.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Adapter.GridImageAdapter;
import com.example.q1.mygs.Adapter.LsAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.RfItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FullyGridLayoutManager;
import com.example.q1.mygs.Util.POP;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReFActivity extends BaseActivity {

    ImageView rmback;
    TextView sname, gnum, sptxt, gdtxt, gsize, gstxt, retxt, taltxt;
    ImageView gimg;
    LinearLayout gsele, sslin, ptlin;
    /**
     * Both adapters are rebuilt each time their popup opens, so these fields only hold the most
     * recent one.
     */
    LsAdapter gsadapter = null, rsadapter = null;
    /**
     * Shipping-state options filled by getred and listed by gdsta; stays empty until the request
     * succeeds.
     */
    ArrayList<String> gstrings = new ArrayList<>();
    /**
     * Refund-reason options filled by getred and listed by respop.
     */
    ArrayList<String> rsings = new ArrayList<>();
    POP pop;
    EditText refee, shfee;
    Button submit;
    private GridImageAdapter adapter;
    /**
     * Current picked media, replaced as a whole in onActivityResult. The picker receives it
     * through selectionMedia, the grid click handler indexes into it for previews, and refs reads
     * each item's compressed path for upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the grid adapter and the picker at three items.
     */
    private int maxSelectNum = 3;
    private RecyclerView recyclerView;
    /**
     * Upload list, cleared and rebuilt by refs on every submit.
     */
    ArrayList<File> files = new ArrayList<>();

    String uid = "", token = "";
    MyApplication mapp;
    /**
     * Null when the intent carries no "rf" extra; initv fills the header only when
     * DensityUtil.istrue accepts it.
     */
    RfItem rfItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_f);
        mapp = (MyApplication) getApplication();
        token = mapp.getSp().getString("token", "");
        uid = mapp.getSp().getString("uid", "");
        rfItem = (RfItem) this.getIntent().getSerializableExtra("rf");
        pop = new POP();
        // The popup is created and initialised before initv, whose handlers call pop.show and
        // pop.dismis.
        pop.intiwv(this);
        initv();
        // Runs after initv because its callback writes into taltxt, which must already be bound.
        getred();
    }

    public void initv() {

        rmback = (ImageView) findViewById(R.id.rmback);

        sname = (TextView) findViewById(R.id.sname);
        sptxt = (TextView) findViewById(R.id.sptxt);
        gimg = (ImageView) findViewById(R.id.gimg);
        gdtxt = (TextView) findViewById(R.id.gdtxt);
        gsize = (TextView) findViewById(R.id.gsize);
        gnum = (TextView) findViewById(R.id.gnum);
        taltxt = (TextView) findViewById(R.id.taltxt);
        gstxt = (TextView) findViewById(R.id.gstxt);
        retxt = (TextView) findViewById(R.id.retxt);
        gsele = (LinearLayout) findViewById(R.id.gsele);
        sslin = (LinearLayout) findViewById(R.id.sslin);
        ptlin = (LinearLayout) findViewById(R.id.ptlin);
        refee = (EditText) findViewById(R.id.refee);
        shfee = (EditText) findViewById(R.id.shfee);
        submit = (Button) findViewById(R.id.submit);

        // All five views report to this activity's onClick, which dispatches on view id.
        rmback.setOnClickListener(this);
        submit.setOnClickListener(this);
        gsele.setOnClickListener(this);
        sslin.setOnClickListener(this);
        ptlin.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three columns per row for the picked-image grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, 1, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The add tile opens the camera/album chooser; any other tile is a preview of a
                // picked item.
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        // The switch previews images on 1 and plays video on 2; any other value
                        // does nothing.
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(ReFActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(ReFActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });

        // Without a usable RfItem the header views keep their layout defaults.
        if (DensityUtil.istrue(rfItem)) {
            sname.setText(rfItem.getSeller_name());
            gdtxt.setText(rfItem.getOdG().getGoods_name());
            gsize.setText(rfItem.getOdG().getSpecification());
            // Shows price and quantity joined by "x", e.g. price "12.50" and quantity "2" gives
            // "12.50x2".
            gnum.setText(rfItem.getOdG().getPrice() + "x" + rfItem.getOdG().getQuantity());
            if (DensityUtil.istrue(rfItem.getOdG().getGoods_image())) {
                // The address comes from DensityUtil.getimg, and the zw mipmap is shown both while
                // loading and on failure.
                String imgurl = DensityUtil.getimg(rfItem.getOdG().getGoods_image());
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.zw).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                Glide.with(this).load(imgurl).apply(options).into(gimg);
            }
            // Maps the status code to a label: 0 cancelled, 11 awaiting buyer payment, 20 awaiting
            // shipment, 30 shipped, 40 completed. Any other code leaves sptxt unchanged.
            switch (rfItem.getStatus()) {
                case "0":
                    sptxt.setText("已取消");
                    break;
                case "11":
                    sptxt.setText("等待买家付款");
                    break;
                case "20":
                    sptxt.setText("等待卖家发货");
                    break;
                case "30":
                    sptxt.setText("卖家已发货");
                    break;
                case "40":
                    sptxt.setText("已完成");
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rmback:
                ReFActivity.this.finish();
                break;
            case R.id.gsele:
                gdsta();
                break;
            case R.id.sslin:
                respop();
                break;
            case R.id.ptlin:
                getPOp();
                break;
            // photo, album and cancle live in the ph_layout popup, and getPOp registers this
            // activity as their listener, so their clicks arrive here too. The camera or gallery
            // is opened before the popup is dismissed.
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
            case R.id.submit:
                System.out.println("------------>执行退款方法===");
                refs();
                break;
        }
    }

    /**
     * The grid shows picked items at positions 0 to size-1 and the add tile right after them. With
     * two images, position 2 is the add tile; with none, position 0 is.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    public void gdsta() {
        // A fresh list is inflated each time over gstrings, so it shows whatever getred has loaded
        // so far, and nothing if the response has not come back yet.
        View v = LayoutInflater.from(this).inflate(R.layout.list_layout, null, false);
        ListView to = (ListView) v.findViewById(R.id.list);
        gsadapter = new LsAdapter(this, gstrings);
        to.setAdapter(gsadapter);
        to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is later sent by refs as "shipped".
                gstxt.setText(gstrings.get(position));
                pop.dismis();
            }
        });
        pop.show(v);
    }

    public void respop() {

        // Same pattern as gdsta, over the reason options.
        View v = LayoutInflater.from(this).inflate(R.layout.list_layout, null, false);
        ListView to = (ListView) v.findViewById(R.id.list);
        rsadapter = new LsAdapter(this, rsings);
        to.setAdapter(rsadapter);
        to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is later sent by refs as "refund_reason".
                retxt.setText(rsings.get(position));
                pop.dismis();
            }
        });
        pop.show(v);
    }

    public void getPOp() {

        // Photo, album and cancel clicks in this popup are handled in onClick.
        View v = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = v.findViewById(R.id.photo);
        LinearLayout album = v.findViewById(R.id.album);
        LinearLayout cancle = v.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(v);

    }

    /**
     * Opens the gallery with media type mod and selection mode spt; the result returns under code
     * 188. Compression is on because refs uploads each item's compressed path.
     */
    public void openphto(int mod, int spt) {
        PictureSelector.create(this)
                .openGallery(mod)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(spt)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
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
     * Camera variant with the same options plus sizeMultiplier and cropCompressQuality. It shares
     * request code 188, so both sources go through one result branch.
     */
    public void openphcra(int mod, int spt) {

        PictureSelector.create(this)
                .openCamera(mod)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(spt)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(".png")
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
        // A cancelled picker returns no data, so the existing selection and grid stay as they
        // were.
        if (data == null) {
            return;
        }
        if (requestCode == 188) {
            //  图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }

        }
    }

    public void getred() {

        // The order id comes from MyApplication.getOderid, not from rfItem.
        DensityUtil.getpr(mapp, BaseUrl.rad).params("order_id", mapp.getOderid()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String stt = response.body();
                try {
                    JSONObject jobj = new JSONObject(stt);
                    String me = jobj.getString("message");
                    // This code is checked before success; it hands off to DensityUtil.outl and
                    // skips all parsing.
                    if (jobj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, ReFActivity.this);
                        return;
                    }
                    if (jobj.getBoolean("success")) {
                        JSONObject dat = jobj.getJSONObject("data");
                        // getJSONArray throws when the key is missing or not an array. The catch
                        // below then skips reasons and refund as well, so the order shippeds,
                        // reasons, refund matters.
                        boolean it = DensityUtil.istrue(dat.getJSONArray("shippeds"));
                        if (it) {
                            JSONArray shaar = dat.getJSONArray("shippeds");
                            // Cleared only once a new array is accepted; otherwise the previous
                            // options stay.
                            gstrings.clear();
                            for (int i = 0; i < shaar.length(); i++) {
                                String str = shaar.getString(i);
                                gstrings.add(str);
                            }
                        }
                        boolean itt = DensityUtil.istrue(dat.getJSONArray("reasons"));
                        if (itt) {
                            JSONArray sar = dat.getJSONArray("reasons");
                            rsings.clear();
                            for (int i = 0; i < sar.length(); i++) {
                                String str = sar.getString(i);
                                rsings.add(str);
                            }
                        }

                        boolean re = DensityUtil.istrue(dat.getJSONObject("refund"));
                        if (re) {
                            JSONObject refu = dat.getJSONObject("refund");
                            String shipping_fee = refu.getString("shipping_fee");
                            String total_fee = refu.getString("total_fee");
                            // E.g. shipping_fee "5" and total_fee "30" gives "运费:¥5, 合计:¥30".
                            taltxt.setText("运费:¥" + shipping_fee + ", 合计:¥" + total_fee);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // On failure the option lists stay as they were, so the popups may show nothing.
                super.onError(response);
            }

        });

    }

    /**
     * Checks the refund amount, then the shipping state, then the reason. The first empty one
     * shows a toast and stops. The shipping-fee field is not checked and is sent as typed, even
     * when empty.
     */
    public void refs() {
        String rdt = refee.getText().toString();
        String shdt = shfee.getText().toString();
        String ste = gstxt.getText().toString();
        String red = retxt.getText().toString();

        if (rdt.equals("")) {
            BToast.showText(this, "退款金额为空", false);
            return;
        }
        if (ste.equals("")) {
            BToast.showText(this, "收货状态为空", false);
            return;
        }
        if(red.equals("")){
            BToast.showText(this, "退货原因为空", false);
            return;
        }

        // Cleared first so a retry after a failed submit does not send images twice.
        files.clear();
        for (int i = 0; i < selectList.size(); i++) {
            File ft = new File(selectList.get(i).getCompressPath());
            files.add(ft);
        }
        // Disabled until onSuccess or onError re-enables it, so repeated taps cannot send
        // duplicate requests.
        submit.setEnabled(false);
        System.out.println("------------>执行退款方法111===");
        // Multipart post: picked images go under "image" next to the form fields, and refund_desc
        // is always sent empty.
        DensityUtil.postpr(mapp, BaseUrl.mra)
                .addFileParams("image", files)
                .params("order_id", mapp.getOderid())
                .params("refund_goods_fee", rdt)
                .params("refund_shipping_fee", shdt)
                .params("shipped", ste)
                .params("refund_reason", red)
                .params("refund_desc", "")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String stt = response.body();
                // Re-enabled before parsing, so a malformed body still leaves the button usable.
                submit.setEnabled(true);
                System.out.println("---------------->退款提交==="+stt);
                try {
                    JSONObject jobj = new JSONObject(stt);
                    String me = jobj.getString("message");
                    if (jobj.getString("code").equals("1100003")) {
                        DensityUtil.outl(mapp, ReFActivity.this);
                        return;
                    }
                    // On success the server message is shown and the screen closes. Otherwise the
                    // message is shown and the user stays to correct the form.
                    if (jobj.getBoolean("success")) {
                        BToast.showText(ReFActivity.this, me, true);
                        ReFActivity.this.finish();
                    } else {
                        BToast.showText(ReFActivity.this, me, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network failure only re-enables the button; the form keeps its input for another
                // try.
                submit.setEnabled(true);
            }
        });

    }
}
