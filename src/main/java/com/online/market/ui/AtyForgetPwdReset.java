/*
 * Last step of the reset: takes the new password twice, checks both entries locally and posts the
 * password with the code and phone number from the previous screen. attemptReg runs the checks in
 * order and stops at the first failure. Only when all of them pass does resetPwd send type 1,
 * content, code and mobile to user/update. A result code of 0 opens AtyLogin and finishes this
 * screen; any other code shows the server's message and keeps the form.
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

import me.leefeng.promptlibrary.PromptDialog;

public class AtyForgetPwdReset extends BaseActivity implements View.OnClickListener {

    AutoCompleteTextView newPwdTv;
    EditText pwdEd;
    Button regBtn;
    PromptDialog promptDialog;

    /**
     * Both are read once from the intent in initView and sent unchanged with the request; a
     * missing extra leaves them null.
     */
    String code;
    String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forget_pwd_reset);
        initView();
    }

    private void initView() {
        setToolBarTitle("重设密码");
        hideDisplayShowTitle();
        showBackBtn();

        code = getIntent().getStringExtra("code");
        mobile = getIntent().getStringExtra("mobile");

        promptDialog = new PromptDialog(this);
        // newPwdTv is bound to the R.id.phone view and serves as the first of the two password
        // entries.
        newPwdTv = (AutoCompleteTextView) findViewById(R.id.phone);
        pwdEd = (EditText) findViewById(R.id.password);
        regBtn = (Button) findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        attemptReg();
    }

    private void attemptReg() {
        newPwdTv.setError(null);
        pwdEd.setError(null);

        // Store values at the time of the reset attempt.
        String newPwd = newPwdTv.getText().toString();
        String psw = pwdEd.getText().toString();

        if (TextUtils.isEmpty(newPwd)) {
            newPwdTv.setError(getString(R.string.error_field_password_required));
            newPwdTv.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            pwdEd.setError(getString(R.string.error_field_password_required));
            pwdEd.requestFocus();
            return;
        }

        // Only the pwdEd value goes through isPasswordValid. The newPwdTv value meets the same
        // rule only by having to equal it in the next check.
        if (!TextUtils.isEmpty(psw) && !isPasswordValid(psw)) {
            pwdEd.setError(getString(R.string.error_invalid_password));
            pwdEd.requestFocus();
            return;
        }

        // The newPwdTv text must equal the password exactly, with case and spaces counted. A
        // mismatch is reported on pwdEd, not on newPwdTv.
        if (!newPwd.equals(psw)) {
            pwdEd.setError("两次密码不一致");
            pwdEd.requestFocus();
            return;
        }

        hideInput();
        // newPwd and psw are equal at this point, so sending psw sends the value from both fields.
        resetPwd(psw);
    }

    private void resetPwd(String psw) {
        promptDialog.showLoading("请稍后...");

        JSONObject object = new JSONObject();
        object.put("type", 1);
        object.put("content", psw);
        object.put("code", code);
        object.put("mobile", mobile);
        HttpStringClient<Void> client = new HttpStringClient<>();
        client.post(this, "user/update", object.toJSONString(), new RespListener<Void>() {

            @Override
            public void onSuccess(final Integer code, final String message, final Void data) {
                promptDialog.dismiss();
                // Here code is the response's Integer parameter, which shadows the field of the
                // same name that holds the verification code.
                if (code == 0) {
                    ToastUtils.showMessage(AtyForgetPwdReset.this, "重设密码成功");
                    openActivity(AtyLogin.class);
                    // finish takes the reset screen off the stack, so pressing back on AtyLogin
                    // does not return to it.
                    finish();
                } else {
                    ToastUtils.showMessage(AtyForgetPwdReset.this, message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // showError replaces the loading dialog, and both password fields keep their text
                // for a retry.
                promptDialog.showError("更新失败");
                NSLog.d(Log.ERROR, errorMessage);
            }
        }, Void.class);
    }
}
