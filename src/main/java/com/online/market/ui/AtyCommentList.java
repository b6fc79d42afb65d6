/*
 * Shows the comments for one goods id as a paged list with pull-to-refresh, load-more, and a
 * switch between the "all" and "with picture" filters (showType 0 and 1). initView wires the
 * views, shows a loading dialog and fires two requests: queryCommentCount fills the two filter
 * labels, and queryCommentList loads the first page. Refresh, load-more and the filter clicks all
 * go through queryCommentList and share the page, showType and aList state. A false isMore
 * replaces the list and true appends to it. Load-more is switched off when a first page comes back
 * short or a later page comes back empty, and is switched back on whenever page is reset to 1.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.CommentAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.Comment;
import com.online.market.common.entity.CommentUser;
import com.online.market.common.response.CommentNum;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.DeviceInfoUtil;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyCommentList extends BaseActivity implements View.OnClickListener {
    PromptDialog promptDialog;
    TextView all_comment_btn;
    TextView has_pic_btn;
    RecyclerView commentListRecyclerView;
    CommentAdapter commentAdapter;
    /**
     * Filled in place by clear and addAll and never reassigned, so the adapter gets the same list
     * object on every setData call.
     */
    List<CommentUser> aList = new ArrayList<>();
    /**
     * Falls back to 0 when the intent has no "goodsId" extra, and that 0 is then sent as valueId.
     */
    Integer goodsId;
    /**
     * 0 means the all-comments filter and 1 means the picture filter; onClick sets it and
     * queryCommentList sends it with each page request.
     */
    Integer showType = 0;
    /**
     * Stays 0 in this class and is sent as the "type" field of both requests.
     */
    Integer type = 0;

    RefreshLayout refreshLayout;//刷新加载控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_comment_list);
        initView();
    }

    private void initView() {
        setToolBarTitle("评论");
        hideDisplayShowTitle();
        showBackBtn();
        goodsId = getIntent().getIntExtra("goodsId", 0);
        promptDialog = new PromptDialog(this);
        all_comment_btn = (TextView) findViewById(R.id.all_comment_btn);
        has_pic_btn = (TextView) findViewById(R.id.has_pic_btn);
        all_comment_btn.setOnClickListener(this);
        has_pic_btn.setOnClickListener(this);
        // The starting highlight matches the starting showType of 0.
        all_comment_btn.setTextColor(getResources().getColor(R.color._20c786));

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置 Header 为 贝塞尔雷达 样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 球脉冲 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);// 是否下拉Header的时候向下平移列表或者内容
        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                // A refresh restarts from page 1 and turns load-more back on, because an earlier
                // short or empty page may have switched it off.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryCommentList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent, and onFailure steps it back if
                // the request fails.
                page += 1;
                queryCommentList(true);
            }
        });

        commentListRecyclerView = (RecyclerView) findViewById(R.id.commentListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentListRecyclerView.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(this, aList, DeviceInfoUtil.getWidthPixels(this));
        commentListRecyclerView.setAdapter(commentAdapter);
        // Whichever success callback arrives first closes this dialog.
        promptDialog.showLoading("请稍后...");
        // Called only here, with showType still 0, so the two label counts are not re-fetched when
        // the filter changes.
        queryCommentCount();
        queryCommentList(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_comment_btn:
                showType = 0;
                all_comment_btn.setTextColor(getResources().getColor(R.color._20c786));
                has_pic_btn.setTextColor(getResources().getColor(R.color._444444));
                // Switching the filter restarts at page 1, turns load-more back on and replaces
                // the list instead of appending to it.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryCommentList(false);
                break;
            case R.id.has_pic_btn:
                // Same reset as the all-comments case, but for showType 1 and with the highlight
                // colours swapped.
                showType = 1;
                has_pic_btn.setTextColor(getResources().getColor(R.color._20c786));
                all_comment_btn.setTextColor(getResources().getColor(R.color._444444));
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryCommentList(false);
                break;
        }
    }

    /**
     * 评论数量
     */
    private void queryCommentCount() {
        JSONObject requestJson = new JSONObject();
        requestJson.put("valueId", goodsId);
        requestJson.put("showType", showType);
        requestJson.put("type", type);
        new HttpStringClient<CommentNum>().post(this, "comment/count", requestJson.toJSONString(), new RespListener<CommentNum>() {
            @Override
            public void onSuccess(Integer code, String msg, CommentNum commentNum) {
                promptDialog.dismiss();
                // Example: allCount 12 and hasPicCount 3 give the labels "全部(12)" and "有图(3)".
                all_comment_btn.setText("全部(" + commentNum.getAllCount() + ")");
                has_pic_btn.setText("有图(" + commentNum.getHasPicCount() + ")");
            }

            @Override
            public void onFailure(String str) {
                // On failure the labels keep the text they had before the request.
                promptDialog.showError("获取失败");
            }
        }, CommentNum.class);
    }

    /**
     * 评论列表
     *
     * @param isMore 是否加载更多
     */
    private void queryCommentList(final boolean isMore) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("valueId", goodsId);
        requestJson.put("showType", showType);
        requestJson.put("type", type);
        requestJson.put("page", page);
        requestJson.put("size", size);
        new HttpStringClient<Comment>().post(this, "comment/queryCommentList", requestJson.toJSONString(), new RespListener<Comment>() {
            @Override
            public void onSuccess(Integer code, String msg, Comment comment) {
                promptDialog.dismiss();
                // The first page replaces the list. Example with size 10: 7 rows come back, so
                // load-more is disabled; 10 rows come back, so it stays on and the next pull asks
                // for page 2.
                if (!isMore) {
                    aList.clear();
                    aList.addAll(comment.getData());
                    refreshCommentListUI(aList);
                    refreshLayout.finishRefresh();
                    if (aList.size() < size) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    return;
                }
                // During load-more, an empty or absent page marks the end. The spinner is stopped
                // and load-more is disabled.
                if (comment.getData() == null || comment.getData().size() == 0) {
                    ToastUtils.showMessage(AtyCommentList.this, "没有更多数据了");
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(false);
                    return;
                }
                // A non-empty later page is appended after the rows already shown, and the whole
                // list is handed to the adapter again.
                aList.addAll(comment.getData());
                refreshCommentListUI(aList);
                refreshLayout.finishLoadMore();
                NSLog.d(Log.ERROR, "请求的BrandList--" + JSON.toJSONString(comment.getData()));
            }

            @Override
            public void onFailure(String str) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, str);
                if (isMore) {
                    // Undoes the increment made in onLoadMore. Example: page 3 fails and page goes
                    // back to 2, so the next load-more asks for page 3 again.
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    // A failed refresh or filter switch leaves the rows that were already in aList
                    // on screen.
                    refreshLayout.finishRefresh();
                }
            }
        }, Comment.class);
    }

    /**
     * 刷新评论列表UI
     *
     * @param aList 评论列表
     */
    private void refreshCommentListUI(List<CommentUser> aList) {
        // Receives the same aList instance every time, either cleared and refilled or with rows
        // appended.
        commentAdapter.setData(aList);
    }

}
