/*
 * Runs the signed-in user's profile screen. The avatar and nickname come from the locally stored
 * User, and they are reloaded whenever a user-update broadcast arrives. Tapping the avatar row
 * opens a sheet to take or pick a photo. The photo library's success callback passes the image
 * path to a multipart upload, and a successful upload rewrites the stored avatar URL, reloads the
 * image and broadcasts the change. The nickname and password rows open their own screens, and the
 * exit row asks for confirmation before switching to login.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.net.HttpStringClient;
import com.online.market.common.constants.CameraHelper;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.User;
import com.online.market.common.response.UploadResult;
import com.online.market.dialog.ActionSheetDialog;
import com.online.market.util.NSLog;

import java.io.File;

import me.leefeng.promptlibrary.PromptDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends TakePhotoActivity so the photo library can hand results back through takeSuccess;
 * getTakePhoto is inherited from that base class.
 */
public class AtyUserInfo extends TakePhotoActivity implements View.OnClickListener {

    ImageView back_btn;

    TextView title;
    ImageView head_img;
    RelativeLayout head_rl_btn;
    RelativeLayout nickname_rl_btn;
    TextView nickname;
    RelativeLayout modify_pwd_rl_btn;
    TextView exit_btn;

    /**
     * Shared loading indicator; uploadFile shows it, and every upload callback dismisses it.
     */
    PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_user_info);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        title.setText("个人信息");
        back_btn.setOnClickListener(this);

        promptDialog = new PromptDialog(this);
        head_rl_btn = (RelativeLayout) findViewById(R.id.head_rl_btn);
        head_img = (ImageView) findViewById(R.id.head_img);
        nickname_rl_btn = (RelativeLayout) findViewById(R.id.nickname_rl_btn);
        nickname = (TextView) findViewById(R.id.nickname);
        modify_pwd_rl_btn = (RelativeLayout) findViewById(R.id.modify_pwd_rl_btn);

        head_rl_btn.setOnClickListener(this);
        nickname_rl_btn.setOnClickListener(this);
        modify_pwd_rl_btn.setOnClickListener(this);

        exit_btn = (TextView) findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);

        // Must run after head_img and nickname are looked up, because initUser writes into both
        // views.
        initUser();

        // The receiver field is initialised when the object is constructed, before onCreate, so it
        // is already non-null here. Registration here is paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(broadcastReceiver, MsgHelper.updateUserFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Reads the stored user on every call, so a call made after saveUser elsewhere picks up the
     * new values. An empty nickname leaves whatever the TextView already shows rather than
     * clearing it.
     */
    private void initUser() {
        User user = Master.getInstance().dbCoreData.getUser();
        ImgHelper.startNetWork(user.getAvatar(), R.mipmap.default_user_icon, head_img, true, true, true);
        if (!TextUtils.isEmpty(user.getNickname())) {
            nickname.setText(user.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.exit_btn:
                exitLogin();
                break;
            case R.id.head_rl_btn:
                handlerPhoto();
                break;
            case R.id.nickname_rl_btn: {
                Intent intent = new Intent(this, AtyUserInfoNickname.class);
                // AtyUserInfoNickname reads this extra back into its type field, where 0 is also
                // the default.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            break;
            case R.id.modify_pwd_rl_btn:
                startActivity(new Intent(this, AtyModifyPwd.class));
                break;
            default:
                break;
        }
    }

    /**
     * Nothing changes unless the positive button is chosen; the negative button's empty handler
     * only lets the dialog close.
     */
    private void exitLogin(){
        new AlertDialog.Builder(this).setTitle("退出当前账号")//设置对话框标题

                .setMessage("您确定要退出当前账号？")//设置显示的内容

                .setNegativeButton("去逛逛", new DialogInterface.OnClickListener() {//添加取消

                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件

                    }

                }).setPositiveButton("确定退出", new DialogInterface.OnClickListener() {//添加确定按钮

            @Override
            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                // Login is started before this screen finishes, so another screen is already in
                // front when this one closes.
                Master.getInstance().turn2Login(AtyUserInfo.this);
                finish();
            }

        }).show();//在按键响应事件中显示此对话框
    }

    /**
     * Both items pass the TakePhoto instance and the same 300 by 300 arguments to CameraHelper.
     * The chosen image comes back later through takeSuccess.
     */
    private void handlerPhoto() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        CameraHelper.getInstance().takePhoto(getTakePhoto(), 300, 300);
                    }
                })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        CameraHelper.getInstance().selectPhoto(getTakePhoto(), 300, 300);
                    }
                });
        dialog.show();
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Prefers the compressed file and falls back to the original path. A null result, a null
        // image, or two empty paths means nothing is uploaded.
        if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
            uploadFile(result.getImage().getCompressPath());
        } else if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getOriginalPath())) {
            uploadFile(result.getImage().getOriginalPath());
        }
    }

    private void uploadFile(final String path) {

        // xUtils calls onFinished after success, error or cancel, so the loading dialog is
        // dismissed on every path, sometimes twice.
        promptDialog.showLoading("请稍后...");

        RequestParams params = new RequestParams();
        params.setUri(HttpStringClient.baseUrl() + "storage/headUpload");
        params.setMultipart(true);
        // The image file is sent under "file", and the stored user's id goes as a string under
        // "userId".
        params.addBodyParameter("file", new File(path));
        params.addBodyParameter("userId", String.valueOf(Master.getInstance().dbCoreData.getUser().getId()));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                NSLog.d(Log.ERROR, "上传成功--->" + result);

                promptDialog.dismiss();

                // A reply with a non-zero errNo only dismisses the dialog: nothing is stored and
                // no message is shown.
                UploadResult uploadResult = JSONObject.parseObject(result, UploadResult.class);
                if (uploadResult.getErrNo() == 0) {
                    String url = uploadResult.getData().getUrl();
                    User user = Master.getInstance().dbCoreData.getUser();
                    // The old avatar URL is evicted from the image cache before the new one is
                    // loaded, so the old cached image is dropped.
                    ImgHelper.clearImageLoaderURLCache(user.getAvatar(), true);
                    ImgHelper.startNetWork(url, R.mipmap.default_user_icon, head_img, true, true, true);
                    user.setAvatar(url);
                    // Saving before broadcasting means any receiver that rereads the stored user,
                    // such as initUser here, sees the new avatar.
                    Master.getInstance().dbCoreData.saveUser(user);
                    MsgHelper.broadcastUpdateUser(AtyUserInfo.this);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                promptDialog.dismiss();

            }

            @Override
            public void onCancelled(CancelledException cex) {

                promptDialog.dismiss();

            }

            @Override
            public void onFinished() {

                promptDialog.dismiss();

            }
        });
    }

    /**
     * Acts only on this exact action string; any other broadcast that reaches the receiver is
     * ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.medical.imaction_update_user".equals(intent.getAction())) {
                initUser();
            }
        }
    };

}
