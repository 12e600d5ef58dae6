/*
 * Lets the user create a goods item or edit an existing one. onCreate reads a category id and an
 * optional item id from the intent; when DensityUtil.istrue accepts the item id, getgte prefills
 * the form and the submit button later calls editgd instead of adgood. The product image is picked
 * from a popup that opens PictureSelector in camera or gallery mode, uploaded by tsmg, and the
 * returned url is kept in headurl for the submit request. Scanning a barcode through QrActivity,
 * after a camera permission check, clears the form and lets sadg prefill it from a barcode lookup.
 * Every server call is an OkGo POST built by DensityUtil.postpr whose JSON reply carries message,
 * code and success keys.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.GtItem;
import com.example.q1.mygs.Item.SaItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Agactivity extends BastActivity {

    /**
     * gmg shows the product image: a local bitmap right after picking, a Glide load after getgte
     * or sadg, and the default adg image after a scan.
     */
    ImageView adback, scmg, gmg;
    MyApplication mapp;
    /**
     * Form inputs and the parameter each is sent as: gname title, gnum barcode, gprce price,
     * sgprce sale_price, gstor stock, bmnum min_number, gmxnum max_number, pgfe pack_fee, wgtxt
     * weight.
     */
    EditText gname, gnum, gprce, sgprce, gstor, bmnum, gmxnum, pgfe, wgtxt;
    RelativeLayout mgre;
    Button sbtn;
    /**
     * Hosts the photo/album/cancel popup; it is created in onCreate and dismissed by each of the
     * three popup actions.
     */
    POP pop;
    /**
     * Image reference sent as "image". It is cleared when a picture is picked, set to the
     * returned url once tsmg succeeds, and set from the server item by getgte and sadg.
     * Submission checks only that it is non-empty.
     */
    String headurl = "";
    /**
     * Loading dialog created anew for each submit and closed in both the success and error
     * callbacks.
     */
    private Dialog LDialog;
    /**
     * Passed to the picker as preselected media; it is cleared before each open, so the picker
     * always starts empty.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 1;
    /**
     * Request code for QrActivity, used both by the direct launch in onClick and by the launch
     * after permission is granted.
     */
    public static final int Zx = 0;
    /**
     * gid decides the mode of the whole screen; it is only written in onCreate, so the add or edit
     * choice never changes later.
     */
    String cateid = "", gid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // getStringExtra returns null when the extra is absent, so the empty-string initial values
        // do not survive a missing extra.
        cateid = getIntent().getStringExtra("ctid");
        gid = getIntent().getStringExtra("gid");
        mapp = (MyApplication) getApplication();
        // Views must be bound before getgte runs, because its callback writes straight into these
        // fields.
        intag();
        pop = new POP();
        pop.intiwv(this);
        // Only a gid accepted by DensityUtil.istrue triggers loading the existing item; otherwise
        // the form starts blank for adding.
        boolean b = DensityUtil.istrue(gid);
        if (!b) {

        } else {
            getgte();
        }

    }

    /**
     * Binds the views and routes four of them to onClick; the popup's photo and album views are
     * routed there later by getPOp.
     */
    public void intag() {
        adback = (ImageView) findViewById(R.id.adback);
        scmg = (ImageView) findViewById(R.id.scmg);
        mgre = (RelativeLayout) findViewById(R.id.mgre);
        gmg = (ImageView) findViewById(R.id.gmg);
        gname = (EditText) findViewById(R.id.gname);
        gnum = (EditText) findViewById(R.id.gnum);
        gprce = (EditText) findViewById(R.id.gprce);
        sgprce = (EditText) findViewById(R.id.sgprce);
        gstor = (EditText) findViewById(R.id.gstor);
        bmnum = (EditText) findViewById(R.id.bmnum);
        gmxnum = (EditText) findViewById(R.id.gmxnum);
        pgfe = (EditText) findViewById(R.id.pgfe);
        wgtxt = (EditText) findViewById(R.id.wgtxt);
        sbtn = (Button) findViewById(R.id.sbtn);
        adback.setOnClickListener(this);
        scmg.setOnClickListener(this);
        mgre.setOnClickListener(this);
        sbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adback:
                finish();
                break;
            case R.id.scmg:
                // Without camera permission, the request goes out with code 18 and the scanner is
                // started from onRequestPermissionsResult instead.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 18);
                } else {
                    Intent intent = new Intent(this, QrActivity.class);
                    startActivityForResult(intent, Zx);
                }
                break;
            case R.id.mgre:
                getPOp();
                break;
            // photo and album are views of the popup inflated in getPOp, which registers this
            // activity as their listener. Mode 1 is passed as the selection mode.
            case R.id.photo:
                selectList.clear();
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.album:
                selectList.clear();
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.sbtn:
                // The same check as in onCreate, so a screen that loaded an item submits an update
                // and any other screen submits a new item.
                boolean r = DensityUtil.istrue(gid);
                if (!r) {
                    adgood();
                } else {
                    editgd();
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or picker can come back with no intent, and both cases below read from
        // it.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case Zx:
                String code = data.getStringExtra("barCode");

                // Clearing every field first matters because sadg only refills name, barcode,
                // price and sale price, so stock, limits, pack fee and weight would otherwise keep
                // the previous item's values. headurl is not touched here, so it keeps its earlier
                // value unless sadg succeeds.
                gname.getText().clear();
                gnum.getText().clear();
                gprce.getText().clear();
                sgprce.getText().clear();
                gstor.getText().clear();
                bmnum.getText().clear();
                gmxnum.getText().clear();
                pgfe.getText().clear();
                wgtxt.getText().clear();
                Glide.with(this).load(R.mipmap.adg).into(gmg);

                sadg(code);

                break;
            // Picker result; openphto and openphcra both request it with
            // PictureConfig.CHOOSE_REQUEST and allow a single image, so only the first entry is
            // used.
            case 188:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    // The compressed path is used because both pickers enable compress(true).
                    String path = selectList.get(0).getCompressPath();
                    // Clearing headurl first means a submit made before the upload finishes fails
                    // the image check instead of sending the old url.
                    headurl = "";
                    // The preview is decoded from the local file at once, before tsmg's upload
                    // returns.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    gmg.setImageBitmap(bm);
                    File file = new File(path);
                    tsmg(file);
                }
                break;
        }
    }

    /**
     * Uploads the picked file as the "file" part. Only on success is headurl replaced by the
     * returned data.url. onError does nothing beyond the default handling, so headurl stays
     * empty.
     */
    public void tsmg(File file) {
        PostRequest<String> pr = DensityUtil.postpr(mapp, BaseUrl.mcu);
        pr.params("file", file).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String failcode = jsonObject.getString("code");
                    // Here the code is tested before success is read, so a reply with code 1100003
                    // goes to DensityUtil.outl even without a success key.
                    if (failcode.equals("1100003")) {
                        DensityUtil.outl(mapp, Agactivity.this);
                        return;
                    }
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String url = data.getString("url");
                        headurl = url;

                    } else {
                        BToast.showText(Agactivity.this, message, false);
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
     * Hides the soft keyboard, then shows the image-source popup; photo and album are handled in
     * onClick, while cancel only dismisses.
     */
    public void getPOp() {
        DensityUtil.hideSoftKeyboard(Agactivity.this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = inflate.findViewById(R.id.photo);
        LinearLayout album = inflate.findViewById(R.id.album);
        LinearLayout cancle = inflate.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismis();
            }
        });
        pop.show(inflate);
    }

    /**
     * Opens the gallery for one image (maxSelectNum), with a free-style crop starting at a 1:1
     * ratio, PNG output and compression; the result returns to onActivityResult.
     */
    public void openphto(int type, int mod) {
        PictureSelector.create(this)
                .openGallery(type)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(mod)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same settings as openphto, but it opens the camera instead of the gallery.
     */
    public void openphcra(int type, int mod) {
        PictureSelector.create(this)
                .openCamera(type)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(mod)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Creates a new item. Validation stops at the first failure in this order: image, name, price,
     * stock, each with a toast. Barcode, sale price, limits, pack fee and weight are sent as
     * typed, even when empty.
     */
    public void adgood() {
        String srname = gname.getText().toString();
        String srnum = gnum.getText().toString();
        String prce = gprce.getText().toString();
        String sgp = sgprce.getText().toString();
        String stor = gstor.getText().toString();
        String bmn = bmnum.getText().toString();
        String gmx = gmxnum.getText().toString();
        String gf = pgfe.getText().toString();
        String wghet = wgtxt.getText().toString();
        boolean gd = DensityUtil.isfalse(headurl);
        if (gd) {
            BToast.showText(this, "图片为空", false);
            return;
        }
        boolean nme = DensityUtil.isfalse(srname);
        if (nme) {
            BToast.showText(this, "商品名字为空", false);
            return;
        }
        boolean pe = DensityUtil.isfalse(prce);
        if (pe) {
            BToast.showText(this, "价格为空", false);
            return;
        }
        boolean sk = DensityUtil.isfalse(stor);
        if (sk) {
            BToast.showText(this, "库存为空", false);
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate request while this one
        // runs; both callbacks enable it again.
        LDialog = Loading.createLoadingDialog(this, "上传中...");
        sbtn.setEnabled(false);
        PostRequest<String> atd = DensityUtil.postpr(mapp, BaseUrl.atd);
        // No id is sent, which is what separates this request from editgd's.
        atd.params("cate_id", cateid).params("barcode", srnum).params("title", srname)
                .params("image", headurl)
                .params("price", prce)
                .params("sale_price", sgp)
                .params("stock", stor)
                .params("min_number", bmn)
                .params("max_number", gmx)
                .params("pack_fee", gf).params("weight", wghet)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("------------->添加商品===" + body);
                        // The button and dialog are restored before parsing, so a JSONException
                        // still leaves the form usable.
                        sbtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String failcode = jsonObject.getString("code");
                            // All three keys are read before the code test, so a reply missing any
                            // of them lands in the catch and never reaches the 1100003 branch.
                            Boolean success = jsonObject.getBoolean("success");
                            if (failcode.equals("1100003")) {
                                DensityUtil.outl(mapp, Agactivity.this);
                                return;
                            }
                            if (success) {
                                BToast.showText(Agactivity.this, message, true);
                                // The screen closes only on success; on a server failure the form
                                // stays filled so the user can correct it and retry.
                                finish();
                            } else {
                                BToast.showText(Agactivity.this, message, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a transport error only the button and dialog are restored; no message
                        // is shown from this code.
                        super.onError(response);
                        sbtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * Loads the item with id gid from data.items_info, parses it into GtItem with Gson and copies
     * every field into the form.
     */
    public void getgte() {
        PostRequest<String> gte = DensityUtil.postpr(mapp, BaseUrl.gte);
        gte.params("id", gid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String failcode = jsonObject.getString("code");
                    Boolean success = jsonObject.getBoolean("success");
                    if (failcode.equals("1100003")) {
                        DensityUtil.outl(mapp, Agactivity.this);
                        return;
                    }
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject jItem = data.getJSONObject("items_info");
                        Gson g = new Gson();
                        Type type = new TypeToken<GtItem>() {
                        }.getType();
                        GtItem gitem = g.fromJson(jItem.toString(), type);
                        // headurl is taken as given, so an item whose image is empty fails
                        // editgd's image check until a new picture is uploaded.
                        headurl = gitem.getImage();
                        gname.setText(gitem.getTitle());
                        gnum.setText(gitem.getBarcode());
                        // Concatenating with "" turns the value into a String, so
                        // setText(CharSequence) is called rather than the setText(int) overload,
                        // which treats an int as a resource id.
                        gprce.setText("" + gitem.getPrice());
                        sgprce.setText(gitem.getSale_price() + "");
                        gstor.setText(gitem.getStock());
                        bmnum.setText(gitem.getMin_number() + "");
                        gmxnum.setText(gitem.getMax_number() + "");
                        pgfe.setText(gitem.getPack_fee() + "");
                        wgtxt.setText(gitem.getWeight() + "");
                        // Only an image accepted by DensityUtil.istrue is loaded; otherwise gmg
                        // keeps its current drawable. Placeholder and error both use zw.
                        if (DensityUtil.istrue(gitem.getImage())) {
                            String imgurl = DensityUtil.wmgetimg(gitem.getImage());
                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                            Glide.with(Agactivity.this).load(imgurl).apply(requestOptions).into(gmg);
                        }
                    } else {
                        BToast.showText(Agactivity.this, message, false);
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
     * Updates the item gid. It runs the same four checks in the same order as adgood and sends the
     * same fields, plus id.
     */
    public void editgd() {
        String srname = gname.getText().toString();
        String srnum = gnum.getText().toString();
        String prce = gprce.getText().toString();
        String sgp = sgprce.getText().toString();
        String stor = gstor.getText().toString();
        String bmn = bmnum.getText().toString();
        String gmx = gmxnum.getText().toString();
        String gf = pgfe.getText().toString();
        String wghet = wgtxt.getText().toString();
        boolean gd = DensityUtil.isfalse(headurl);
        if (gd) {
            BToast.showText(this, "图片为空", false);
            return;
        }
        boolean nme = DensityUtil.isfalse(srname);
        if (nme) {
            BToast.showText(this, "商品名字为空", false);
            return;
        }
        boolean pe = DensityUtil.isfalse(prce);
        if (pe) {
            BToast.showText(this, "价格为空", false);
            return;
        }
        boolean sk = DensityUtil.isfalse(stor);
        if (sk) {
            BToast.showText(this, "库存为空", false);
            return;
        }
        LDialog = Loading.createLoadingDialog(this, "上传中...");
        // As in adgood, the button stays disabled until one of the callbacks runs.
        sbtn.setEnabled(false);

        PostRequest<String> tge = DensityUtil.postpr(mapp, BaseUrl.tge);
        tge.params("id", gid).params("cate_id", cateid).params("barcode", srnum).params("title", srname)
                .params("image", headurl)
                .params("price", prce)
                .params("sale_price", sgp)
                .params("stock", stor)
                .params("min_number", bmn)
                .params("max_number", gmx)
                .params("pack_fee", gf).params("weight", wghet)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        sbtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                        System.out.println("--------->添加商品===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            String failcode = jsonObject.getString("code");
                            Boolean success = jsonObject.getBoolean("success");
                            // The same 1100003 handling as in adgood; the dialog is already
                            // closed, so the screen is left idle.
                            if (failcode.equals("1100003")) {
                                DensityUtil.outl(mapp, Agactivity.this);
                                return;
                            }
                            if (success) {
                                BToast.showText(Agactivity.this, message, true);
                                // On success the toast is shown and the screen closes; on failure
                                // the form stays filled for another try.
                                finish();
                            } else {
                                BToast.showText(Agactivity.this, message, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sbtn.setEnabled(true);
                        Loading.closeDialog(LDialog);
                    }
                });
    }

    /**
     * Looks up goods_info by the scanned barcode and fills name, barcode, price and the image; the
     * caller has already cleared the other fields.
     */
    public void sadg(String barcode) {
        PostRequest<String> pga = DensityUtil.postpr(mapp, BaseUrl.pga);
        pga.params("barcode", barcode).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.getString("message");
                    String failcode = jsonObject.getString("code");
                    Boolean success = jsonObject.getBoolean("success");
                    if (failcode.equals("1100003")) {
                        DensityUtil.outl(mapp, Agactivity.this);
                        return;
                    }
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject jGitem = data.getJSONObject("goods_info");
                        Gson g = new Gson();
                        Type type = new TypeToken<SaItem>() {
                        }.getType();
                        SaItem saitem = g.fromJson(jGitem.toString(), type);
                        // headurl is replaced only on success, so a failed lookup leaves the
                        // earlier image reference in place.
                        headurl = saitem.getImage();
                        gname.setText(saitem.getName());
                        gnum.setText(saitem.getBarcode());
                        gprce.setText("" + saitem.getPrice());
                        // Sale price is blanked because the lookup result provides none.
                        sgprce.setText("");
                        if (DensityUtil.istrue(saitem.getImage())) {
                            String imgurl = DensityUtil.wmgetimg(saitem.getImage());
                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.zw)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
                            Glide.with(Agactivity.this).load(imgurl).apply(requestOptions).into(gmg);
                        }
                    } else {
                        BToast.showText(Agactivity.this, message, false);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 is the code used by the scan button's permission request; a grant starts the same
        // QrActivity launch as the direct path.
        if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Agactivity.this, QrActivity.class);
                startActivityForResult(intent, Zx);
            } else {
                // On denial or an empty result array, a toast reports that camera permission was
                // not granted, and no scan starts.
                BToast.showText(Agactivity.this, "未获取相机权限", false);
            }
        }
    }
}
