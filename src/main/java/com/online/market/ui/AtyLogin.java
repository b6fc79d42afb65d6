/*
 * Login screen. It checks the phone number and password locally, then posts them as JSON to
 * auth/login. When the code is zero and a result is present, the token, its times and the
 * credentials go to DataSp, the user record (if any) goes to the local database, and the main
 * screen replaces this one. Otherwise the server message or a failure notice appears in the prompt
 * dialog. The register and forgot-password links only open their screens.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.DataSp;
import com.online.market.common.response.LoginResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.UtilCommon;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 登录: 手机号 + 密码, 成功后保存token和用户信息并进入主页; 可转到注册和忘记密码
 */
public class AtyLogin extends BaseActivity implements View.OnClickListener {

    AutoCompleteTextView phoneTv;
    EditText pwdEd;
    Button loginBtn;
    TextView registerTv;
    TextView forgetPwdTv;
    PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        initView();
    }

    /**
     * setToolBarTitle comes first because it installs the toolbar that hideDisplayShowTitle
     * changes.
     */
    private void initView() {
        setToolBarTitle("登录");
        hideDisplayShowTitle();
        promptDialog = new PromptDialog(this);
        phoneTv = findViewById(R.id.phone);
        pwdEd = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);
        registerTv = findViewById(R.id.register);
        forgetPwdTv = findViewById(R.id.forget_pwd);
        loginBtn.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                attemptLogin();
                break;
            case R.id.register:
                openActivity(AtyRegister.class);
                break;
            case R.id.forget_pwd:
                openActivity(AtyForgetPwd.class);
                break;
        }
    }

    private void attemptLogin() {
        // Earlier error marks are cleared, so only the current problem is shown.
        phoneTv.setError(null);
        pwdEd.setError(null);
        String phone = phoneTv.getText().toString();
        String password = pwdEd.getText().toString();

        // Checks stop at the first failure, in this order: empty phone, phone format, empty
        // password, password shorter than 6. Focus moves to the field at fault.
        if (TextUtils.isEmpty(phone)) {
            phoneTv.setError(getString(R.string.error_field_required));
            phoneTv.requestFocus();
            return;
        }
        if (!UtilCommon.isMobileNO(phone)) {
            phoneTv.setError(getString(R.string.error_invalid_email));
            phoneTv.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            pwdEd.setError(getString(R.string.error_field_password_required));
            pwdEd.requestFocus();
            return;
        } else if (!isPasswordValid(password)) {
            pwdEd.setError(getString(R.string.error_invalid_password));
            pwdEd.requestFocus();
            return;
        }
        // The keyboard is hidden before the loading dialog appears.
        hideInput();
        executeLogin(phone, password);
    }

    /**
     * 执行登录
     */
    private void executeLogin(final String mobile, final String password) {
        promptDialog.showLoading("正在登录...");
        JSONObject jsonObject = new JSONObject();
        // The same number is sent as both username and mobile.
        jsonObject.put("username", mobile);
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", password);
        // LoginResult.class gives HttpStringClient the type to parse the response data into.
        new HttpStringClient<LoginResult>().post(AtyLogin.this, "auth/login", jsonObject.toJSONString(), new RespListener<LoginResult>() {
            @Override
            public void onSuccess(Integer code, String message, LoginResult loginResult) {
                // Both a zero code and a non-null result are needed; a zero code with no result
                // falls to the else branch and shows the message.
                if (code == 0 && loginResult != null) {
                    // The loading dialog is dismissed only here; the other branches replace it
                    // with an info or error prompt.
                    promptDialog.dismiss();
                    DataSp dataSp = DataSp.getInstance(AtyLogin.this);
                    dataSp.setLogin(true);
                    dataSp.setToken(loginResult.getToken());
                    dataSp.setExpireTime(loginResult.getTokenExpire());
                    dataSp.setRefreshTime(loginResult.getRefreshTime());
                    // The typed number, not a value from the response, is stored as the username.
                    dataSp.setUsername(mobile);
                    dataSp.setPassword(password);
                    // The user record is optional in the response; without it nothing is written
                    // to the local database.
                    if (loginResult.getUser() != null) {
                        Master.getInstance().dbCoreData.saveUser(loginResult.getUser());
                    }
                    openActivity(AtyMain.class);
                    // finish takes login off the back stack, so back from the main screen doesn't
                    // return here.
                    finish();
                } else {
                    promptDialog.showInfo(message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                NSLog.d(Log.ERROR, "登录失败-->" + errorMsg);
                // The detail goes only to the log; the user sees a fixed message.
                promptDialog.showError("登录失败");
            }
        }, LoginResult.class);
    }
}
