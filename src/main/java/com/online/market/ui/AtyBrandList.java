/*
 * Lists brands in a vertical, paged list with pull-to-refresh and load-more. initView wires the
 * refresh layout and adapter, then issues the first request through queryBrandList. The callback
 * of queryBrandList replaces aList on a first load or refresh and appends to it on load more. page
 * and size are inherited from BaseActivity; the two listeners move page before each call, and a
 * failed load more rolls it back.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.BrandListAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.response.BrandResult;
import com.online.market.common.response.HomeResult;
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

/*
品牌直供列表
 */
public class AtyBrandList  extends BaseActivity {

    PromptDialog promptDialog;
    RefreshLayout refreshLayout;
    RecyclerView brandListRecyclerView;
    BrandListAdapter brandListAdapter;
    /**
     * Brands shown by the adapter. The same instance is passed to the adapter at construction and
     * again on every update.
     */
    List<HomeResult.Result.Brand> aList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_brand_list);
        initView();
    }

    private void initView() {
        setToolBarTitle("品牌商直供");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh returns to page 1 and turns load-more back on, since a short or empty
                // page may have disabled it.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryBrandList(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so the query asks for the next page, and
                // onFailure decrements it again.
                page++;
                queryBrandList(true);
            }
        });

        brandListRecyclerView = findViewById(R.id.brandListRecyclerView);
        LinearLayoutManager brandListLayoutManager = new LinearLayoutManager(this);
        brandListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brandListRecyclerView.setLayoutManager(brandListLayoutManager);
        brandListAdapter = new BrandListAdapter(this, aList);
        brandListRecyclerView.setAdapter(brandListAdapter);

        // The loading dialog is shown for the initial request only, and the success callback
        // dismisses it.
        promptDialog.showLoading("请稍后...");
        queryBrandList(false);
    }

    /**
     * Posts page and size as a JSON body to brand/queryBrandList. isMore decides whether the
     * result replaces aList or extends it.
     */
    private void queryBrandList(boolean isMore) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("size", size);

        new HttpStringClient<BrandResult.Result>().post(this, "brand/queryBrandList", jsonObject.toJSONString(), new RespListener<BrandResult.Result>() {
            @Override
            public void onSuccess(Integer code, String message, BrandResult.Result result) {
                promptDialog.dismiss();
                if (!isMore) {
                    aList.clear();
                    aList.addAll(result.getBrandList());
                    refreshBrandListUI(aList);
                    refreshLayout.finishRefresh();
                    // A first page with fewer brands than size means the list is complete. For
                    // example, 4 brands with size 10 disables load-more until the next refresh.
                    if (aList.size() < size) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent page means the end of the list. The footer is closed and
                    // load-more is turned off until the next refresh.
                    if (result.getBrandList() == null || result.getBrandList().size() == 0) {
                        ToastUtils.showMessage(AtyBrandList.this, "没有更多数据了");
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        aList.addAll(result.getBrandList());
                        refreshBrandListUI(aList);
                        refreshLayout.finishLoadMore();
                        NSLog.d(Log.ERROR, "请求的BrandList--" + JSON.toJSONString(result.getBrandList()));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, message);
                // On a failed load more, page goes back to the last page that loaded, so a retry
                // requests the same page. A failed refresh only stops the header animation.
                if (isMore) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, BrandResult.Result.class);
    }

    /**
     * Hands the adapter the same list it already holds, after aList has changed.
     */
    private void refreshBrandListUI(List<HomeResult.Result.Brand> list) {
        brandListAdapter.setData(list);
    }
}
