package com.example.q1.mygs.Adapter;

import android.content.Context;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture grid of the edit screens (EtRmActivity "rm", EtRomActivity "rom", CarlActivity
 * "car"). Pictures already stored with the listing come in as server paths; deleting one of those
 * asks the server to drop it from the listing first, and only a success removes the tile.
 */
public class EtGridAdapter extends GridImageAdapter {
    String id;
    String type;
    MyApplication mapp;

    public EtGridAdapter(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMapp(MyApplication mapp) {
        this.mapp = mapp;
    }

    @Override
    protected void delete(final int index) {
        final String path = list.get(index).getCompressPath();
        // Stored pictures carry their server path as compress path; picked ones a local file.
        if (!DensityUtil.istrue(path) || DensityUtil.isserf(path)) {
            super.delete(index);
            return;
        }
        String url = type.equals("rm") ? BaseUrl.mseimg
                : type.equals("rom") ? BaseUrl.reeimg : BaseUrl.carimg;
        DensityUtil.postpr(mapp, url)
                .params("id", id)
                .params("image", path)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, context);
                            } else if (obj.getBoolean("success")) {
                                // The list may have changed meanwhile: find the tile again.
                                for (int i = 0; i < list.size(); i++) {
                                    if (path.equals(list.get(i).getCompressPath())) {
                                        EtGridAdapter.super.delete(i);
                                        break;
                                    }
                                }
                            } else {
                                BToast.showText(context, obj.getString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        BToast.showText(context, context.getResources().getString(R.string.cutnet), false);
                    }
                });
    }
}
