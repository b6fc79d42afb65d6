/*
 * Checks the user's phone number and password before the number is changed. Tapping the button
 * runs attemptReg, which validates the fields locally and, if they pass, calls checkUser. A
 * success code from user/checkUser opens AtyChangeNewMobile.
 */
package com.online.market.ui;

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

/*
修改手机号码之前验证登陆的信息
 */
public class AtyChangeMobile extends BaseActivity implements View.OnClickListener {

    AutoCompleteTextView phoneTv;
    EditText pwdEd;
    Button regBtn;
    PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_mobile);
        initView();
    }

    private void initView() {
        setToolBarTitle("验证本人操作");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        phoneTv = findViewById(R.id.phone);
        pwdEd = findViewById(R.id.password);
        regBtn = findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        attemptReg();
    }

    private void attemptReg() {
        // Reset errors.
        phoneTv.setError(null);
        pwdEd.setError(null);

        // Validation stops at the first failing field and puts the error and focus on it. The
        // order is: empty phone, then a phone that fails isMobileNO, then an empty password.
        String phone = phoneTv.getText().toString();
        String password = pwdEd.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            phoneTv.setError(getString(R.string.error_field_required));
            phoneTv.requestFocus();
            return;
        } else if (!UtilCommon.isMobileNO(phone)) {
            phoneTv.setError(getString(R.string.error_invalid_email));
            phoneTv.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            pwdEd.setError(getString(R.string.error_field_password_required));
            pwdEd.requestFocus();
            return;
        }

        // The keyboard is hidden only after all three checks pass.
        hideInput();
        checkUser(phone, password);
    }

    /**
     * Sends mobile and password as JSON. The response is typed Void, so only code and message are
     * used.
     */
    private void checkUser(String mobile, String password) {
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", password);

        new HttpStringClient<Void>().post(this, "user/checkUser", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String message, Void result) {
                promptDialog.dismiss();
                // Code 0 means the check passed. Any other code shows the server's message as a
                // toast and keeps the user on this screen.
                if (code == 0) {
                    openActivity(AtyChangeNewMobile.class);
                } else {
                    ToastUtils.showMessage(AtyChangeMobile.this, message);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure, the error dialog replaces the loading dialog and the message is only
                // logged.
                NSLog.d(Log.ERROR, "登录失败-->" + message);
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }
}
