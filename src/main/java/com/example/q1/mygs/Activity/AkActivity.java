/*
 * Lets the user pick a payment type and an account type from drop-down popups, type an account
 * name and account number, and post them to BaseUrl.adbank. inibk fills the two choice lists and
 * wires the clicks. getpop shows a list under the tapped field and stores the picked code in
 * payType or accountType. bdsumit reads those two fields and the two edits, then sends the
 * request. The activity finishes only when the server reports success.
 */
package com.example.q1.mygs.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.q1.mygs.Adapter.PaAdapter;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.Item.PkItem;
import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.R;
import com.example.q1.mygs.Util.BToast;
import com.example.q1.mygs.Util.DensityUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AkActivity extends BastActivity
{

    ImageView backButton,typeArrowImage,accountTypeArrowImage;
    EditText accountNameEdit,bankCardEdit;
    TextView payTypeView,accountTypeView;
    Button submitButton;
    MyApplication app;

    String code="";

    PopupWindow popupWindow;
    /**
     * Each list is filled once in inibk. Popup rows are indexed in the same order, so a row
     * position is used directly as an index into its list.
     */
    ArrayList<PkItem> payTypeItems=new ArrayList<>();
    ArrayList<PkItem> accountTypeItems=new ArrayList<>();
    /**
     * Both hold the code of a chosen item, not its shown name. They stay empty until a popup row
     * is tapped, and bdsumit refuses to submit while either fails DensityUtil.isfalse.
     */
    String payType="",accountType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ak);
        app=(MyApplication)getApplication();

        inibk();

    }



    //初始化控件
    public void inibk()
    {

        backButton=(ImageView)findViewById(R.id.bdback);
        typeArrowImage=(ImageView)findViewById(R.id.clmg);
        accountTypeArrowImage=(ImageView)findViewById(R.id.tymg);

        typeArrowImage.setBackgroundResource(R.mipmap.bdow);
        accountTypeArrowImage.setBackgroundResource(R.mipmap.bdow);

        payTypeView=(TextView)findViewById(R.id.kname);
        accountTypeView=(TextView)findViewById(R.id.knum);
        accountNameEdit=(EditText)findViewById(R.id.bkname);

        bankCardEdit=(EditText)findViewById(R.id.ktype);
        submitButton=(Button)findViewById(R.id.bdtn);

        // The activity is the click listener. Its onClick handles the back button, the submit
        // button and the two choice fields by view id.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        payTypeView.setOnClickListener(this);
        accountTypeView.setOnClickListener(this);

        // Runs twice. Pass 0 adds the "alipay" and "personal" items and pass 1 adds "wxpay" and
        // "merchant", so index 0 and index 1 of each list match popup rows 0 and 1.
        for (int position=0; position<2; position++)
        {
            if (position==0)
            {

                PkItem pkItem = new PkItem();
                pkItem.setName("支付宝");
                pkItem.setCode("alipay");
                payTypeItems.add(pkItem);

                PkItem apkItem = new PkItem();
                apkItem.setName("个人");
                apkItem.setCode("personal");
                accountTypeItems.add(apkItem);
            }else
            {
                PkItem pkItem = new PkItem();
                pkItem.setName("微信");
                pkItem.setCode("wxpay");
                payTypeItems.add(pkItem);

                PkItem apkItem = new PkItem();
                apkItem.setName("商家");
                apkItem.setCode("merchant");
                accountTypeItems.add(apkItem);
            }
        }

        PkItem pkItem = new PkItem();
        pkItem.setName("微信");
        pkItem.setCode("wxpay");


    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first, then this switch adds the screen's own
        // cases.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.bdback:
                finish();
                break;

            case R.id.bdtn:
                bdsumit();
                break;

            case R.id.kname:

                // Shows the arrow turned up while the popup is open. The popup's dismiss listener
                // puts back the down arrow.
                typeArrowImage.setBackgroundResource(R.mipmap.buop);
                getpop(v,0);
                break;

            case R.id.knum:

                accountTypeArrowImage.setBackgroundResource(R.mipmap.buop);
                getpop(v,1);

                break;
        }
    }

    /**
     * Checks run in a fixed order: payment type, account type, name, then account number. The
     * first empty one shows its toast and returns, so no request is sent.
     */
    public void bdsumit()
    {
        String name=accountNameEdit.getText().toString();
        String card=bankCardEdit.getText().toString();
        if (DensityUtil.isfalse(payType))
        {
            BToast.showText(AkActivity.this,"帐户种类为空",false);
            return;
        }
        if (DensityUtil.isfalse(accountType))
        {
            BToast.showText(AkActivity.this,"帐户类型为空",false);
            return;
        }

        if (DensityUtil.isfalse(name))
        {
            BToast.showText(AkActivity.this,"用户姓名为空",false);
            return;
        }
        if (DensityUtil.isfalse(card))
        {
            BToast.showText(AkActivity.this,"支付宝或微信账号为空",false);
            return;
        }

        // Disabled so a second tap cannot send a duplicate request while one is pending. onSuccess
        // and onError both enable it again.
        submitButton.setEnabled(false);
        // The chosen payment code is sent under the "code" parameter and the account type code
        // under "account_type".
        DensityUtil.postpr(app,BaseUrl.adbank)
                .params("account_type",accountType)
        .params("account_name",name)
        .params("bank_card",card)
        .params("code",payType)

        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response)
            {
                String result = response.body();
                System.out.println("--------->添加账号==="+result);
                submitButton.setEnabled(true);

                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("message");

                    // This local variable hides the field of the same name and holds the server's
                    // status code.
                    String code = jsonObject.getString("code");
                    boolean akBoolean = jsonObject.getBoolean("success");
                    // Status "1100003" is passed to DensityUtil.outl and handled before the
                    // success flag is looked at.
                    if (code.equals("1100003"))
                    {
                        DensityUtil.outl(app,AkActivity.this);
                        return;
                    }

                    // On success the server message is shown and the activity closes. Otherwise
                    // the message is shown and the form stays open for correction.
                    if (akBoolean)
                    {


                        BToast.showText(AkActivity.this,msg,true);
                        AkActivity.this.finish();
                    }else
                    {

                        BToast.showText(AkActivity.this,msg,false);
                    }

                } catch (JSONException e) {
                    // A body that is not the expected JSON is only printed. The user gets no
                    // toast, but the button is already enabled again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                submitButton.setEnabled(true);
            }
        });
    }

    //<editor-fold desc=“popupWindow”>
    public void getpop(View v,int mm)
    {
        // A new popup is built on every tap. mm 0 selects the payment type list and any other
        // value selects the account type list.
        View popView = LayoutInflater.from(this).inflate(R.layout.akp_layout, null, false);
        ListView listView=(ListView)popView.findViewById(R.id.plst);

       PaAdapter paAdapter;
       if (mm==0)
       {
           paAdapter=new PaAdapter(AkActivity.this,payTypeItems);
       }else
       {
           paAdapter=new PaAdapter(AkActivity.this,accountTypeItems);
       }


        listView.setAdapter(paAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Writes both the shown name and the stored code, so the label and the submitted
                // value always come from the same item.
                if (mm==0)
                {
                    payTypeView.setText(payTypeItems.get(position).getName());
                    payType=payTypeItems.get(position).getCode();
                }else
                {
                    accountTypeView.setText(accountTypeItems.get(position).getName());
                    accountType=accountTypeItems.get(position).getCode();
                }


                // Dismissing runs the dismiss listener set below, which restores the arrow icon.
                popupWindow.dismiss();

            }
        });

        // The popup is as wide as the tapped field.
        int w = v.getWidth();
        popupWindow= new PopupWindow(popView,w, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.popwin_popa);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Placed directly under the field using screen coordinates. For example, a field at (40,
        // 300) with height 50 opens the popup at (40, 350).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());


        // Registered after showing. It still runs on any later dismissal, whether from a row tap
        // or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {

                if (mm==0)
                {
                    typeArrowImage.setBackgroundResource(R.mipmap.bdow);
                }else
                {

                    accountTypeArrowImage.setBackgroundResource(R.mipmap.bdow);
                }



            }});



    }
    //</editor-fold>
}
