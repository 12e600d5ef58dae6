/*
 * Runs an order complaint screen where the user attaches up to three images and writes text before
 * submitting. Images are picked through PictureSelector, either from the gallery or the camera,
 * and both return with request code 188. Each returned selection replaces selectList and refreshes
 * the grid, and every compressed file is uploaded by tsmg. The URLs from successful uploads are
 * joined into picxt, which comdte later sends with the order id and the text. The submit call only
 * goes through once picxt holds at least one uploaded URL, so the uploads must finish before
 * submitting.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.q1.mygs.Adapter.GridImageAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CtActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Holds the current selection and is handed to the picker as selectionMedia so the picker
     * reopens with it. onActivityResult replaces the whole reference with the picker's result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits both the adapter's grid and the picker to three items.
     */
    private int maxSelectNum = 3;
    ArrayList<File> files = new ArrayList<>();
    EditText wcnt;
    Button submit;
    LinearLayout ptlin;
    POP pop;
    /**
     * Comma-separated URLs of the uploaded images, for example "u1,u2". tsmg callbacks append to
     * it, and it is reset to empty on every new picker result and when ptlin is tapped.
     */
    String picxt = "";
    MyApplication mapp;
    /**
     * Order id read from the "id" intent extra. getStringExtra returns null when the extra is
     * absent, replacing this empty default.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ct);
        settle("订单申诉");
        id = getIntent().getStringExtra("id");
        mapp = (MyApplication) getApplication();
        pop = new POP();
        // Prepares the popup with this activity; onClick and getPOp call its show and dismis
        // methods later.
        pop.intiwv(this);
        inict();
    }

    public void inict() {
        wcnt = (EditText) findViewById(R.id.wcnt);
        submit = (Button) findViewById(R.id.submit);
        ptlin = (LinearLayout) findViewById(R.id.ptlin);
        ptlin.setOnClickListener(this);
        submit.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The grid lays images out three to a row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter( this);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Grid taps either open the photo or album chooser or preview an image already picked.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //判断是否属于图片添加的item
                if (isShowAddItem(position)) {
                    getPOp();
                } else {
                    //点击预览
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        // The picture type is mapped to a number: 1 opens the full-screen preview
                        // of the whole list at the tapped position, 2 plays the media by its path,
                        // and any other value does nothing.
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                PictureSelector.create(CtActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                                break;
                            case 2:
                                PictureSelector.create(CtActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * The add tile sits right after the last picked item, so it is the one whose position equals
     * the list size. With two images, positions 0 and 1 are previews and position 2 opens the
     * chooser; the ternary yields the plain size in both branches.
     */
    private boolean isShowAddItem(int position) {
        int size = selectList.size() == 0 ? 0 : selectList.size();
        return position == size;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ptlin:
                // Clears the collected URLs before the chooser opens; the next picker result
                // uploads and collects them again.
                picxt = "";
                getPOp();
                break;
            // photo, album and cancle belong to the popup layout and reach this switch because
            // getPOp sets this activity as their listener. Both pickers run in mode 2, and the
            // popup is dismissed once the picker is launched.
            case R.id.photo:
                openphcra(PictureMimeType.ofImage(), 2);
                pop.dismis();
                break;
            case R.id.album:
                openphto(PictureMimeType.ofImage() , 2);
                pop.dismis();
                break;
            case R.id.submit:
                comdte();
                break;
            case R.id.cancle:
                pop.dismis();
                break;
        }
    }

    public void getPOp() {
        DensityUtil.hideSoftKeyboard(this);
        // A fresh popup view is inflated on every call, so its listeners are bound again each
        // time.
        View view = LayoutInflater.from(this).inflate(R.layout.ph_layout, null, false);
        LinearLayout photo = view.findViewById(R.id.photo);
        LinearLayout album = view.findViewById(R.id.album);
        LinearLayout cancle = view.findViewById(R.id.cancle);
        photo.setOnClickListener(this);
        album.setOnClickListener(this);
        cancle.setOnClickListener(this);
        pop.show(view);
    }
    /**
     * 打开相册
     */
    public  void openphto(int fromCamera,int mode) {
        // The fromCamera argument is passed as the media type to show; callers pass
        // PictureMimeType.ofImage(). compress(true) fills each item's compressed path, which
        // onActivityResult uploads, and result code 188 routes the return there.
        PictureSelector.create(this)
                .openGallery(fromCamera)//要显示的资源（全部、图片、视频、音频）
                .theme(R.style.picture_default_style)    //主题样式
                .maxSelectNum(maxSelectNum)    //最大图片选择张数
                .minSelectNum(1)    //最小选择数量
                .imageSpanCount(4)    //每行显示个数 int
                .selectionMode(mode)    // 多选 or 单选     int
                .previewImage(true)//是否可预览图片      boolean
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(true) //是否可播放音频
                .isCamera(false)//是否显示拍照按钮     boolean
                .isZoomAnim(true)//图片列表点击 缩放效果
                .imageFormat(".png")//拍照保存图片格式后缀
                .enableCrop(false)//是否裁剪
                .compress(true)//启用压缩   boolean
                .synOrAsy(true)//开启同步或异步 此值为false时使用同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)//裁剪比例
                .isGif(true) //是否显示gif图片 boolean
                .freeStyleCropEnabled(false)//是否支持自由裁剪 boolean
                .circleDimmedLayer(false)//是否圆形裁剪 boolean
                .showCropFrame(false) // 圆形是否显示裁剪矩形 boolean
                .showCropGrid(false) // 圆形裁剪是否显示矩形网格 boolean
                .openClickSound(false)// 是否开启点击声音 boolean
                .selectionMedia(selectList)// 已选择数据图片 LocalMedia 里面必须有数据path  List<LocalMedia>
                .minimumCompressSize(100)//100kb以下的图片不压缩
                .forResult(188);//结果回调码

    }

    /**
     * 打开拍照
     */
    public void openphcra(int fromCamera,int mode) {
        // Opens the camera with the same limits and the same request code 188, so a captured photo
        // flows through the same result handling as gallery picks.
        PictureSelector.create(this)
                .openCamera(fromCamera)//要显示的资源（全部、图片、视频、音频）
                .theme(R.style.picture_default_style)    //主题样式
                .maxSelectNum(maxSelectNum)    //最大图片选择张数
                .minSelectNum(1)    //最小选择数量
                .imageSpanCount(4)    //每行显示个数 int
                .selectionMode(mode)    // 多选 or 单选     int
                .previewImage(true)//是否可预览图片      boolean
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(true) //是否可播放音频
                .isCamera(false)//是否显示拍照按钮     boolean
                .isZoomAnim(true)//图片列表点击 缩放效果
                .imageFormat(".png")//拍照保存图片格式后缀
                .enableCrop(false)//是否裁剪
                .compress(true)//启用压缩   boolean
                .synOrAsy(true)//开启同步或异步 此值为false时使用同步
                .sizeMultiplier(0.5f)   //glide 加载图片大小 0~1之间 如设置 压缩过的图片会模糊
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)//裁剪比例
                .isGif(true) //是否显示gif图片 boolean
                .freeStyleCropEnabled(false)//是否支持自由裁剪 boolean
                .circleDimmedLayer(false)//是否圆形裁剪 boolean
                .showCropFrame(false) // 圆形是否显示裁剪矩形 boolean
                .showCropGrid(false) // 圆形裁剪是否显示矩形网格 boolean
                .openClickSound(false)// 是否开启点击声音 boolean
                .selectionMedia(selectList)// 已选择数据图片 LocalMedia 里面必须有数据path  List<LocalMedia>
                .cropCompressQuality(50) //裁剪压缩质量 int
                .minimumCompressSize(100)//100kb以下的图片不压缩
                .forResult(188);//结果回调码

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent comes back when the picker is left without a result; the current selection
        // and picxt are then kept unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);//接收选择的图片
            if (selectList != null) {
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
            // The returned list is the whole selection, so the collected URLs start over with it.
            picxt = "";
            // Starts one asynchronous upload per picked item, so URLs are appended to picxt in the
            // order the responses arrive.
            for (int i = 0;i < selectList.size();i++) {
                // Uses the compressed file path, which is set because both pickers enable
                // compression.
                File file = new File(selectList.get(i).getCompressPath());
                tsmg(file);
            }
        }
    }

    public void tsmg(File file) {
        // Sends the file as the "file" parameter to BaseUrl.mcu.
        DensityUtil.postpr(mapp, BaseUrl.mcu)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            // Code "1100003" is handed to DensityUtil.outl and ends handling
                            // before success is read; comdte checks the same code.
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp,CtActivity.this);
                                return;
                            }
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Builds the joined list of URLs: with picxt "" and url "a" it
                                // becomes "a", and a later "b" makes it "a,b".
                                JSONObject data = jsonObject.getJSONObject("data");
                                String url = data.getString("url");
                                if (picxt.equals("")) {
                                    picxt = url;
                                } else {
                                    picxt = picxt + "," + url;
                                }
                            } else {
                                BToast.showText(CtActivity.this,message,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed upload only runs the default handling, so that image's URL is
                        // simply missing from picxt.
                        super.onError(response);
                    }
                });
    }

    /**
     * Checks the text first and then picxt, showing one toast and stopping at the first empty
     * value. On success it posts id, content and images to BaseUrl.mrpl and closes the screen.
     */
    public void comdte() {
        String wcn = wcnt.getText().toString();
        if (DensityUtil.isfalse(wcn)) {
            BToast.showText(this,"内容为空",false);
            return;
        }
        if (DensityUtil.isfalse(picxt)) {
            BToast.showText(this,"图片为空",false);
            return;
        }
        System.out.println("----------->订单id===" + id);
        System.out.println("------------>数据图片==" + picxt);
        DensityUtil.postpr(mapp,BaseUrl.mrpl)
                .params("id",id)
                .params("content",wcn)
                .params("images",picxt)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        System.out.println("----------------->投诉===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String message = jsonObject.getString("message");
                            if (jsonObject.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp,CtActivity.this);
                                return;
                            }
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                BToast.showText(CtActivity.this,message,true);
                                // Closes the screen only when the server reports success;
                                // otherwise the server message is shown and the input stays for
                                // another try.
                                finish();
                            } else {
                                BToast.showText(CtActivity.this,message,false);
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
