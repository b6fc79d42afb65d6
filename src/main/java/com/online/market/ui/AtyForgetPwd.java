/*
 * Starts the password-reset flow by taking a phone number, checking it locally and asking the
 * server to send a verification code. A click on the button runs attemptReg, which validates the
 * number and hands it to executeCode. executeCode posts {"mobile": number} to auth/validCode and,
 * on result code 0, opens AtyForgetPwdCode with the number under the "mobile" extra. The
 * PromptDialog created in initView is shared by the request's loading, error and dismiss calls.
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

public class AtyForgetPwd extends BaseActivity implements View.OnClickListener {

    AutoCompleteTextView phoneTv;
    Button regBtn;
    PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_forget_pwd);
        initView();
    }

    private void initView() {
        setToolBarTitle("忘记密码");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);
        phoneTv = (AutoCompleteTextView) findViewById(R.id.phone);
        regBtn = (Button) findViewById(R.id.regBtn);
        // The activity is the only click listener registered here, so onClick does not check which
        // view was pressed.
        regBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        attemptReg();
    }

    private void attemptReg() {
        // Clears any error left from the previous attempt, so only the current failure is shown;
        // the checks stop at the first rule that fails.
        phoneTv.setError(null);
        String phone = phoneTv.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            phoneTv.setError(getString(R.string.error_field_required));
            phoneTv.requestFocus();
            return;
        }

        // A non-empty entry must still pass UtilCommon.isMobileNO; when it returns false, no
        // request is sent.
        if (!UtilCommon.isMobileNO(phone)) {
            phoneTv.setError(getString(R.string.error_invalid_email));
            phoneTv.requestFocus();
            return;
        }

        hideInput();
        executeCode(phone);
    }

    private void executeCode(String mobile) {
        promptDialog.showLoading("请稍后...");

        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        HttpStringClient<Void> client = new HttpStringClient<>();
        client.post(this, "auth/validCode", object.toJSONString(), new RespListener<Void>() {

            @Override
            public void onSuccess(final Integer code, final String message, final Void data) {
                // The loading dialog is dismissed before either branch. Code 0 moves on to the
                // code screen; any other code shows the server's message as a toast and stays
                // here.
                promptDialog.dismiss();
                if (code == 0) {
                    openActivity(AtyForgetPwdCode.class, "mobile", mobile);
                } else {
                    ToastUtils.showMessage(AtyForgetPwd.this, message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                NSLog.d(Log.ERROR, "登录失败-->" + errorMessage);
                // showError replaces the loading state without a separate dismiss, and the entered
                // number stays in place for a retry.
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }
}
