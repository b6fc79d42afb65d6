/*
 * Second step of the reset: shows the phone number passed in the "mobile" extra, runs a 60-second
 * countdown on the inputCode_time label and collects the verification code. The completion
 * listener stores the finished entry in codeStr, which nextStep checks before starting
 * AtyForgetPwdReset with both "code" and "mobile" in a Bundle. Tapping the label resends the code
 * through the same auth/validCode request as the first screen. On success it restarts the
 * countdown. onDestroy cancels the timer in mCountDownTimerUtils, which initView always sets by
 * calling startTime.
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

public class AtyForgetPwdCode extends BaseActivity implements View.OnClickListener {
    CountDownTimerUtils mCountDownTimerUtils;
    VerificationCodeView code_view;
    TextView inputCode_phone, inputCode_time;
    Button sure_btn;

    /**
     * mobile is read from the intent once and is null if the caller left out the extra. codeStr
     * stays null until the code view reports a finished entry.
     */
    String mobile, codeStr; //手机号码
    PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_verification_code);
        initView();
    }


    private void initView() {
        setToolBarTitle("验证码");
        hideDisplayShowTitle();
        showBackBtn();

        mobile = getIntent().getStringExtra("mobile");
        inputCode_phone = (TextView) findViewById(R.id.inputCode_phone);
        inputCode_time = (TextView) findViewById(R.id.inputCode_time);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        code_view = (VerificationCodeView) findViewById(R.id.code_view);
        sure_btn.setOnClickListener(this);
        inputCode_time.setOnClickListener(this);

        promptDialog = new PromptDialog(this);
        inputCode_phone.setText(mobile);

        //设置输入完成监听
        code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Only completed entries reach codeStr, so the field holds the last completed
                // value rather than the live text.
                codeStr = content;
            }
        });
        startTime();
        sure_btn.setText("下一步");
    }

    private void startTime() {
        //开始倒计时
        mCountDownTimerUtils = new CountDownTimerUtils(inputCode_time, 60000L, 1000L);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inputCode_time: //重发验证码
                // A resend is sent only when the label's text contains 重新发送. Any other text, such
                // as whatever the running countdown shows, makes the tap do nothing.
                String timeText = inputCode_time.getEditableText().toString();

                if (timeText.contains("重新发送")) {
                    executeCode(mobile);
                }
                break;
            case R.id.sure_btn:
                nextStep();
                break;
        }
    }

    private void executeCode(String mobile) {
        promptDialog.showLoading("请稍后...");

        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        HttpStringClient<Void> client = new HttpStringClient<>();
        client.post(this, "auth/validCode", object.toJSONString(), new RespListener<Void>() {

            @Override
            public void onSuccess(final Integer code, final String message, final Void data) {
                promptDialog.dismiss();
                if (code == 0) {
                    // The countdown restarts only after the server accepts the resend, so a failed
                    // request leaves the label as it was.
                    startTime();
                    promptDialog.showSuccess("验证码已发送");
                } else {
                    ToastUtils.showMessage(AtyForgetPwdCode.this, message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                NSLog.d(Log.ERROR, "登录失败-->" + errorMessage);
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }

    //下一步
    private void nextStep() {
        // Three checks run in order: the view's current text must be at least 4 characters,
        // codeStr must be set, and codeStr must be at least 4 long. For example, 3 typed digits
        // fail the first check.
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

        hideInput();

        // The keys "code" and "mobile" match the extras that AtyForgetPwdReset reads in its
        // initView.
        Bundle bundle = new Bundle();
        bundle.putString("code", codeStr);
        bundle.putString("mobile", mobile);
        openActivity(AtyForgetPwdReset.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep writing to this closed screen's label.
        mCountDownTimerUtils.cancel();
    }
}
