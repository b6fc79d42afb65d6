/*
 * Lets the user enter a new phone number, checks it on the device and asks the server to send a
 * verification code to it. A tap on the button runs attemptReg, which validates the input and then
 * calls executeCode. executeCode posts the number to "auth/regCaptcha". When the server answers
 * with result 0, it opens AtyChangeNewMobileCode and passes the number in the "mobile" extra.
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
import com.online.market.common.constants.DataSp;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyChangeNewMobile extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_mobile);
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById here looks up views in the
     * aty_new_mobile layout.
     */
    private void initView() {
        setToolBarTitle("新手机号码");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        phoneTv = (AutoCompleteTextView) findViewById(R.id.phone);
        regBtn = (Button) findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    PromptDialog promptDialog;

    AutoCompleteTextView phoneTv;
    @Override
    public void onClick(View v) {
        attemptReg();
    }
    Button regBtn;

    /**
     * The checks run in a fixed order: empty, then the format check, then same-as-current. The
     * first one that fails puts its message on the field and stops, so no request is sent.
     */
    private void attemptReg() {
        // Clears the error left by an earlier attempt, so an old message doesn't stay on a number
        // that now passes.
        phoneTv.setError(null);
        String mobile = phoneTv.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            phoneTv.setError(getString(R.string.error_field_required));
            phoneTv.requestFocus();
            return;
        } else if (!UtilCommon.isMobileNO(mobile)) {
            phoneTv.setError(getString(R.string.error_invalid_email));
            phoneTv.requestFocus();
            return;
        }
        String oldMobile = DataSp.getInstance(this).getUsername();
        // This is a substring test against the stored username. For example, stored "13800000000"
        // with input "13800000000" is rejected, and so is any input found inside the stored value.
        if (oldMobile.contains(mobile)) {
            phoneTv.setError(getString(R.string.error_some_mobile));
            phoneTv.requestFocus();
            return;
        }
        // Closes the soft keyboard before the loading dialog covers the screen.
        hideInput();
        executeCode(mobile);
    }

    /*****
     * 验证码获取
     * ****/
    private void executeCode(final String mobile) {
        promptDialog.showLoading("请稍后...");
        JSONObject jb = new JSONObject();
        jb.put("mobile", mobile);
        new HttpStringClient<Void>().post(this, "auth/regCaptcha", jb.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer rst, String msg, Void data) {
                promptDialog.dismiss();
                // A result of 0 means the code was sent. Any other result shows the server's
                // message, and the user stays here to fix the number.
                if (rst == 0) {
                    openActivity(AtyChangeNewMobileCode.class, "mobile", mobile);
                } else {
                    ToastUtils.showMessage(AtyChangeNewMobile.this, msg);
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
