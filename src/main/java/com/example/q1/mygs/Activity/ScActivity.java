/*
 * Edits one value for the record whose id arrives in the "id" extra and posts it to the server.
 * onCreate reads the "id" and "num" extras, and inisc binds the views and puts "num" into the
 * input field. Tapping sure runs submit, which checks the field, shows a loading dialog, disables
 * the button and posts "id" plus the field text as "multi_num" to BaseUrl.aset. Both network
 * callbacks close the dialog and re-enable the button; only a response with success true closes
 * the screen.
 */
package com.example.q1.mygs.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Loading;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ScActivity extends BastActivity
{
    MyApplication mapp;
    TextView sure;
    ImageView cnback,pimag;
    //输入框
    EditText cname;
    private Dialog LDialog;
    String id="";
    String num="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc);
        mapp=(MyApplication) getApplication();
        // Both extras overwrite the empty defaults, so a missing extra leaves id or num null
        // rather than "".
        id=getIntent().getStringExtra("id");
        num=getIntent().getStringExtra("num");
        inisc();
    }

    public void inisc()
    {
       cnback=(ImageView)findViewById(R.id.cnback);
       sure=(TextView)findViewById(R.id.sure);
       pimag=(ImageView)findViewById(R.id.pimag);
       cnback.setOnClickListener(this);
       sure.setOnClickListener(this);
       pimag.setOnClickListener(this);
       cname=(EditText)findViewById(R.id.cname);
       // The initial text is set before the watcher is attached, so it does not trigger the
       // watcher, and pimag keeps its layout visibility until the first edit.
       cname.setText(num);
       cname.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }

           @Override
           public void afterTextChanged(Editable s) {
               // Shows the clear icon only while the field has text; clearing it through pimag
               // hides the icon again.
               if(s.length()>0)
               {
                   pimag.setVisibility(View.VISIBLE);
               }
               else
                   {
                       pimag.setVisibility(View.GONE);
                   }
           }
       });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.cnback:
                finish();
                break;
            case R.id.pimag:
                // Clearing the Editable goes through the watcher, which then hides pimag.
                cname.getText().clear();
                break;
            case R.id.sure:
                submit();
                break;

        }
    }
    public void submit()
    {
        String truename=cname.getText().toString();
        // Blank input stops here with a toast, and no request is sent.
        if(DensityUtil.isfalse(truename))
        {
            BToast.showText(ScActivity.this,"关联参数为空",false);
            return;
        }
        else
            {
                LDialog = Loading.createLoadingDialog(this, "上传中...");
                // The button stays disabled while the request is in flight, so repeated taps
                // cannot post duplicates; both callbacks below undo this.
                sure.setEnabled(false);
                DensityUtil.postpr(mapp, BaseUrl.aset)
                        .params("id", id)
                        .params("multi_num", truename).execute(new StringCallback() {

                  @Override
                  public void onSuccess(Response<String> response) {
                      String sb = response.body();
                      // The button and dialog are restored before parsing, so the screen stays
                      // usable even if the body fails to parse.
                      sure.setEnabled(true);
                      Loading.closeDialog(LDialog);
                      System.out.println("----------->设置联数==="+sb);
                      JSONObject jsonObject = null;

                      boolean suc;
                      String message;
                      try {
                          jsonObject = new JSONObject(sb);
                          // "message" is read before the code check, so a response without it
                          // throws straight to the catch block, and neither branch below runs.
                          message = jsonObject.getString("message");
                          String code4=jsonObject.getString("code");
                          // This one code sends the user to DensityUtil.outl instead of reading
                          // "success"; any other code falls through to the success flag.
                          if(code4.equals("1100003")) {
                              DensityUtil.outl(mapp, ScActivity.this);
                          }
                          else
                              {
                                  suc = jsonObject.getBoolean("success");
                                  if (suc)
                                  {
                                      BToast.showText(ScActivity.this,message,true);
                                      ScActivity.this.finish();
                                  }
                                  else
                                      {
                                          BToast.showText(ScActivity.this,message,false);
                                      }
                              }
                      } catch (JSONException e) {
                          // A malformed response is only printed; the user gets no toast, and the
                          // screen stays open.
                          e.printStackTrace();
                      }
                  }
                  @Override
                  public void onError(Response<String> response) {
                      // On a network error there is no message to the user; only the dialog and
                      // button are reset.
                      super.onError(response);
                      sure.setEnabled(true);
                      Loading.closeDialog(LDialog);
                  }
              });

        }
    }
}
