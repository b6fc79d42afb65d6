/*
 * Shows goods for a category tag with a shopping-cart button whose badge tracks the number of
 * items bought. onCreate reads the tag from the intent, wires the cart button and builds the list
 * in initView. It then registers a broadcast receiver and seeds the badge from the stored count,
 * and onDestroy unregisters the receiver. The list content is parsed from the bundled
 * jsonData.categoryMoreData string. The refresh and load-more handlers only finish their
 * animations after a delay, without reloading anything.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.CategoryGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Carousel;
import com.online.market.common.entity.CategoryGoods;
import com.online.market.net.HttpArrayClient;
import com.online.market.net.RespArrayListener;
import com.online.market.util.NSLog;
import com.online.market.util.jsonData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyCategoryGoods extends BaseActivity {

    PromptDialog promptDialog;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CategoryGoodsAdapter categoryGoodsAdapter;
    List<CategoryGoods.Result> aList = new ArrayList<>();
    public FloatingActionButton shopCart;
    TextView buyGoodsNum;
    /**
     * tagCode and tagName come from the intent extras of the same names, and tagName becomes the
     * toolbar title.
     */
    String tagCode;
    String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_category_more_goods);

        tagCode = getIntent().getStringExtra("tagCode");
        tagName = getIntent().getStringExtra("tagName");

        setToolBarTitle(tagName);
        hideDisplayShowTitle();
        showBackBtn();

        shopCart = findViewById(R.id.fab);
        shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AtyShoppingCart.class);
            }
        });
        // initView must run before setGoodsNum and before the receiver is registered, because
        // initView looks up buyGoodsNum and both of those paths write to that view.
        initView();

        // The receiver stays registered from onCreate until onDestroy, so badge updates still
        // arrive while another screen is on top.
        registerReceiver(broadcastReceiver, MsgHelper.shoppingCardFilter());

        // Seeds the badge with the current stored count so it is correct before any broadcast
        // arrives.
        setGoodsNum(Master.getInstance().dbCoreData.getBuyNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action updates the badge. A missing num extra counts as 0, which hides the
            // badge.
            if ("com.medical.imaction_shopping_card".equals(action)) {
                int num = intent.getIntExtra("num", 0);
                setGoodsNum(num);
            }
        }
    };

    /**
     * Any positive count is shown and zero or negative hides the badge. A count of 3 shows "3",
     * while 0 removes the badge.
     */
    private void setGoodsNum(int num) {
        if (num > 0) {
            buyGoodsNum.setVisibility(View.VISIBLE);
            buyGoodsNum.setText(String.valueOf(num));
        } else {
            buyGoodsNum.setVisibility(View.GONE);
        }
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        buyGoodsNum = findViewById(R.id.buyGoodsNum);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryGoodsAdapter = new CategoryGoodsAdapter(this, aList);
        recyclerView.setAdapter(categoryGoodsAdapter);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(android.R.color.holo_green_light, android.R.color.holo_green_dark);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // No data is reloaded here. The header is simply closed 1500 ms later through the
                // layout's message queue.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NSLog.d(Log.ERROR, "刷新了。。。。");
                        refreshLayout.finishRefresh();
                    }
                }, 1500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Like refresh, this only closes the footer after 1500 ms and adds no items.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NSLog.d(Log.ERROR, "加载。。。。");
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });

        initData();
    }

    /**
     * Content comes from a bundled JSON string parsed with fastjson into CategoryGoods, and its
     * result list goes to the adapter.
     */
    private void initData() {
        CategoryGoods categoryGoods = JSON.parseObject(jsonData.categoryMoreData, CategoryGoods.class);
        categoryGoodsAdapter.setData(categoryGoods.getResult());
    }

    /*
    设置主题颜色
     */
    private void setThemeColor(@ColorRes int primaryColorId, @ColorRes int statusBarColorId) {
        // This two-argument version uses the refreshLayout field and pairs the primary color with
        // white.
        refreshLayout.setPrimaryColorsId(primaryColorId, android.R.color.white);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version
            // check. Older devices keep their default status bar.
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, statusBarColorId));
        }
    }


    /*
    请求轮播数据
     */
    private void executeReq() {
        // Posts an empty JSON object to ad/homeCarousel. On code 0 the dialog is dismissed and the
        // carousel list is sent to handler as message 0.
        promptDialog.showLoading("正在获取...");
        JSONObject jsonObject = new JSONObject();

        new HttpArrayClient<Carousel>()
                .post(this, "ad/homeCarousel", jsonObject.toJSONString(), new RespArrayListener<Carousel>() {
                    @Override
                    public void onSuccess(Integer code, String message, List<Carousel> result) {
                        if (code == 0) {
                            promptDialog.dismiss();
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        NSLog.d(Log.ERROR, "获取失败-->" + message);
                        promptDialog.showError("获取失败");
                    }
                }, Carousel.class);
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread building the
     * activity, which is the main thread. handleMessage reads neither what nor obj and only
     * empties aList.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            aList.clear();
        }
    };
}
