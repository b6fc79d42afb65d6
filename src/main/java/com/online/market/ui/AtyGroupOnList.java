/*
 * Shows group-buy items in a RecyclerView with pull-to-refresh and load-more paging, driven by the
 * inherited page and size fields. initView sets up the refresh layout and an adapter over aList,
 * shows a loading dialog and requests the first page. queryGroupOnList posts page and size through
 * an array client that returns the items directly as a list. A fresh load replaces aList and a
 * load-more appends to it; load-more is disabled after a short first page or an empty later page.
 * On failure, an error is shown and a load-more gives back its page.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.GroupGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.response.HomeResult;
import com.online.market.net.HttpArrayClient;
import com.online.market.net.RespArrayListener;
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
 * 拼团商品列表
 */
public class AtyGroupOnList extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the brand list layout, so the RecyclerView is found under brandListRecyclerView.
        setContentView(R.layout.aty_brand_list);
        initView();
    }

    RecyclerView groupOnListRecyclerView;
    RefreshLayout refreshLayout;
    PromptDialog promptDialog;
    /**
     * Shared between the adapter and the request callbacks: refresh clears and refills it, and
     * load-more appends to it.
     */
    List<HomeResult.Result.GroupOn> aList = new ArrayList<HomeResult.Result.GroupOn>();
    GroupGoodsAdapter groupGoodsAdapter;

    private void initView() {
        setToolBarTitle("团购优惠");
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
                // Returns to the first page and re-enables load-more, which an earlier short or
                // empty page may have disabled.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryGroupOnList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载事件
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; a failure takes it back.
                page++;
                queryGroupOnList(true);
            }
        });

        groupOnListRecyclerView = (RecyclerView) findViewById(R.id.brandListRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupOnListRecyclerView.setLayoutManager(layoutManager);
        groupGoodsAdapter = new GroupGoodsAdapter(this, aList);
        // 设置界面
        groupOnListRecyclerView.setAdapter(groupGoodsAdapter);
        // Stays on screen until the first response, which dismisses it or replaces it with an
        // error.
        promptDialog.showLoading("请稍后...");

        queryGroupOnList(false);
    }

    /**
     * 查询拼团商品
     */
    private void queryGroupOnList(boolean ismore) {
        JSONObject jobj = new JSONObject();
        jobj.put("page", page);
        jobj.put("size", size);

        // HttpArrayClient returns a List of GroupOn directly, unlike the wrapped result objects
        // that other screens receive.
        new HttpArrayClient<HomeResult.Result.GroupOn>().post(this, "groupOn/queryGroupOnRulesList", jobj.toJSONString(), new RespArrayListener<HomeResult.Result.GroupOn>() {
            @Override
            public void onSuccess(Integer code, String message, List<HomeResult.Result.GroupOn> groupOnList) {
                promptDialog.dismiss();
                if (!ismore) {
                    aList.clear();
                    // The list is cleared first, so a refresh never keeps rows from before.
                    aList.addAll(groupOnList);
                    refreshGroupOnListUI(aList);
                    refreshLayout.finishRefresh();
                    // A first page shorter than size disables load-more. With size 10, four
                    // results stop paging, while ten results leave it open for the next page.
                    if (aList.size() < size) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent page ends paging with a toast.
                    if (groupOnList ==null || groupOnList.size() == 0) {
                        ToastUtils.showMessage(AtyGroupOnList.this,"没有更多数据了");
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        // Non-empty later pages are appended and the whole list is handed back to
                        // the adapter.
                        aList.addAll(groupOnList);
                        refreshGroupOnListUI(aList);
                        refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                // The loading dialog becomes an error message. For a load-more, the page goes back
                // by one so the next pull retries the same page.
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR,error);
                if (ismore) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }



        }, HomeResult.Result.GroupOn.class);



    }

    /**
     * 刷新团购列表UI
     */
    private void refreshGroupOnListUI(List<HomeResult.Result.GroupOn> list) {
        // Hands the shared list to the adapter, which refreshes its rows from it.
        groupGoodsAdapter.setData(list);
    }
}
