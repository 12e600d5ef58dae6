/*
 * Lets the user edit a nickname, send it to the server, and hand the new value back to the screen
 * that started this one. onCreate reads the current name from the launching intent and the token
 * and uid from the application's shared preferences, then inite binds the views and listeners.
 * Tapping the confirm view runs edtnm, which posts the field text and, on a success reply, returns
 * the name as result data and closes. The confirm view stays disabled while a request is in
 * flight, so repeated taps can't send duplicates.
 */
package com.example.q1.mygs.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.example.q1.mygs.Util.Gputil;
import com.example.q1.mygs.Util.MaxLimitTextWatcher;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EtActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView cnback,pimag;
    TextView tytxt,sure;
    EditText cname;
    MyApplication mapp;
    String   token ="",uid="";
    String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_et);
        Gputil.setWindowStatusBarColor(this, R.color.white);
        Gputil.changStatusIconCollor(this, true);
         // inite calls equals on this "name" extra, so the launching intent must supply it.
         name=getIntent().getStringExtra("name");
        mapp=(MyApplication)getApplication();
        token=mapp.getSp().getString("token","");
        uid=mapp.getSp().getString("uid","");
        inite();
    }

    public void inite(){
        cnback=(ImageView)this.findViewById(R.id.cnback);
        cnback.setOnClickListener(this);
        pimag=(ImageView)this.findViewById(R.id.pimag);
        tytxt=(TextView)this.findViewById(R.id.tytxt);
        sure=(TextView)this.findViewById(R.id.sure);
        cname=(EditText)this.findViewById(R.id.cname);

        if(!name.equals("")){
            cname.setText(name);
        }
        cnback.setOnClickListener(this);
        sure.setOnClickListener(this);
        pimag.setOnClickListener(this);
        // Attaches the project's MaxLimitTextWatcher to the name field with a limit of 30.
        cname.addTextChangedListener(new MaxLimitTextWatcher(cname,30));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cnback:
                this.finish();
                break;

            case R.id.pimag:
                // The clear icon empties the field and then hides itself.
                cname.getText().clear();
                pimag.setVisibility(View.INVISIBLE);
                break;

            case R.id.sure://修改昵称
                edtnm();
                break;

        }
    }

    public void edtnm() {//修改昵称业务
        // This local shadows the name field, so the callback captures the edited text rather than
        // the value that came with the intent.
        final String name = cname.getText().toString();
        // Input that DensityUtil.isfalse flags stops here with a toast; no request is sent and the
        // button stays enabled.
        if (DensityUtil.isfalse(name)) {
            BToast.showText(EtActivity.this, "昵称为空", false);
            return;
        }
        sure.setEnabled(false);
        DensityUtil.postpr(mapp, BaseUrl.mpn)
                .params("username", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String bo = response.body();
                        // The button is re-enabled before parsing, so it works again even when the
                        // body is not valid JSON and the catch below only prints the error.
                        sure.setEnabled(true);
                        System.out.println("----------->昵称修改===" + bo);
                        try {
                            JSONObject jsonObject = new JSONObject(bo);
                            String msg = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // A reply code of 1100003 is passed to DensityUtil.outl with this
                            // activity, and the rest of the reply is ignored.
                            if (code.equals("1100003")) {
                                DensityUtil.outl(mapp,EtActivity.this);
                                return;
                            }
                            if (jsonObject.getBoolean("success")) {
                                Intent intent = new Intent(EtActivity.this, UsActivity.class);
                                intent.putExtra("name", name);
                                // Result code 1 carries the new name back under "name". setResult
                                // does not start UsActivity, so that class only labels the data
                                // intent.
                                setResult(1, intent);
                                EtActivity.this.finish();
                            } else {
                                BToast.showText(EtActivity.this, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sure.setEnabled(true);
                        // A network failure shows the cutnet string resource and leaves the screen
                        // open for another try.
                        BToast.showText(EtActivity.this, getResources().getString(R.string.cutnet), false);
                    }
                });
    }
}
