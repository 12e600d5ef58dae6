/*
 * Screen for reporting a shop: the user picks a report type on another screen, picks up to three
 * images through a camera/album popup, writes a description and submits. The shop arrives as a
 * serialized SfItem extra and fills the header name and image, while the chosen type lives in
 * application state and is copied into its label on each resume. Submitting first starts an upload
 * for every selected image's compressed file, collects the returned URLs in an array indexed by
 * selection order, and sends the report only after every upload has succeeded. Any failed upload
 * ends the batch by dropping that array, closing the loading dialog and re-enabling submit.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.q1.mygs.Adapter.GridImageAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.SfItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.FullyGridLayoutManager;
import com.example.q1.mygs.Util.Loading;
import com.example.q1.mygs.Util.POP;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepActivity extends BaseActivity {

    /**
     * Current picked media, replaced as a whole by each picker result and shown by the grid
     * adapter; its size decides where the add cell sits.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Cap on selected images, given both to the grid adapter and to the picker so the two agree.
     */
    private int maxSelectNum = 3;
    /**
     * Bottom sheet host for the camera/album/cancel choices; initialised in onCreate before any
     * click can reach getPOp.
     */
    POP pop;
    MyApplication mapp;
    ImageView himg;
    EditText  descp;
    Button resub;
    TextView chtype;
    LinearLayout ctlin;
    ImageView reback;
    SfItem sfItem;
    LinearLayout ptlin;
    TextView htxt;
    /**
     * Loading dialog for the submission in progress, closed by the report response or by upfail.
     */
    private Dialog LDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rep);
        mapp= (MyApplication) getApplication();
        // The launching intent must carry an SfItem under "retm"; initre reads its name straight
        // away.
        sfItem= (SfItem) getIntent().getSerializableExtra("retm");
        pop=new POP();
        // Must run before initre wires clicks that call getPOp.
        pop.intiwv(RepActivity.this);
        initre();
    }
    public  void  initre(){
        reback=findViewById(R.id.reback);
        himg=findViewById(R.id.himg);
        chtype=findViewById(R.id.chtype);
        ctlin=findViewById(R.id.ctlin);
        htxt=findViewById(R.id.htxt);
        descp=findViewById(R.id.descp);
        resub=findViewById(R.id.resub);
        reback.setOnClickListener(this);
        resub.setOnClickListener(this);
        ptlin=findViewById(R.id.ptlin);
        ptlin.setOnClickListener(this);
        ctlin.setOnClickListener(this);
        recyclerView=findViewById(R.id.recycler);
        // Three thumbnail columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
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

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The add cell sits at index selectList.size(): with 2 images, positions 0 and 1
                // preview images and position 2 opens the photo popup.
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    // Guards selectList.get when the list is empty.
                    if (selectList.size()>0) {
                        LocalMedia media = selectList.get(position);
                        // Type 1 opens the image preview and type 2 plays the video; any other
                        // type does nothing.
                        int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (mediaType) {
                            case 1:
                                // 预览图片 可自定长按保存路径
                                PictureSelector.create(RepActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(RepActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        htxt.setText(sfItem.getName());

        // The header image loads only when DensityUtil.istrue accepts the image field; the zw
        // drawable shows both while loading and on error.
        if(DensityUtil.istrue(sfItem.getImage())){
            String imgurl=DensityUtil.wmgetimg(sfItem.getImage());
            RequestOptions options=new RequestOptions().centerCrop().placeholder(R.mipmap.zw).
                    diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.zw);
            Glide.with(this).load(imgurl).apply(options). into(himg);
        }
}

    /**
     * True only for the position just past the last selected image, which is the adapter's add
     * cell.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(DensityUtil.istrue(mapp.getTsItem())){
            chtype.setText(mapp.getTsItem().getValue());
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own clicks before the cases below.
        super.onClick(v);
        switch (v.getId()){
            case  R.id.ctlin:   /** 选择类型*/
                // Clearing first means only a type chosen during this visit counts at submit.
                mapp.setTsItem(null);
                startActivity(new Intent(RepActivity.this,CmActivity.class));
                break;
            case  R.id.ptlin:   /** 选择照片*/
             getPOp();
                break;
            // The photo, album and cancel ids come from the sheet built in getPOp, which routes
            // its clicks here.
            case   R.id.photo:
                openphcra(PictureMimeType.ofImage(),2);
                pop.dismis();
                break;
            case  R.id.album:
                openphto(PictureMimeType.ofImage(),2);
                pop.dismis();
                break;
            case  R.id.cancle:
                pop.dismis();
                break;
            case R.id.reback:
                finish();
                break;
            case R.id.resub:
                // Reset so a later batch never reuses URLs joined by an earlier one.
                fstr="";
                if(DensityUtil.isfalse(mapp.getTsItem())){
                    BToast.showText(RepActivity.this,"请选择类型",false);
                    return;
                }
                if(selectList.size()==0){
                    BToast.showText(RepActivity.this,"图片为空",false);
                    return;
                }

                contx=descp.getText().toString();
                if(DensityUtil.isfalse(contx)){
                    BToast.showText(RepActivity.this,"描述为空",false);
                    return;
                }
              // The button stays disabled and the loading dialog stays open until rpsumit gets a
              // response or an image upload fails.
              resub.setEnabled(false);
              LDialog=Loading.createLoadingDialog(this,"上传中...");
              // A new array marks a new batch: callbacks from an older batch compare their
              // captured array with urls and drop out. upn counts this batch's successful uploads.
              urls=new String[selectList.size()];
              upn=0;
                /**上传图片*/
                for(int i=0;i<selectList.size();i++){
                    // Uses the compressed path, which the picker fills because compress(true) is
                    // set; position is 1-based and sumg stores it at position-1.
                    final  File fimg=new File(selectList.get(i).getCompressPath());
                    final  int  position=i+1;
                    sumg(fimg,position);
                }
                break;
        }
    }
    String contx;

    /**
     * Inflates a fresh sheet on every call, with its three rows routed to onClick.
     */
    public   void  getPOp(){
        View  view= LayoutInflater.from(this).inflate(R.layout.ph_layout,null,false);
        LinearLayout fpho=view.findViewById(R.id.photo);
        LinearLayout aption=view.findViewById(R.id.album);
        LinearLayout cancle=view.findViewById(R.id.cancle);
        fpho.setOnClickListener(this);
        aption.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(view);

    }
    /**
     * Opens the gallery with the current selection pre-checked, so the result replaces selectList
     * with the full set rather than adding to it; it comes back under request code 188. Images are
     * compressed unless under 100 KB, and cropping is off.
     */
    public void openphto(final int choseMode, int  type){
        PictureSelector.create(RepActivity.this)
                .openGallery(choseMode)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(type)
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
     * Same setup as openphto but launches the camera; its result also arrives under 188 and is
     * handled the same way.
     */
    public void openphcra(final int choseMode, int  type){
        PictureSelector.create(RepActivity.this)
                .openCamera(choseMode)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(type)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }


    private RecyclerView recyclerView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 188:
                // The picker result defines the whole selection from now on.
                selectList = PictureSelector.obtainMultipleResult(data);
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                if (selectList != null) {
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    /**上传图片***/
     String fstr="";
     String[] urls;
     int upn;
    /**
     * Ends a batch at most once: only a call whose array is still current acts, then urls becomes
     * null so later callbacks from the same batch match nothing. Closes the loading dialog and
     * re-enables submit.
     */
    private void upfail(String[] arr){
        if(arr!=urls){
            return;
        }
        urls=null;
        Loading.closeDialog(LDialog);
        resub.setEnabled(true);
    }
    /**
     * Uploads one file as the "file" parameter to mcu; i is the 1-based slot. The urls array is
     * captured at call time, so once the batch is replaced or failed this callback does nothing.
     */
    public  void  sumg(final File  fimg, final int i){
    final String[] arr=urls;
    DensityUtil.postpr(mapp,BaseUrl.mcu).params("file",fimg).execute(new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if(arr!=urls){
                return;
            }
            String str=response.body();
            try {
                JSONObject js=new JSONObject(str);
                String smg=js.getString("message");
                String code=js.getString("code");
                // This code makes DensityUtil.outl take over and skips the rest of the handling.
                if(code.equals("1100003")){  /**推出*/
                    DensityUtil.outl(mapp,RepActivity.this);
                    return;
                }
                boolean  bls=js.getBoolean("success");
                if(bls){
                JSONObject data=js.getJSONObject("data");
                String url=data.getString("url");

                    // Each URL is stored at its position. Once every upload has answered, the
                    // URLs are joined as "a,b,c" in selection order and rpsumit is called.
                    arr[i-1]=url;
                    // Completion is counted, not ordered: with three images, answers for images 2,
                    // 3, 1 fill slots 1, 2, 0, and the third success makes upn 3 and sends the
                    // report.
                    upn++;
                    if(upn==arr.length){
                        fstr=TextUtils.join(",",arr);
                        rpsumit();
                    }

                }else{
                    // A server refusal shows its message and abandons the whole batch.
                    BToast.showText(RepActivity.this,smg,false);
                    upfail(arr);
                }
            } catch (JSONException e) {
                // An unparsable response also abandons the batch.
                e.printStackTrace();
                upfail(arr);
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            upfail(arr);
        }
    });
}

/**
 *上传
 */
  public  void rpsumit(){
      // Sends the reported shop's id, the stored type's id, the description read at submit time and
      // the comma-joined URLs.
      DensityUtil.postpr(mapp,BaseUrl.msa).params("shop_id",sfItem.getId()) .params("type",mapp.getTsItem().getId()).params("content",contx)
              .params("images",fstr).execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
              // The dialog and button are reset before parsing, so a parse error still leaves the
              // screen usable.
              String str=response.body();
              Loading.closeDialog(LDialog);
              resub.setEnabled(true);
              try {
                  JSONObject js=new JSONObject(str);
                  String smg=js.getString("message");
                  String code=js.getString("code");
                  if(code.equals("1100003")){  /**推出*/
                      DensityUtil.outl(mapp,RepActivity.this);
                      return;
                  }
                  boolean  bls=js.getBoolean("success");
                  // Success toasts the server message and closes the screen; a refusal keeps the
                  // entered data for another try.
                  if(bls){
                      BToast.showText(RepActivity.this,smg,true);
                      finish();
                  }else{
                      BToast.showText(RepActivity.this,smg,false);
                  }

              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onError(Response<String> response) {
              // On a network error only the button and dialog are reset; the uploaded URLs stay in
              // fstr until the next submit clears it.
              super.onError(response);
              resub.setEnabled(true);
              Loading.closeDialog(LDialog);
          }
      });
  }
}
