/*
 * Feedback form where the user picks a feedback type from a wheel in a bottom dialog, types a
 * message and a mobile number, and may attach photos. Each photo taken or picked is uploaded at
 * once to storage/upload, and the returned URL is kept in imgUrls and shown as a thumbnail.
 * commitSuggest validates the fields, then posts type, text, number and the collected URLs to
 * feedback/submit and closes on success. The wheel dialog's view is built once in initView, and
 * the BottomDialogView wrapping it is created on first opening.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.online.market.R;
import com.online.market.common.constants.CameraHelper;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.response.UploadResult;
import com.online.market.dialog.ActionSheetDialog;
import com.online.market.dialog.BottomDialogView;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends the photo library's activity so camera and gallery results come back through
 * takeSuccess.
 */
public class AtySuggest extends TakePhotoActivity implements View.OnClickListener {

    ImageView back_btn, add_photo_btn;
    TextView title, suggest_type, ok_btn, cancel_btn;
    EditText suggest_ed, mobile_ed;
    RelativeLayout suggest_type_rl_btn;
    LoopView loopView;
    BottomDialogView bottomDialogView;
    View dialogView;
    Button commit_btn;
    PromptDialog promptDialog;
    LinearLayout photo_ll;
    int type;//意见反馈类型
    List<String> dataList = new ArrayList<>();
    /**
     * Holds the type shown on the wheel; copied into the visible label only when OK is pressed.
     */
    String suggestStr;

