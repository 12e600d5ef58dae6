/*
 * Loads the problem kinds once when the screen opens. The user may pick at most one of them in the
 * ListView; its single-choice mode is what makes getCheckedItemPosition meaningful at submit time.
 * Submitting needs non-blank feedback text. It disables the button, posts the chosen kind's name
 * and the text, and re-enables the button when a reply or an error comes back. hpItems is shared
 * by reference with HpAdapter, so rows appear by filling that list and calling
 * notifyDataSetChanged.
 */
package com.example.q1.mygs.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.q1.mygs.Adapter.HpAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.HpItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help and feedback: the problem kinds from mtp, one of which the user may tap, and a feedback
 * text sent with it to cfs.
 */
public class HpActivity extends BaseActivity {
    ImageView hpback;
    ListView list;
    EditText hpet;
    Button submit;
    MyApplication mapp;
    /**
     * Handed to HpAdapter by reference. getdata appends to it and sumit indexes it by the checked
     * position.
     */
    ArrayList<HpItem> hpItems = new ArrayList<>();
    HpAdapter hpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp);
        mapp = (MyApplication) getApplication();
        hpback = findViewById(R.id.hpback);
        list = findViewById(R.id.list);
        hpet = findViewById(R.id.hpet);
        submit = findViewById(R.id.submit);
        hpback.setOnClickListener(this);
        submit.setOnClickListener(this);
        hpAdapter = new HpAdapter(this, hpItems);
        // Single choice lets the user tap one kind, and tapping another moves the check. With no
        // tap, the checked position stays INVALID_POSITION.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(hpAdapter);
        getdata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hpback:
                finish();
                break;
            case R.id.submit:
                // Blank or whitespace-only text is refused before any request, and the button
                // stays enabled so the user can try again.
                if (hpet.getText().toString().trim().isEmpty()) {
                    BToast.showText(this, "请输入反馈内容", false);
                    return;
                }
                // Disabled so a second tap cannot send duplicate feedback while the post is in
                // flight.
                submit.setEnabled(false);
                sumit();
                break;
        }
    }

    /**
     * Appends without clearing, which works here because onCreate is its only caller and the list
     * starts empty. A reply whose success is false leaves the list empty and shows no message.
     */
    public void getdata() {
        DensityUtil.getpr(mapp, BaseUrl.mtp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getBoolean("success")) {
                                JSONArray array = obj.getJSONObject("data").getJSONArray("problem_list");
                                for (int i = 0; i < array.length(); i++) {
                                    hpItems.add(new Gson().fromJson(array.getJSONObject(i).toString(), HpItem.class));
                                }
                                hpAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void sumit() {
        // INVALID_POSITION when nothing was tapped; the type sent is then an empty string, so
        // feedback can go without a kind.
        int chosen = list.getCheckedItemPosition();
        DensityUtil.postpr(mapp, BaseUrl.cfs)
                .params("type", chosen == ListView.INVALID_POSITION ? "" : hpItems.get(chosen).getName())
                .params("content", hpet.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Re-enabled before parsing, so the button comes back even if the body is
                        // not valid JSON.
                        submit.setEnabled(true);
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // The 1100003 code is checked before success and hands off to
                            // DensityUtil.outl. Otherwise a successful reply toasts the server's
                            // message and closes the screen, while a failure toasts it and stays
                            // open.
                            if (obj.getString("code").equals("1100003")) {
                                DensityUtil.outl(mapp, HpActivity.this);
                            } else if (obj.getBoolean("success")) {
                                BToast.showText(HpActivity.this, obj.getString("message"), true);
                                finish();
                            } else {
                                BToast.showText(HpActivity.this, obj.getString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        submit.setEnabled(true);
                        BToast.showText(HpActivity.this, getResources().getString(R.string.cutnet), false);
                    }
                });
    }
}
