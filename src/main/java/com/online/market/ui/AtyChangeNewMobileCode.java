/*
 * Second step of changing the phone number: the user types the code sent to the number received
 * from the previous screen, and then confirms the change. A 60-second countdown runs on the resend
 * label. Tapping that label sends a new code only after the countdown has finished. The submit
 * button runs commit, then a confirmation dialog, then updateMobile. On success, updateMobile
 * sends the user back to login because the old number can no longer be used.
 */
package com.online.market.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jyn.vcview.VerificationCodeView;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.CountDownTimerUtils;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyChangeNewMobileCode extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_verification_code);
        initView();
    }
    TextView inputCode_phone;
    TextView inputCode_time;
    /**
     * Set only by the code view's completion callback, so it stays null until the user has filled
     * every box at least once.
     */
    String codeStr;
    Button sure_btn;
    VerificationCodeView code_view;
    PromptDialog promptDialog;

    String mobile;
    private void initView() {
        setToolBarTitle("变更手机");
        hideDisplayShowTitle();
        showBackBtn();
        // The number typed on the previous screen. It is shown to the user and reused for resend
        // and update requests.
        mobile = getIntent().getStringExtra("mobile");
        inputCode_phone = (TextView) findViewById(R.id.inputCode_phone);
        inputCode_time = (TextView) findViewById(R.id.inputCode_time);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        code_view = (VerificationCodeView) findViewById(R.id.code_view);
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
        sure_btn.setText("提交");
    }

    /**
     * Replaced each time startTime runs. onDestroy cancels whichever instance is current.
     */
    CountDownTimerUtils mCountDownTimerUtils;

    private void startTime() {
        // 60000 ms in total with ticks every 1000 ms, so the label counts down 60 times and drives
        // the resend state.
        mCountDownTimerUtils = new CountDownTimerUtils(inputCode_time, 60000, 1000);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inputCode_time:
                // The resend request goes out only while the label holds the resend text. Taps
                // during the countdown fall through and do nothing.
                if (inputCode_time.getEditableText().toString().contains("重新发送")) {
                    executeCode(mobile);
                }
                break;
            case R.id.sure_btn:
                commit();
                break;
        }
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
                if (rst == 0) {
                    // After a successful resend, a fresh 60-second countdown starts, so the label
                    // is blocked again.
                    startTime();
                    promptDialog.showSuccess("验证码已发送");
                } else {
                    ToastUtils.showMessage(AtyChangeNewMobileCode.this, msg);
                }
            }

            @Override
            public void onFailure(String err) {
                NSLog.d(Log.ERROR, "登录失败-->" + err);
                promptDialog.showError("验证码获取失败");
            }
        }, Void.class);
    }

    private void commit() {
        // Three guards run in turn. If the view currently holds fewer than 4 characters, or no
        // completed code was ever captured, or the captured code is shorter than 4, a toast is
        // shown and nothing is sent. For example, 3 typed digits stop at the first check.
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
        updateTips(mobile, codeStr);
    }

    /**
     * Asks for confirmation before the change. "Cancel" only closes the dialog, and "OK" sends the
     * update with the code captured by commit.
     */
    private void updateTips(final String mobile, final String codeStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage("原手机号码将不可使用，您确定要变更新手机号码？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateMobile(mobile, codeStr);
            }
        }).show();
    }


    /**
     * Posts the new number together with the code. Result 0 shows a toast, opens the login flow
     * and closes this screen. Any other result shows the server's message and leaves the user here
     * to retry.
     */
    private void updateMobile(String mobile, String codeStr) {
        promptDialog.showLoading("请稍后...");
        JSONObject jb = new JSONObject();
        jb.put("mobile", mobile);
        jb.put("code", codeStr);
        new HttpStringClient<Void>().post(this, "user/updateMobile", jb.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer rst, String msg, Void data) {
                promptDialog.dismiss();
                if (rst == 0) {
                    ToastUtils.showMessage(AtyChangeNewMobileCode.this, "请重新登录");
                    Master.getInstance().turn2Login(AtyChangeNewMobileCode.this);
                    finish();
                } else {
                    ToastUtils.showMessage(AtyChangeNewMobileCode.this, msg);
                }
            }

            @Override
            public void onFailure(String err) {
                promptDialog.showError("更新失败");
                NSLog.d(Log.ERROR, err);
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