    /**
     * URLs of photos whose upload reported errNo 0, in completion order; its size enforces the
     * five-photo cap and decides hasPicture on submit.
     */
    List<String> imgUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_suggest);
        initView();
    }

    private void initView() {
        title = findViewById(R.id.title);
        back_btn = findViewById(R.id.back_btn);
        title.setText("意见反馈");
        back_btn.setOnClickListener(this);
        promptDialog = new PromptDialog(this); type = getIntent().getIntExtra("type", 0);
        suggest_type_rl_btn = findViewById(R.id.suggest_type_rl_btn);
        suggest_type = findViewById(R.id.suggest_type);
        suggest_type_rl_btn.setOnClickListener(this);
        initSuggestTypeDialog();
        suggest_ed = findViewById(R.id.suggest_ed);
        mobile_ed = findViewById(R.id.mobile_ed);
        commit_btn = findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        photo_ll = findViewById(R.id.photo_ll);
        photo_ll.removeAllViews();
        add_photo_btn = findViewById(R.id.add_photo_btn);
        add_photo_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggest_type_rl_btn:
                openBottomDialog();
                break;
            case R.id.add_photo_btn:
                // Counts only finished uploads, e.g. with five URLs stored the tap shows a toast
                // and opens no picker.
                if (imgUrls.size() >= 5) {
                    ToastUtils.showMessage(this, "最多支持5张图片上传");
                    return;
                }
                handlerPhoto();
                break;
            case R.id.cancel_btn:
                closeBottomDialog();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.commit_btn:
                commitSuggest();
                break;
            case R.id.ok_btn:
                closeBottomDialog();
                // suggestStr starts as the entry the wheel opens on and follows its selection
                // listener. While it is null or empty, OK just closes the dialog.
                if (!TextUtils.isEmpty(suggestStr)) {
                    suggest_type.setText(suggestStr);
                }
                break;
            default:
                break;
        }
    }

    private void commitSuggest() {
        String suggest = suggest_type.getText().toString();
        String inputSuggest = suggest_ed.getEditableText().toString();
        String phoneNum = mobile_ed.getEditableText().toString();
        // The type label keeps its placeholder text until OK copies a wheel choice into it, so the
        // placeholder means no type was chosen.
        if (suggest.contains("请选择反馈类型")) {
            ToastUtils.showMessage(this, "请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(inputSuggest)) {
            ToastUtils.showMessage(this, "期待您的反馈");
            suggest_ed.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showMessage(this, "方便我们联系你");
            mobile_ed.requestFocus();
            return;
        }
        // An invalid number stops submission and puts focus back on the mobile field.
        if (!UtilCommon.isMobileNO(phoneNum)) {
            ToastUtils.showMessage(this, getString(R.string.error_invalid_email));
            mobile_ed.requestFocus();
            return;
        }
        // The loading prompt is dismissed in either callback; on failure an error prompt replaces
        // it.
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", phoneNum);
        jsonObject.put("feedType", suggest);
        jsonObject.put("content", inputSuggest);
        // The URL list is serialized to a JSON array string and sent as a string value, e.g. two
        // URLs become ["u1","u2"] inside picUrls.
        jsonObject.put("picUrls", JSON.toJSONString(imgUrls));
        if (imgUrls.size() > 0) {
            jsonObject.put("hasPicture", true);
        } else {
            jsonObject.put("hasPicture", false);
        }
        new HttpStringClient<Void>()
                .post(this, "feedback/submit", jsonObject.toJSONString(), new RespListener<Void>() {
                    @Override
                    public void onSuccess(Integer code, String msg, Void data) {
                        promptDialog.dismiss();
                        // Only code 0 counts as accepted; any other code shows the server's
                        // message and keeps the form open.
                        if (code == 0) {
                            promptDialog.showSuccess("感谢您的反馈");
                            finish();
                        } else {
                            promptDialog.showError(msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        promptDialog.showError("发表失败");
                        NSLog.d(Log.ERROR, msg);
                    }
                }, Void.class);
    }

    private void handlerPhoto() {
        // Neither item finishes here; the chosen image later arrives in takeSuccess.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CameraHelper.getInstance().takePhoto(getTakePhoto(), 300, 300);
                            }
                        })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CameraHelper.getInstance().selectPhoto(getTakePhoto(), 300, 300);
                            }
                        })
                .show();
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path is preferred, the original path is the fallback, and if both are
        // empty nothing is uploaded.
        if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
            uploadFile(result.getImage().getCompressPath());
        } else if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getOriginalPath())) {
            uploadFile(result.getImage().getOriginalPath());
        }
    }

    private void uploadFile(String path) {
        promptDialog.showLoading("请稍后...");
        RequestParams requestParams = new RequestParams();
        // Sent as a multipart POST with the image under the form field "file", using the same base
        // URL as the JSON client.
        requestParams.setUri(HttpStringClient.baseUrl() + "storage/upload");
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", new File(path));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NSLog.d(Log.ERROR, "上传成功--->" + result);
                promptDialog.dismiss();
                // The reply is parsed from the raw string; only errNo 0 records the URL and adds a
                // thumbnail, so a failed upload leaves imgUrls unchanged.
                UploadResult uploadResult = JSONObject.parseObject(result, UploadResult.class);
                if (uploadResult.getErrNo() == 0) {
                    String imgUrl = uploadResult.getData().getUrl();
                    imgUrls.add(imgUrl);
                    addImg(imgUrl);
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

            // xUtils calls this after success, error or cancel, so the prompt is dismissed here
            // even if another branch already did it.
            @Override
            public void onFinished() {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Appends one thumbnail per successful upload to photo_ll, so the strip order matches imgUrls.
     */
    private void addImg(String imgUrl) {
        View view = View.inflate(this, R.layout.aty_add_img_item, null);
        ImageView img = view.findViewById(R.id.img);
        ImgHelper.startNetWork(imgUrl, 0, img, true, true, false);
        photo_ll.addView(view);
    }

    private void initSuggestTypeDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.aty_suggest_dialog, null);
        cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        ok_btn = dialogView.findViewById(R.id.ok_btn);
        loopView = dialogView.findViewById(R.id.loopView);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);

        // The list order defines wheel indices, so onItemSelected maps an index straight back to
        // its text.
        dataList.add("功能异常");
        dataList.add("商品相关");
        dataList.add("优化建议");
        dataList.add("其他");
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                suggestStr = dataList.get(index);
            }
        });
        loopView.setItems(dataList);
        // Opening on index 1 and setting suggestStr to the same entry means pressing OK without
        // scrolling selects it.
        loopView.setInitPosition(1);
        suggestStr = dataList.get(1);
    }

    private void openBottomDialog() {

        // Created lazily around the shared dialogView and then reused, so the wheel keeps its last
        // position between openings.
        if (bottomDialogView == null) {
            bottomDialogView = new BottomDialogView(this, dialogView, true, true);
        }

        if (!bottomDialogView.isShowing()) {
            bottomDialogView.show();
        }
    }

    private void closeBottomDialog() {
        // Guarded so the OK and cancel handlers can close it safely even when it was never created
        // or is already hidden.
        if (bottomDialogView != null && bottomDialogView.isShowing()) {
            bottomDialogView.dismiss();
        }
    }

    /**
     * Posts type 0 with empty content to user/update; on code 0 it broadcasts the user update
     * through MsgHelper and finishes, and on failure it shows an error.
     */
    private void updateUser() {
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 0);
        jsonObject.put("content", "");
        new HttpStringClient<Void>()
                .post(this, "user/update", jsonObject.toJSONString(), new RespListener<Void>() {
                    @Override
                    public void onSuccess(Integer code, String msg, Void data) {
                        promptDialog.dismiss();
                        if (code == 0) {
                            MsgHelper.broadcastUpdateUser(AtySuggest.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        promptDialog.showError("更新失败");
                        NSLog.d(Log.ERROR, msg);
                    }
                }, Void.class);
    }
}
