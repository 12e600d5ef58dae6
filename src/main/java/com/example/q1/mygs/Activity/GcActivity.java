/*
 * Lets the user fill eight picture slots, each with a clickable container, an image view and a
 * hidden delete icon. Each slot's uploaded address lives in the application-wide array returned by
 * mapp.getGdul(). Tapping a container stores the slot index in type and opens a popup for camera,
 * album or cancel; the PictureSelector result reaches onActivityResult, which shows the picture
 * and passes the file to addfle. On success, addfle writes the returned address into the array at
 * type. Confirm closes the screen only when at least three entries pass DensityUtil.istrue, and
 * delete icons clear their entry.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GcActivity extends BaseActivity{

    /**
     * Image views; the first is the back button and the other eight display slots 0 to 7 in the
     * order frmg, bkmg, lfmg, rtmg, tpmg, btmg, otmg, lmg.
     */
    ImageView gcback,frmg,bkmg,lfmg,rtmg,tpmg,btmg,otmg,lmg;
    /**
     * Delete icons, one per slot in the same 0 to 7 order; they start hidden and are shown once a
     * slot holds a picture.
     */
    ImageView frde,kde,fde,rde,pde,bde,otde,lde;
    /**
     * Clickable containers that pick a slot; frlin maps to 0 and orlin to 7, following the case
     * order in onClick.
     */
    LinearLayout frlin,bklin,lflin,rtlin,tplin,btlin,otlin,orlin;
    TextView sure;
    MyApplication mapp;
    POP pop;
    /**
     * Slot index of the picture being chosen; written by the container clicks and read later by
     * onActivityResult and by the upload callback, so it must still hold the right slot when the
     * server answers.
     */
    int type=0;//图片类型
    /**
     * Passed to PictureSelector as the maximum selection count, so each pick returns a single
     * image and onActivityResult reads only index 0.
     */
    private int maxSelectNum=1;//多选或单选编辑照片参数
    /**
     * Loading dialog of the most recent upload; replaced on every addfle call and closed in both
     * the success and error callbacks.
     */
    private Dialog LDialog;//加载对话框
    /**
     * Delete icons indexed by slot, letting setmg reveal the icon for a given index; the add order
     * in ingc fixes that mapping.
     */
    ArrayList<ImageView> mgs=new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gc);
        mapp=(MyApplication)getApplication();
        // The popup helper is initialised before ingc so getPOp can show it as soon as a container
        // is tapped.
        pop=new POP();
        pop.intiwv(this);
        ingc();
    }

    //初始化工程
    public void ingc(){
        // Finds every view, wires them all to this activity's onClick, and restores slots that
        // already have an address in the shared array, as when the screen is opened again after
        // earlier uploads.
        gcback=(ImageView)findViewById(R.id.gcback);
        sure=(TextView)findViewById(R.id.sure);
        gcback.setOnClickListener(this);
        sure.setOnClickListener(this);
        frlin=(LinearLayout)findViewById(R.id.frlin);
        bklin=(LinearLayout)findViewById(R.id.bklin);
        lflin=(LinearLayout)findViewById(R.id.lflin);
        rtlin=(LinearLayout)findViewById(R.id.rtlin);
        tplin=(LinearLayout)findViewById(R.id.tplin);
        btlin=(LinearLayout)findViewById(R.id.btlin);
        otlin=(LinearLayout)findViewById(R.id.otlin);
        orlin=(LinearLayout)findViewById(R.id.orlin);

        frmg=(ImageView)findViewById(R.id.frmg);
        bkmg=(ImageView)findViewById(R.id.bkmg);
        lfmg=(ImageView)findViewById(R.id.lfmg);
        rtmg=(ImageView)findViewById(R.id.rtmg);
        tpmg=(ImageView)findViewById(R.id.tpmg);
        btmg=(ImageView)findViewById(R.id.btmg);
        otmg=(ImageView)findViewById(R.id.otmg);
        lmg=(ImageView)findViewById(R.id.lmg);

        frde=(ImageView)findViewById(R.id.frde);
        kde=(ImageView)findViewById(R.id.kde);
        fde=(ImageView)findViewById(R.id.fde);
        rde=(ImageView)findViewById(R.id.rde);
        pde=(ImageView)findViewById(R.id.pde);
        bde=(ImageView)findViewById(R.id.bde);
        otde=(ImageView)findViewById(R.id.otde);
        lde=(ImageView)findViewById(R.id.lde);
        // This order must match the slot numbers used in setmg and onClick: frde is slot 0, kde 1,
        // and so on through lde at 7.
        mgs.add(frde);
        mgs.add(kde);
        mgs.add(fde);
        mgs.add(rde);
        mgs.add(pde);
        mgs.add(bde);
        mgs.add(otde);
        mgs.add(lde);
        // Hide every delete icon first; setmg below re-shows only those whose slot already has an
        // address.
        for(int x=0;x<mgs.size();x++){
            mgs.get(x).setVisibility(View.GONE);
        }

        frde.setOnClickListener(this);
        kde.setOnClickListener(this);
        fde.setOnClickListener(this);
        rde.setOnClickListener(this);
        pde.setOnClickListener(this);
        bde.setOnClickListener(this);
        otde.setOnClickListener(this);
        lde.setOnClickListener(this);

        frlin.setOnClickListener(this);
        bklin.setOnClickListener(this);
        lflin.setOnClickListener(this);
        tplin.setOnClickListener(this);
        rtlin.setOnClickListener(this);
        btlin.setOnClickListener(this);
        otlin.setOnClickListener(this);
        orlin.setOnClickListener(this);
        // Each call pairs an image view with its slot index, matching the type values set in
        // onClick.
        setmg(frmg,0);
        setmg(bkmg,1);
        setmg(lfmg,2);
        setmg(rtmg,3);
        setmg(tpmg,4);
        setmg(btmg,5);
        setmg(otmg,6);
        setmg(lmg,7);
    }

    //已有图片地址时显示删除按钮并加载图片
    public void setmg(ImageView img,int type) {
        // Uses the type parameter, not the field, to index both the shared address array and mgs;
        // slots whose stored string fails DensityUtil.istrue keep the layout's default image and a
        // hidden icon.
        if(DensityUtil.istrue(mapp.getGdul()[type])){

            mgs.get(type).setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads the stored address with center cropping, a colour placeholder while
            // loading and disk caching of all variants.
            Glide.with(this).load(mapp.getGdul()[type])
                    .apply(options)
                    .into(img);
        }
    }

    @Override
    public void onClick(View arg0) {
        // The base class handles the click first; the switch then covers views of this layout plus
        // the popup's photo, album and cancel rows, which getPOp also points here.
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.gcback:
                this.finish();
                break;
            case R.id.sure:
                // Collects the slots that currently hold an address passing DensityUtil.istrue; a
                // picture shown locally counts only after its upload has stored an address.
                ArrayList<String> sl=new ArrayList<>();
                for(int x=0;x<mapp.getGdul().length;x++){
                    if(DensityUtil.istrue(mapp.getGdul()[x])){
                        sl.add(mapp.getGdul()[x]);
                    }
                }
                // With fewer than three the screen stays open and a toast says fewer than three
                // pictures; otherwise the addresses remain in the application object and the
                // activity closes.
                if(sl.size()<3){
                    BToast.showText(this,"图片少于三张",false);
                    return;
                }
                this.finish();
                break;

            // Each container records its slot before opening the popup, so the later result and
            // upload land in that slot.
            case R.id.frlin:
                type=0;
                getPOp();
                break;
            case R.id.bklin:
                type=1;
                getPOp();
                break;
            case R.id.lflin:
                type=2;
                getPOp();
                break;
            case R.id.rtlin:
                type=3;
                getPOp();
                break;
            case R.id.tplin:
                type=4;
                getPOp();
                break;
            case R.id.btlin:
                type=5;
                getPOp();
                break;
            case R.id.otlin:
                type=6;
                getPOp();
                break;
            case R.id.orlin:
                type=7;
                getPOp();
                break;

            // Each delete icon hides itself, puts the placeholder image back and clears its entry
            // in the shared array so confirm no longer counts it.
            case R.id.frde:
                frde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(frmg);
                mapp.getGdul()[0]="";
                break;
            case R.id.kde:
                kde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(bkmg);
                mapp.getGdul()[1]="";
                break;
            case R.id.fde:
                mapp.getGdul()[2]="";
                System.out.println("--------->设置图片成功");
                fde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(lfmg);
                break;
            case R.id.rde:
                rde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(rtmg);
                mapp.getGdul()[3]="";
                break;
            case R.id.pde:
                pde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(tpmg);
                mapp.getGdul()[4]="";
                break;
            case R.id.bde:
                bde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(btmg);
                mapp.getGdul()[5]="";
                break;
            case R.id.otde:
                otde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(otmg);
                mapp.getGdul()[6]="";
                break;
            case R.id.lde:
                lde.setVisibility(View.GONE);
                Glide.with(this).load(R.mipmap.ader).into(lmg);
                mapp.getGdul()[7]="";
                break;

            // Both sources ask for images in single selection mode and return through
            // onActivityResult with CHOOSE_REQUEST; the popup is dismissed after launching.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage(), 1);
                pop.dismis();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
        }
    }

    //图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker is left without choosing, changes nothing.
        if(data==null){
            return;
        }
        Bitmap bm;
        System.out.println("----------->数type=="+type);
        System.out.println("--------->执行打印相机=="+data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, matching the single selection limit; the
                    // compressed path is read because compression is enabled in both launch
                    // methods.
                    String path=selectList.get(0).getCompressPath();
                bm= BitmapFactory.decodeFile(path);
                // Shows the decoded bitmap and delete icon in the slot given by type right away,
                // before the upload; the shared array is written only when the upload succeeds.
                switch (type) {
                    case 0:
                        frde.setVisibility(View.VISIBLE);
                        frmg.setImageBitmap(bm);
                        break;
                    case 1:
                        kde.setVisibility(View.VISIBLE);
                        bkmg.setImageBitmap(bm);
                        break;
                    case 2:
                        fde.setVisibility(View.VISIBLE);
                        lfmg.setImageBitmap(bm);
                        break;
                    case 3:
                        rde.setVisibility(View.VISIBLE);
                        rtmg.setImageBitmap(bm);
                        break;
                    case 4:
                        pde.setVisibility(View.VISIBLE);
                        tpmg.setImageBitmap(bm);
                        break;
                    case 5:
                        bde.setVisibility(View.VISIBLE);
                        btmg.setImageBitmap(bm);
                        break;
                    case 6:
                        otde.setVisibility(View.VISIBLE);
                        otmg.setImageBitmap(bm);
                        break;
                    case 7:
                        lde.setVisibility(View.VISIBLE);
                        lmg.setImageBitmap(bm);
                        break;
                }
                // The same compressed file is uploaded; its address is stored asynchronously by
                // addfle's callback.
                addfle(new File(path));
                break;
        }
    }

    public void getPOp() {
        // Builds a fresh popup view each time, with its three rows handled by onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = (LinearLayout) (view.findViewById(R.id.photo));
        LinearLayout album = (LinearLayout) (view.findViewById(R.id.album));
        LinearLayout cancle = (LinearLayout) (view.findViewById(R.id.cancle));
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(view);
    }
    //**************调用相机相册功能**********************
    public void openphto(int chooseMode, int MaxPhto) {
        // Album picker: built-in camera entry off, fixed 1:1 crop, compression only for files of
        // 100 KB or more, and one image because maxSelectNum is 1.
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(MaxPhto)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)

                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁板//比例
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    public void openphcra(int chooseMode, int MaxPhto) {
        // Camera capture with the same crop and compression settings as openphto, plus crop
        // compression quality 50 and a 0.5 size multiplier for list thumbnails.
        PictureSelector.create(this)
                .openCamera(chooseMode)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(MaxPhto)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)

                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁板//比例
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(50)// 裁剪压缩质量 默认100
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //图片上传
    public void addfle(File f){
        // The loading dialog is shown before the request so either callback can close it.
        LDialog = Loading.createLoadingDialog(this,"上传中...");
        // Sends the file as the multipart parameter named file to the BaseUrl.caw endpoint through
        // DensityUtil.postpr, which receives the application object.
        DensityUtil.postpr(mapp,BaseUrl.caw)
                .params("file",f)//文件类型的参数上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        System.out.println("-------------图片上传=="+body);
                        Loading.closeDialog(LDialog);
                        try {
                            JSONObject js=new JSONObject(body);
                            // message and code are read before anything else, so a response
                            // missing either key throws JSONException, which is printed and leaves
                            // the slot unchanged.
                            String message=js.getString("message");
                            String code=js.getString("code");
                            // This code hands control to DensityUtil.outl with the application and
                            // this activity and skips the rest of the handling.
                            if(code.equals("1100003")){
                                DensityUtil.outl(mapp,GcActivity.this);
                                return;
                            }
                            if(js.getBoolean("success")) {
                                JSONObject data = js.getJSONObject("data");
                                // The returned url goes through DensityUtil.getimg and is stored
                                // at the index held by type when the response arrives, not when
                                // the upload began.
                                String img=DensityUtil.getimg(data.getString("url"));
                                mapp.getGdul()[type]=img;
                            }else {
                                // On a failed result the server's message is toasted and the
                                // shared array is not touched.
                                BToast.showText(GcActivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network or server error only the dialog is closed; the local picture
                        // stays shown, but its entry in the shared array is not updated.
                        Loading.closeDialog(LDialog);
                    }
                });
    }
}
