/*
 * Lists the user's orders under five tabs, where showType 0 to 4 selects all, unpaid, unsent,
 * unreceived or uncommented orders. Each load posts page, size and showType to "order/list"; a
 * refresh or tab change starts at page 1 and replaces aList, while load-more increments offset and
 * appends to it. The tab clicks, the refresh-layout listeners, the network callback and a
 * broadcast receiver all share offset, showType and aList. The receiver is registered in initView
 * and unregistered in onDestroy; an order action reloads the current tab from page 1, and a
 * pay-success action closes the screen.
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
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.MyOrderAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.response.OrderGoodsResult;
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
 * 功    能：我的订单
 */

public class AtyMyOrder extends BaseActivity implements View.OnClickListener {
    TextView all_btn;
    TextView un_pay_btn;
    TextView un_send_btn;
    TextView un_receive_btn;
    TextView un_comment_btn;
    RecyclerView orderRecyclerView;
    MyOrderAdapter myOrderAdapter;
    /**
     * Holds every page loaded so far for the current tab; a non-load-more success clears and
     * refills it.
     */
    List<OrderGoodsResult> aList;
    /**
     * Buttons are added in showType order, so index i in this list is the tab for showType i.
     */
    List<TextView> tvList;
    PromptDialog promptDialog;
    RefreshLayout refreshLayout;
    int showType; //0全部订单，1待付款，2待发货，3待收货，4待评价

    /**
     * The 1-based page number sent as "page". It is set back to 1 before each fresh load, raised
     * before load-more, and lowered again when load-more fails, so a retry asks for the same page.
     */
    int offset = 1;
    /**
     * The page size sent as "size"; a first page holding fewer than this many orders turns
     * load-more off.
     */
    int limit = 10;

    /**
     * Both lists exist before onCreate, so initView can fill tvList and hand aList to the adapter.
     */
    public AtyMyOrder() {
        aList = new ArrayList<>();
        tvList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_order);
        initView();

    }

    private void initView() {
        // broadcastReceiver is set by its field initializer before onCreate runs, so a non-null
        // receiver is registered here.
        registerReceiver(broadcastReceiver, MsgHelper.orderFilter());
        setToolBarTitle("我的订单");
        hideDisplayShowTitle();
        showBackBtn();
        showType = getIntent().getIntExtra("showType", 0);
        promptDialog = new PromptDialog(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //设置 Header 为 贝塞尔雷达 样式
        //设置 Footer 为 球脉冲 样式
        refreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more has to be re-enabled here because a short first page or an empty
                // load-more page turns it off.
                offset = 1;
                refreshlayout.setEnableLoadMore(true);
                queryOrder(false, showType);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so queryOrder sends the next page; onFailure undoes
                // this.
                offset++;
                queryOrder(true, showType);
            }
        });

        all_btn = (TextView) findViewById(R.id.all_btn);
        un_pay_btn = (TextView) findViewById(R.id.un_pay_btn);
        un_send_btn = (TextView) findViewById(R.id.un_send_btn);
        un_receive_btn = (TextView) findViewById(R.id.un_receive_btn);
        un_comment_btn = (TextView) findViewById(R.id.un_comment_btn);


        all_btn.setOnClickListener(this);
        un_pay_btn.setOnClickListener(this);
        un_send_btn.setOnClickListener(this);
        un_receive_btn.setOnClickListener(this);
        un_comment_btn.setOnClickListener(this);

        tvList.add(all_btn);
        tvList.add(un_pay_btn);
        tvList.add(un_send_btn);
        tvList.add(un_receive_btn);
        tvList.add(un_comment_btn);

        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);
        myOrderAdapter = new MyOrderAdapter(this, aList);
        orderRecyclerView.setAdapter(myOrderAdapter);

        initData(showType);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        // Every listed tab resets offset to 1; an id not listed keeps the current showType and
        // offset but still reloads below.
        switch (view.getId()) {
            case R.id.all_btn:
                showType = 0;
                offset = 1;
                break;
            case R.id.un_pay_btn:
                showType = 1;
                offset = 1;
                break;
            case R.id.un_send_btn:
                showType = 2;
                offset = 1;
                break;
            case R.id.un_receive_btn:
                showType = 3;
                offset = 1;
                break;
            case R.id.un_comment_btn:
                showType = 4;
                offset = 1;
                break;
        }

        if (orderRecyclerView != null) {
            orderRecyclerView.scrollToPosition(0);
        }

        // Reloads the chosen tab from the page just set, replacing aList.
        initData(showType);
    }

    /**
     * Sends page offset as a fresh, non-load-more load, so callers set offset first: onClick and
     * the receiver set it to 1, and initView relies on its default of 1.
     */
    private void initData(int showType) {
        setClick(showType);

        refreshLayout.setEnableLoadMore(true);
        promptDialog.showLoading("请稍后...");
        queryOrder(false, showType);

    }

    private void setClick(int showType) {
        for (int i = 0; i < tvList.size(); i++) {
            // The tab at index showType gets colour _20c786 and the rest get _999999; for example,
            // showType 2 highlights un_send_btn.
            if (showType == i) {
                tvList.get(i).setTextColor(getResources().getColor(R.color._20c786));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color._999999));
            }
        }
    }


    /**
     * 获取我的订单信息
     *
     * @param isLoadMore 是否为加载更多
     * @param showType   订单类型
     */
    private void queryOrder(boolean isLoadMore, int showType) {
        JSONObject object = new JSONObject();
        // E.g. the first load-more after a fresh load sends
        // {"page":2,"size":10,"showType":showType}.
        object.put("page", offset);
        object.put("size", limit);
        object.put("showType", showType);
        new HttpArrayClient<OrderGoodsResult>().post(this, "order/list", object.toJSONString(), new RespArrayListener<OrderGoodsResult>() {
            @Override
            public void onSuccess(Integer code, String msg, List<OrderGoodsResult> result) {
                // The dialog is dismissed on every success, including load-more calls where
                // initData never showed it.
                promptDialog.dismiss();
                NSLog.d(Log.ERROR, JSON.toJSONString(result));

                if (!isLoadMore) {
                    aList.clear();
                    aList.addAll(result);
                    refreshCollectGoodsUI(aList);
                    refreshLayout.finishRefresh();
                    // E.g. 7 orders with limit 10 means there is no further page, so load-more is
                    // disabled.
                    if (aList.size() < limit) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // Only an empty or absent page ends paging here. A non-empty page shorter than
                    // limit is appended and leaves load-more on.
                    if (result == null || result.size() == 0) {
                        ToastUtils.showMessage(AtyMyOrder.this, "没有更多数据了");
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        aList.addAll(result);
                        refreshCollectGoodsUI(aList);
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, msg);
                // Only the load-more branch moved offset, so only it is rolled back; the matching
                // finish call stops the spinner for this request.
                if (isLoadMore) {
                    offset--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, OrderGoodsResult.class);
    }

    private void refreshCollectGoodsUI(List<OrderGoodsResult> result) {
        // The whole accumulated list is passed, not just the newest page.
        myOrderAdapter.setData(result);
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Starts the current tab again from page 1.
            if ("com.medical.imaction_order".equals(action)) {
                offset = 1;
                initData(showType);
            } else if ("com.medical.im.ACTION_PAY_SUCCESS".equals(action)) {
                //关闭本界面
                AtyMyOrder.this.finish();
            }
        }
    };
}
