/*
 * Screen where the user rates one purchased item, writes a comment and attaches up to five photos,
 * then posts it all. The item arrives as the "orderGoodsVo" extra and fills the header. Photos
 * come from the camera or gallery through TakePhotoActivity's takeSuccess callback. Each photo is
 * uploaded at once, and the URL the server returns goes into imgUrls along with a thumbnail in
 * photo_ll. commitGoodsComment sends the star count, the text and imgUrls together. On success it
 * refreshes the order list and closes.
 */
package com.online.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.online.market.common.vo.OrderGoodsVo;
import com.online.market.dialog.ActionSheetDialog;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.view.StarIndicator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Inherits from TakePhotoActivity so camera and gallery results arrive through takeSuccess, and
 * getTakePhoto supplies the picker used in handlerPhoto.
 */
public class AtyCommentDetail extends TakePhotoActivity implements View.OnClickListener {
    ImageView back_btn;
    TextView title;
    RefreshLayout refreshLayout;
    OrderGoodsVo orderGoodsVo;
    ImageView goods_img;
    TextView goods_name;
    TextView spec;
    TextView goods_price;
    TextView goods_num;
    TextView score_result;
    EditText suggest_content;
    LinearLayout photo_ll;
    ImageView add_photo_btn;
    TextView cancel_btn;
    TextView commit_btn;
    /**
     * Sent as "star". It stays 5 unless the star widget reports a different choice.
     */
    int starNum = 5;
    /**
     * Server URLs of photos uploaded so far, in upload order. Its size enforces the five-photo
     * limit, and it is serialized into "picUrls".
     */
    List<String> imgUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_comment_detail);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        title.setText("评价");
        back_btn.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        orderGoodsVo = (OrderGoodsVo) getIntent().getSerializableExtra("orderGoodsVo");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        goods_img = (ImageView) findViewById(R.id.goods_img);
        goods_name = (TextView) findViewById(R.id.goods_name);
        spec = (TextView) findViewById(R.id.spec);
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_num = (TextView) findViewById(R.id.goods_num);
        StarIndicator starIndicator = (StarIndicator) findViewById(R.id.star);
        starIndicator.setStarChoseListener(new StarIndicator.StarChoseListener() {
            @Override
            public void choseNumber(int count) {
                // Counts 1 to 5 get a label. Any other count leaves the label unchanged but is
                // still stored in starNum below.
                if (count == 5) {
                    score_result.setText("十分满意");
                } else if (count == 4) {
                    score_result.setText("比较满意");
                } else if (count == 3) {
                    score_result.setText("满意");
                } else if (count == 2) {
                    score_result.setText("不太满意");
                } else if (count == 1) {
                    score_result.setText("很差");
                }
                starNum = count;
            }
        });
        score_result = (TextView) findViewById(R.id.score_result);
        suggest_content = (EditText) findViewById(R.id.suggest_content);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        // Empties the container so only thumbnails added by addImg appear in it.
        photo_ll.removeAllViews();
        add_photo_btn = (ImageView) findViewById(R.id.add_photo_btn);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        add_photo_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        initData(orderGoodsVo);
    }

    private void initData(OrderGoodsVo orderGoodsVo) {
        // Without the extra, the header keeps whatever the layout shows.
        if (orderGoodsVo == null) {
            return;
        }
        goods_name.setText(orderGoodsVo.getGoodsName());
        // Turns the specifications' string form into plain text. For example, ["red","XL"] has its
        // brackets and quotes removed and the comma replaced by a tab and spaces, giving red, a
        // tab, then XL.
        String spceInfo = orderGoodsVo.getSpecifications().toString();
        spceInfo = spceInfo.replace(",", "\t    ");
        spceInfo = spceInfo.replace("\"", "");
        spceInfo = spceInfo.replace("[", "");
        spceInfo = spceInfo.replace("]", "");
        spec.setText(spceInfo);
        goods_price.setText("￥" + orderGoodsVo.getPrice());
        goods_num.setText("x" + orderGoodsVo.getNumber());
        ImgHelper.startNetWork(orderGoodsVo.getPicUrl(), 0, goods_img, true, true, false);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uses the compressed file when there is one, otherwise the original. If neither path is
        // set, nothing is uploaded.
        if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
            uploadFile(result.getImage().getCompressPath());
        } else if (result != null && result.getImage() != null && !TextUtils.isEmpty(result.getImage().getOriginalPath())) {
            uploadFile(result.getImage().getOriginalPath());
        }
    }

    PromptDialog promptDialog;

    /**
     * Sends the file as multipart field "file" to the base URL plus "storage/upload". Only a
     * parsed errNo of 0 adds the returned URL to imgUrls and shows its thumbnail. Other results,
     * errors and cancellation just close the loading dialog.
     */
    private void uploadFile(String imgPath) {
        promptDialog.showLoading("请稍后...");
        RequestParams params = new RequestParams();
        params.setUri(HttpStringClient.baseUrl() + "storage/upload");
        params.setMultipart(true);
        params.addBodyParameter("file", new File(imgPath));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NSLog.d(Log.ERROR, "上传成功--->" + result);
                promptDialog.dismiss();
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

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the dialog is closed
                // whichever way the upload ends.
                promptDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.commit_btn:
                commitGoodsComment();
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.add_photo_btn:
                // Counts only finished uploads. A photo still uploading isn't in imgUrls yet, so
                // it doesn't count toward the limit of 5.
                if (imgUrls.size() >= 5) {
                    ToastUtils.showMessage(this, "最多支持5张图片上传");
                    return;
                }
                handlerPhoto();
                break;
        }
    }

    private void commitGoodsComment() {
        // Without the item extra there is nothing to comment on, as in initData.
        if (orderGoodsVo == null) {
            return;
        }
        promptDialog.showLoading("请稍后...");
        JSONObject jb = new JSONObject();
        // "picUrls" holds the list as a JSON string, for example two uploads give the text
        // ["u1","u2"]. "hasPicture" is true exactly when at least one upload succeeded.
        jb.put("orderGoodsId", orderGoodsVo.getId());
        jb.put("star", starNum);
        jb.put("content", suggest_content.getEditableText().toString());
        jb.put("picUrls", JSON.toJSONString(imgUrls));
        if (imgUrls.size() > 0) {
            jb.put("hasPicture", true);
        } else {
            jb.put("hasPicture", false);
        }
        new HttpStringClient<Void>().post(this, "order/comment", jb.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer rst, String msg, Void data) {
                promptDialog.dismiss();
                // On success, broadcasts an order change, opens the order list and closes this
                // screen. A non-zero result shows the server's message and keeps the draft.
                if (rst == 0) {
                    MsgHelper.broadcastOrder(AtyCommentDetail.this);
                    startActivity(new Intent(AtyCommentDetail.this, AtyMyOrder.class));
                    finish();
                } else {
                    promptDialog.showError(msg);
                }
            }

            @Override
            public void onFailure(String err) {
                promptDialog.showError("发表失败");
                NSLog.d(Log.ERROR, err);
            }
        }, Void.class);
    }

    /**
     * Adds one thumbnail to the end of the row, so thumbnails follow upload order.
     */
    private void addImg(String imgUrl) {
        View itemView = View.inflate(this, R.layout.aty_add_img_item, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.img);
        ImgHelper.startNetWork(imgUrl, 0, img, true, true, false);
        photo_ll.addView(itemView);
    }

    /**
     * Offers camera or gallery in a sheet that taps outside or back can't dismiss. Both choices
     * pass 300 and 300 to CameraHelper, and the result returns through takeSuccess.
     */
    private void handlerPhoto() {
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                CameraHelper.getInstance().takePhoto(getTakePhoto(), 300, 300);
            }
        }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                CameraHelper.getInstance().selectPhoto(getTakePhoto(), 300, 300);

            }
        }).show();

    }
}
