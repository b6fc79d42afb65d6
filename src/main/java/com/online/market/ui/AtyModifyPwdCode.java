/*
 * Second step of the password change. It shows the number from the mobile extra, starts a 60 s
 * countdown on the resend label, and stores the code the user types. Tapping the label posts to
 * auth/validCode again only when its text contains the marker string checked in onClick, and a
 * successful send restarts the countdown. The next button requires a complete code and opens
 * AtyModifyPwdReset with code and mobile in a Bundle. onDestroy cancels the countdown.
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

public class AtyModifyPwdCode extends BaseActivity implements View.OnClickListener{
    String mobile;
    TextView inputCode_phone;
    TextView inputCode_time;
    VerificationCodeView code_view;
    Button sure_btn;
    CountDownTimerUtils mCountDownTimerUtils;
    PromptDialog promptDialog;
    /**
     * Set only when the code view reports completion, so it stays null until then. It keeps the
     * last completed value even if digits are deleted afterwards, which is why nextStep also
     * checks the live view.
     */
    String codeStr;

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
        inputCode_phone = findViewById(R.id.inputCode_phone);
        inputCode_time = findViewById(R.id.inputCode_time);
        sure_btn = findViewById(R.id.sure_btn);
        code_view = findViewById(R.id.code_view);

        sure_btn.setOnClickListener(this);
        inputCode_time.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        inputCode_phone.setText(mobile);
        code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                codeStr = content;
            }
        });
        startTime();
       sure_btn.setText( "下一步");
    }

    private void startTime(){
        // Counts 60000 ms in 1000 ms ticks on the label; each call builds a new timer, and the
        // field keeps only the latest one.
        mCountDownTimerUtils = new CountDownTimerUtils(inputCode_time, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.inputCode_time) {
            // Taps while the countdown runs do nothing; only the marker text in the label allows a
            // resend.
            if (inputCode_time.getEditableText().toString().contains("重新发送")){
               executeCode(mobile);
            }

        } else if (res == R.id.sure_btn) {
           nextStep();

        }
    }

    private void executeCode(final String mobile) {
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        new HttpStringClient<Void>().post(this, "auth/validCode", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer retCode, String msg, Void data) {
                promptDialog.dismiss();
                if (retCode == 0) {
                    // The countdown restarts only after the server accepts, so a failed request
                    // leaves the label ready for another tap.
                    startTime();
                    promptDialog.showSuccess("验证码已发送");
                } else {
                    ToastUtils.showMessage(AtyModifyPwdCode.this, msg);
                }
            }

            @Override
            public void onFailure(String err) {
                NSLog.d(Log.ERROR, "登录失败-->" + err);
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }

    private void nextStep() {
        // Two checks apply. The live view must hold at least 4 characters, and codeStr from the
        // completion callback must be set and at least 4 long. For example, a code completed as
        // 1234 and then cut back to 12 fails the first check even though codeStr is still 1234.
        if (code_view.getCurResult().length() < 4) {
            ToastUtils.showMessage(AtyModifyPwdCode.this, "请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(codeStr)){
            ToastUtils.showMessage(AtyModifyPwdCode.this, "请输入验证码");
            return;
        }
        if(codeStr.length()<4){
            ToastUtils.showMessage(AtyModifyPwdCode.this, "请输入4位验证码");
            return;
        }
        hideInput();
        // The reset screen receives the keys code and mobile.
        Bundle bundle = new Bundle();
        bundle.putString("code", codeStr);
        bundle.putString("mobile",mobile);
       openActivity(AtyModifyPwdReset.class,bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep writing to this closed screen's label.
        mCountDownTimerUtils.cancel();
    }
}
