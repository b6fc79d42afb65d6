/*
 * Shows the app name and the installed version name. Tapping the check row fetches the server
 * config again and stores it when the code is zero. AtyMain.checkUpgrade then decides whether to
 * offer an upgrade; when it offers none, an "already latest" notice appears. A failed request
 * shows an error and skips the upgrade check entirely.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.InitConfig;
import com.online.market.common.response.SubCategoryResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.DeviceInfoUtil;
import com.online.market.util.NSLog;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Shows the app name with the installed version name. The check row asks for a newer version.
 */
public class AtyVersionCheck extends BaseActivity implements View.OnClickListener {

    TextView version_code;
    RelativeLayout check_btn;

    PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_version);
        initView();
    }

    private void initView() {
        setToolBarTitle("版本检测");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);
        version_code = (TextView) findViewById(R.id.version_code);
        check_btn = (RelativeLayout) findViewById(R.id.check_btn);
        check_btn.setOnClickListener(this);

        String appName = getString(R.string.app_name);
        String versionName = DeviceInfoUtil.getVersionName(this);
        // The label is the app name and the version name joined by a single space.
        version_code.setText(appName + " " + versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for the config as the start does, keeps it, then offers the upgrade as the main screen does.
            case R.id.check_btn:
                // The request body is an empty JSON object, the same as the launch-time config
                // request.
                new HttpStringClient<InitConfig>().post(this, "config/queryConfig", new JSONObject().toJSONString(), new RespListener<InitConfig>() {
                    @Override
                    public void onSuccess(Integer code, String msg, InitConfig initConfig) {
                        // A non-zero code leaves the previously stored config in place.
                        if (code == 0) {
                            Master.getInstance().dbCoreData.saveInitConfig(initConfig);
                        }
                        // This runs even after a non-zero code, in which case checkUpgrade works
                        // from whatever config was saved before. Only a false return, meaning no
                        // upgrade was offered, shows the notice.
                        if (!AtyMain.checkUpgrade(AtyVersionCheck.this)) {
                            promptDialog.showInfo("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        promptDialog.showError("获取失败");
                        NSLog.d(Log.ERROR, errorMsg);
                    }
                }, InitConfig.class);
                break;
        }
    }

    /**
     * Posts brandId together with the page and size values as a paged goods query. On success it
     * only dismisses the dialog and logs the goods list as JSON; on failure it shows an error.
     */
    private void queryGoodsByBrandId(Integer brandId, boolean isNext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brandId);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        new HttpStringClient<SubCategoryResult.Result>().post(this, "goods/queryGoodsByBrandId", jsonObject.toJSONString(), new RespListener<SubCategoryResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, SubCategoryResult.Result result) {
                promptDialog.dismiss();
                NSLog.d(Log.ERROR, "请求的goodsList--" + JSON.toJSONString(result.getGoodsList()));
            }

            @Override
            public void onFailure(String errorMsg) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, errorMsg);
            }
        }, SubCategoryResult.Result.class);
    }

}
