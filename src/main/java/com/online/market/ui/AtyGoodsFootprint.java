/*
 * Lists the user's browsed goods, known here as footprints, in a RecyclerView with pull-to-refresh
 * and load-more paging driven by the inherited page and size fields. initView sets up the refresh
 * layout and an adapter over footprintVoList, shows a loading dialog, registers for collect
 * broadcasts and requests page 1. queryFootprint posts page and size; a fresh load replaces the
 * list and a load-more appends to it. Load-more is turned off once a page comes back short or
 * empty, and it is turned back on by refresh or by a collect broadcast. The receiver is
 * unregistered in onDestroy.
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

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.FootprintGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.response.FootprintResult;
import com.online.market.common.vo.FootprintVo;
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

/**
 * 商品足迹
 */
public class AtyGoodsFootprint extends BaseActivity {

    /**
     * The adapter is built over this list instance and is passed it again after every change.
     */
    List<FootprintVo> footprintVoList = new ArrayList<FootprintVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the collect screen's layout, which supplies refreshLayout and
        // collectRecyclerView.
        setContentView(R.layout.aty_collect);
        initView();
    }

    RecyclerView collectRecyclerView;
    FootprintGoodsAdapter footprintGoodsAdapter;
    RefreshLayout refreshLayout;
    PromptDialog promptDialog;
    private void initView() {
        setToolBarTitle("我的足迹");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新事件
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Returns to the first page and re-enables load-more, because an earlier short or
                // empty page may have disabled it.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryFootprint(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载事件
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; onFailure takes it back so a retry asks
                // for the same page.
                page++;
                queryFootprint(true);
            }
        });

        collectRecyclerView = (RecyclerView) findViewById(R.id.collectRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectRecyclerView.setLayoutManager(layoutManager);
        footprintGoodsAdapter = new FootprintGoodsAdapter(this, footprintVoList);
        // 设置界面
        collectRecyclerView.setAdapter(footprintGoodsAdapter);

        // The loading dialog is dismissed in onSuccess or replaced by an error in onFailure.
        promptDialog.showLoading("请稍后...");
        // Collect broadcasts reload the list from page 1. This registration is paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, MsgHelper.collectFilter());
        queryFootprint(false);

    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the collect broadcast with the same reset as pull-to-refresh: page 1,
            // load-more re-enabled, list replaced.
            if ("com.medical.imaction_collect".equals(intent.getAction())) {
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryFootprint(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * ismore chooses append versus replace and decides which refresh indicator to finish.
     */
    private void queryFootprint(boolean ismore) {
        JSONObject jobj = new JSONObject();
        jobj.put("page",page);
        jobj.put("size",size);

        new HttpStringClient<FootprintResult.Result>().post(this, "footprint/queryFootprintList",jobj.toJSONString(),new RespListener<FootprintResult.Result>() {
            @Override
            public void onSuccess(Integer code, String message, FootprintResult.Result result) {
                promptDialog.dismiss();
                if (!ismore) {
                    // A fresh load clears the list before adding the new results, so refreshing
                    // never leaves duplicate entries.
                    footprintVoList.clear();
                    footprintVoList.addAll(result.getFootprintList());
                    refreshFootprintUI(footprintVoList);
                    refreshLayout.finishRefresh();
                    // A first page shorter than size means no more pages. With size 10, seven
                    // results disable load-more. Exactly ten keep it enabled, and an empty next
                    // page then ends paging.
                    if (footprintVoList.size()<size) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent next page ends paging.
                    if (result.getFootprintList()==null || result.getFootprintList().size() == 0) {
                        ToastUtils.showMessage(AtyGoodsFootprint.this,"没有更多数据了");
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        // Results are appended to the same list the adapter was built on, then
                        // handed back to it.
                        footprintVoList.addAll(result.getFootprintList());
                        refreshFootprintUI(footprintVoList);
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Replaces the loading dialog with an error, finishes the indicator and takes back
                // the page a failed load-more advanced.
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR,error);
                if (ismore) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, FootprintResult.Result.class);




    }
    private void refreshFootprintUI(List<FootprintVo> list) {
        // Passes the list to the adapter; the adapter decides how it refreshes the rows.
        footprintGoodsAdapter.setData(list);
    }
}
