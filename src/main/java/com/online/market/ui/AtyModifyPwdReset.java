/*
 * Lets a user set a new password after a verification step: the mobile number and code arrive as
 * Intent extras, and a button click runs attemptReg, which checks the two password fields and then
 * calls resetPwd. resetPwd posts a JSON body to "user/update" while a loading dialog shows. A
 * result code of 0 sends the user to the login screen and closes this one, and any other code
 * shows the server message.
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
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyModifyPwdReset extends BaseActivity implements View.OnClickListener {
    AutoCompleteTextView newPwdTv;
    EditText pwdEd;
    Button regBtn;
    PromptDialog promptDialog;
    /**
     * Both are filled from the launching Intent in initView and sent as-is with the update
     * request; getStringExtra leaves them null when the extra is missing.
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
        setToolBarTitle("修改密码");
        hideDisplayShowTitle();
        showBackBtn();

        code = getIntent().getStringExtra("code");
        mobile = getIntent().getStringExtra("mobile");

        promptDialog = new PromptDialog(this);
        newPwdTv = (AutoCompleteTextView) findViewById(R.id.phone);
        pwdEd = (EditText) findViewById(R.id.password);
        regBtn= (Button) findViewById(R.id.regBtn);
        regBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only regBtn registers this listener, so every click here is a submit attempt.
        attemptReg();
    }

    /**
     * Checks run in order, and only the first failing one sets an error. Both fields must be
     * non-empty, pwd must pass isPasswordValid, and the text in newPwdTv must equal pwd.
     */
    private void attemptReg() {
        // Reset errors.
        newPwdTv.setError(null);
        pwdEd.setError(null);

        // Store values at the time of the reset attempt.
        String newPwd = newPwdTv.getText().toString();
        String pwd = pwdEd.getText().toString();

        boolean cancel = false;
        // focusView records the field that failed, so focus can move there once the checks end.
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(newPwd)) {
            newPwdTv.setError(getString(R.string.error_field_password_required));
            focusView = newPwdTv;
            cancel = true;
        }else if (TextUtils.isEmpty(pwd)){
            pwdEd.setError(getString(R.string.error_field_password_required));
            focusView = pwdEd;
            cancel = true;
        } else if (!TextUtils.isEmpty(pwd) && !isPasswordValid(pwd)) {
            pwdEd.setError(getString(R.string.error_invalid_password));
            focusView = pwdEd;
            cancel = true;
        } else if (!newPwd.equals(pwd)){
            pwdEd.setError("两次密码不一致");
            focusView = pwdEd;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
            return;
        }

        // This is reached only when no check failed; the keyboard is hidden before the request
        // goes out.
        hideInput();
        resetPwd(pwd);
    }

    private void resetPwd(String content) {
        promptDialog.showLoading("请稍后...");
        JSONObject object = new JSONObject();
        // The body has four keys, e.g. {"type":1,"content":<password from
        // pwdEd>,"code":...,"mobile":...}.
        object.put("type",1);
        object.put("content",content);
        object.put("code",code);
        object.put("mobile",mobile);
        new HttpStringClient<Void>().post(this, "user/update", object.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String msg, Void result) {
                promptDialog.dismiss();
                if (code == 0){
                    ToastUtils.showMessage(AtyModifyPwdReset.this,"请重新登录");
                    // Calling finish after turn2Login drops this screen, so Back does not return
                    // to it.
                    Master.getInstance().turn2Login(AtyModifyPwdReset.this);
                    finish();
                }else{
                    ToastUtils.showMessage(AtyModifyPwdReset.this,msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The same dialog that showed loading now shows the error; no dismiss is called on
                // this path.
                promptDialog.showError("更新失败");
                NSLog.d(Log.ERROR, msg);
            }
        }, Void.class);
    }
}
