/*
 * Validates a phone number and password, asks the server via auth/regCaptcha to send a
 * registration captcha to that phone, then opens AtyRegisterCode carrying both values. Only the
 * mobile number goes into the captcha request; the password reaches the next screen through intent
 * extras.
 */
package com.online.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyRegister  extends BaseActivity implements View.OnClickListener {
    AutoCompleteTextView phoneTv;
    EditText pwdEd;
    Button regBtn;
    PromptDialog promptDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        setToolBarTitle("注册");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        phoneTv=findViewById(R.id.phone);
        pwdEd=findViewById(R.id.password);
        regBtn=findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    /**
     * Only regBtn sets this listener, so any click starts a registration attempt.
     */
    @Override
    public void onClick(View view) {
        attemptReg();
    }
    private void attemptReg(){
        // Reset errors displayed in the UI
        phoneTv.setError(null);
        pwdEd.setError(null);

        // Store values at the time of the registration attempt.
        String phone = phoneTv.getText().toString();
        // Checks run in the order phone empty, phone format, password empty, password validity;
        // the first failure marks its field, focuses it and returns, so at most one error shows at
        // a time.
        String password = pwdEd.getText().toString();

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            phoneTv.setError(getString(R.string.error_field_required));
            phoneTv.requestFocus();
            return;
        }
        // A non-empty number that UtilCommon.isMobileNO rejects gets the error_invalid_email text.
        if(!UtilCommon.isMobileNO(phone)){
            phoneTv.setError(getString(R.string.error_invalid_email));
            phoneTv.requestFocus();
            return;
        }
        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            pwdEd.setError(getString(R.string.error_field_password_required));
            pwdEd.requestFocus();
            return;
        } else if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            pwdEd.setError(getString(R.string.error_invalid_password));
            pwdEd.requestFocus();
            return;
        }
        // The keyboard is hidden and the request sent only after every check has passed.
        hideInput();
        executeCode(phone,password);
    }
    /**
     * Shows the loading prompt and posts only the mobile number; phone and password are final so
     * the callback can forward them.
     */
    private void executeCode(final String phone, final String password) {
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("mobile",phone);
        new HttpStringClient<Void>().post(AtyRegister.this,"auth/regCaptcha"
                ,jsonObject.toJSONString(),new RespListener<Void>(){
                    @Override
                    public void onSuccess(Integer code, String message, Void data) {
                        promptDialog.dismiss();
                        // On code 0 both values go to AtyRegisterCode and this screen finishes, so
                        // going back from there does not return here; any other code shows the
                        // server's message.
                        if(code==0){
                            Intent intent=new Intent(AtyRegister.this,AtyRegisterCode.class);
                            intent.putExtra("phone",phone);
                            intent.putExtra("password",password);
                            startActivity(intent);
                            finish();
                        }else{
                            ToastUtils.showMessage(AtyRegister.this,message);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        NSLog.d(Log.ERROR,"登录失败-->"+errorMsg);
                        // On failure the loading prompt is replaced by an error prompt rather than
                        // dismissed.
                        promptDialog.showError("验证码获取失败");
                    }
                },Void.class);
    }
}
