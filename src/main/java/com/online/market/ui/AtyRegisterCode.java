/*
 * Second registration step: it reads the phone and password passed from the previous screen, shows
 * the phone, and starts a 60-second countdown on the resend label. The verification view reports
 * each finished entry into codeStr. The confirm button checks the code and posts username, mobile,
 * password and code as JSON to auth/register; on success it opens login and closes this screen.
 * Tapping the label once it shows the resend phrase requests a new code and restarts the
 * countdown. The countdown field is shared by startTime and onDestroy.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jyn.vcview.VerificationCodeView;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.CountDownTimerUtils;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 注册第二步 验证码
 **/

public class AtyRegisterCode extends BaseActivity implements View.OnClickListener {
    TextView inputCode_phone, inputCode_time;
    VerificationCodeView code_view;
    Button sure_btn;
    /**
     * codeStr is set only by the code view's completion callback, so it stays null until the view
     * first reports a finished entry.
     */
    String phone, password, codeStr;
    PromptDialog promptDialog;
    CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_verification_code);
        initView();
    }
    private void initView() {
        setToolBarTitle("注册");
        hideDisplayShowTitle();
        showBackBtn();

        // The phone doubles as username and mobile when registering.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");

        inputCode_phone = (TextView) findViewById(R.id.inputCode_phone);
        inputCode_time = (TextView) findViewById(R.id.inputCode_time);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        code_view = (VerificationCodeView) findViewById(R.id.code_view);
        sure_btn.setOnClickListener(this);
        inputCode_time.setOnClickListener(this);
        promptDialog = new PromptDialog(this);

        inputCode_phone.setText(phone);//验证码提示语
        code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                codeStr = content;
            }
        });

        // The countdown runs from the moment the screen opens, so resending is locked for the
        // first minute.
        startTime();

    }

    /**
     * 开始倒计时
     */
    private void startTime() {
        // 60000 ms ticking every 1000 ms gives 60 updates of inputCode_time; each call replaces
        // the field, so onDestroy cancels only the newest timer.
        mCountDownTimerUtils = new CountDownTimerUtils(inputCode_time, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                commitReg();
                break;
            case R.id.inputCode_time:
                // A tap resends only when the label text contains the resend phrase; any other
                // label text makes the tap do nothing.
                if (inputCode_time.getEditableText().toString().contains("重新发送")) {
                    executeCode(phone);
                }
            default:
                break;
        }
    }

    /**
     * 执行获取验证码
     */
    private void executeCode(String phone) {
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        // The body holds only the mobile number, with no password or code.
        jsonObject.put("mobile", phone);
        new HttpStringClient<Void>().post(AtyRegisterCode.this, "auth/register", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String message, Void t) {
                promptDialog.dismiss();
                // Code 0 restarts the countdown; any other code shows the server's message as a
                // toast.
                if (code == 0) {
                    startTime();
                    promptDialog.showSuccess("验证码已发送");
                } else {
                    ToastUtils.showMessage(AtyRegisterCode.this, message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                NSLog.d(Log.ERROR, "登录失败-->" + errorMsg);
                promptDialog.showError("验证码获取失败");

            }
        }, Void.class);

    }


    /**
     * 注册
     */
    private void commitReg() {
        // Both the live view contents and the last completed value are checked: if "1234" was
        // completed and then a digit deleted, getCurResult has length 3 and blocks the request
        // even though codeStr is still "1234".
        if (code_view.getCurResult().length() < 4) {
            ToastUtils.showMessage(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showMessage(this, "请输入验证码");
            return;
        }
        if (codeStr.length() < 4) {
            ToastUtils.showMessage(this, "请输入4位验证码");
            return;
        }
        // The keyboard is hidden before the request starts.
        hideInput();
        executeRegister(phone, password, codeStr);


    }

    /**
     * 执行注册
     */
    private void executeRegister(String username, String password, String code) {
        promptDialog.showLoading("正在注册...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("mobile", username);
        jsonObject.put("password", password);
        jsonObject.put("code", code);
        new HttpStringClient<Void>().post(AtyRegisterCode.this, "auth/register", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String message, Void t) {
                // Finishing after opening login keeps the back button from returning to this step;
                // a non-zero code shows the server's message instead.
                if (code == 0) {
                    promptDialog.showSuccess("注册成功");
                    openActivity(AtyLogin.class);
                    finish();
                } else {
                    promptDialog.showInfo(message);

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                NSLog.d(Log.ERROR, "登录失败-->" + errorMsg);
                promptDialog.showError("注册失败");

            }
        }, Void.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep writing to this closed screen's label.
        mCountDownTimerUtils.cancel();
    }
}
