/*
 * Shows the user's collected goods as a vertical list with pull-to-refresh and paged load-more.
 * Every load goes through queryCollect: a refresh or a collect broadcast resets to page 1 and
 * replaces the list, and load-more moves to the next page and appends to it. goodsList is shared
 * with the adapter and passed to it again after each change. The page number moves forward before
 * a request and back after a failed load-more, so the next attempt asks for the same page again.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.CollectGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.CollectResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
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

public class AtyGoodsCollect extends BaseActivity {

    RefreshLayout refreshLayout;
    RecyclerView collectRecyclerView;
    CollectGoodsAdapter collectGoodsAdapter;
    /**
     * The adapter is built on this same list. Later changes clear or add to it in place and then
     * hand it back through setData.
     */
    List<GoodsObj> goodsList = new ArrayList<>();
    PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_collect);
        initView();
    }

    private void initView() {
        setToolBarTitle("我的收藏");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true); //下拉时内容跟随Header平移
        setThemeColor(refreshLayout, R.color.colorPrimary,
                R.color.colorPrimary);
        // A refresh starts again from page 1 and turns load-more back on, since an earlier short
        // or empty page may have turned it off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                refreshlayout.setEnableLoadMore(true);
                queryCollect(false);
            }
        });
        // The page is moved forward before the request. onFailure moves it back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                queryCollect(true);
            }
        });

        collectRecyclerView = (RecyclerView) findViewById(R.id.collectRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        collectRecyclerView.setLayoutManager(manager);
        collectGoodsAdapter = new CollectGoodsAdapter(this, goodsList);
        collectRecyclerView.setAdapter(collectGoodsAdapter);

        promptDialog.showLoading("请稍后...");
        // Registered before the first query and unregistered in onDestroy. A collect broadcast
        // reloads the list from page 1, as a refresh does.
        registerReceiver(broadcastReceiver, MsgHelper.collectFilter());
        queryCollect(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.medical.imaction_collect".equals(action)) {
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryCollect(false);
            }
        }
    };

    /**
     * The request body sends type 0 with the current page and size. isMore chooses between
     * replacing the list and appending to it, and it also decides which indicator is closed when
     * the request finishes.
     */
    private void queryCollect(boolean isMore) {
        JSONObject reqObject = new JSONObject();
        reqObject.put("type", 0);
        reqObject.put("page", page);
        reqObject.put("size", size);

        new HttpStringClient<CollectResult.Result>().post(this, "collect/queryCollectList", reqObject.toJSONString(), new RespListener<CollectResult.Result>() {
            @Override
            public void onSuccess(Integer code, String message, CollectResult.Result result) {
                promptDialog.dismiss();
                // A first load or refresh replaces the whole list.
                if (!isMore) {
                    goodsList.clear();
                    goodsList.addAll(result.getCollectList());
                    refreshCollectGoodsUI(goodsList);
                    refreshLayout.finishRefresh();
                    // A first page shorter than size means no more pages, so load-more is turned
                    // off. For example, with size 10 and 7 goods returned, the list shows 7 and
                    // pulling up does nothing.
                    if (goodsList.size() < size) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent page ends paging and leaves the current list unchanged.
                    if (result.getCollectList() == null || result.getCollectList().size() == 0) {
                        ToastUtils.showMessage(AtyGoodsCollect.this, "没有更多数据了");
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    goodsList.addAll(result.getCollectList());
                    refreshCollectGoodsUI(goodsList);
                    refreshLayout.finishLoadMore();
                    NSLog.d(Log.ERROR, "请求的goodsList--" + JSON.toJSONString(result.getCollectList()));
                }
            }

            @Override
            public void onFailure(String message) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, message);
                if (isMore) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, CollectResult.Result.class);
    }

    /**
     * Passes the shared list to the adapter again so it redraws after each change.
     */
    private void refreshCollectGoodsUI(List<GoodsObj> goodsList) {
        collectGoodsAdapter.setData(goodsList);
    }

}
