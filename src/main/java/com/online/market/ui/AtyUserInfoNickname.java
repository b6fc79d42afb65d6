/*
 * Edits the nickname. The field is prefilled from the stored user, and the commit menu item sends
 * the text to user/update. On a zero code the stored user gets the new nickname, a user-update
 * broadcast goes out and the screen closes. A failed request shows an error and keeps the screen
 * open.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.User;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyUserInfoNickname extends BaseActivity {

    EditText key_ed;

    PromptDialog promptDialog;
    /**
     * Read from the intent extra "type", which defaults to 0 when absent.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_user_info_nickname);
        initView();
    }

    private void initView() {
        setToolBarTitle("设置名字");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);

        key_ed = (EditText) findViewById(R.id.key_ed);
        type = getIntent().getIntExtra("type", 0);
        User user = Master.getInstance().dbCoreData.getUser();
        if (!TextUtils.isEmpty(user.getNickname())) {
            key_ed.setText(user.getNickname());
        }
    }

    private void updateUser() {
        hideInput();
        promptDialog.showLoading("请稍后...");
        // Captured once as final, so the nickname saved on success is exactly the one sent, even
        // if the field is edited while the request is pending.
        final String content = key_ed.getEditableText().toString();
        JSONObject jsonObject = new JSONObject();
        // The body always carries type 0 and the raw text, which may be empty.
        jsonObject.put("type", 0);
        jsonObject.put("content", content);
        new HttpStringClient<Void>().post(this, "user/update", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String msg, Void data) {
                promptDialog.dismiss();

                // A non-zero code only dismisses the loading dialog; the screen stays open and no
                // message is shown.
                if (code == 0) {
                    User user = Master.getInstance().dbCoreData.getUser();
                    user.setNickname(content);
                    if (TextUtils.isEmpty(content)) {
                        user.setNickname("");
                    }
                    // Saving happens before the broadcast so that listeners rereading the stored
                    // user, such as AtyUserInfo.initUser, get the new name.
                    Master.getInstance().dbCoreData.saveUser(user);
                    MsgHelper.broadcastUpdateUser(AtyUserInfoNickname.this);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                promptDialog.showError("更新失败");
                NSLog.d(Log.ERROR, errorMsg);
            }
        }, Void.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.commit) {
            updateUser();
        }

        // The commit item still falls through to the base handler, so other items keep their
        // default handling.
        return super.onOptionsItemSelected(item);
    }
}
