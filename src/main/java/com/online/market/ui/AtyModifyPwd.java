/*
 * First step of changing a password: the user enters a phone number and a code is sent to it. A
 * button click validates the number; if it is empty or fails UtilCommon.isMobileNO, the field
 * shows an error and takes focus. Otherwise the keyboard hides and the number is posted as JSON to
 * auth/validCode. A retCode of 0 opens AtyModifyPwdCode with the number under the extra mobile,
 * any other code toasts the server message, and a network failure shows an error prompt.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyModifyPwd extends BaseActivity implements View.OnClickListener{

    AutoCompleteTextView phoneTv;
    PromptDialog promptDialog;
    Button regBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forget_pwd);
        initView();
    }

    private void initView(){
        setToolBarTitle("修改密码");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        phoneTv = findViewById(R.id.phone);
        regBtn = findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        attemptReg();
    }

    private void attemptReg() {
        // Clears the previous attempt's error so that only a current failure is shown.
        phoneTv.setError(null);
        // Store values at the time of the register attempt.
        String phoneStr = phoneTv.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid mobile number.
        if (TextUtils.isEmpty(phoneStr)) {
            phoneTv.setError(getString(R.string.error_field_required));
            focusView = phoneTv;
            cancel = true;
        } else if (!UtilCommon.isMobileNO(phoneStr)) {
            phoneTv.setError(getString(R.string.error_invalid_email));
            focusView = phoneTv;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {
            // Hide the keyboard and request a verification code.
            hideInput();
            executeCode(phoneStr);
        }
    }

    /**
     * 获得验证码
     */
    private void executeCode(final String mobile) {
        // The loading prompt stays up until the response arrives: onSuccess dismisses it, and
        // onFailure replaces it with an error prompt.
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        new HttpStringClient<Void>().post(this, "auth/validCode", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer retCode, String msg, Void data) {
                promptDialog.dismiss();
                if (retCode == 0) {
                    // The number is passed under the key mobile, which the code screen reads back
                    // to display it and to resend.
                    openActivity(AtyModifyPwdCode.class,"mobile",mobile);
                } else {
                    ToastUtils.showMessage(AtyModifyPwd.this, msg);
                }
            }

            @Override
            public void onFailure(String err) {
                NSLog.d(Log.ERROR, "登录失败-->" + err);
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }
}
