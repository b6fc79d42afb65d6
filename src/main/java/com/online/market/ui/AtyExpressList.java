/*
 * Shows the tracking steps for one shipment, found by the "shipSn" and "shipChannel" intent
 * extras. initView sets up a vertical list with an adapter over an empty list, shows a loading
 * dialog and sends one request to order/expressList. On success the returned list is handed to the
 * adapter; on failure an error is shown and the list stays empty. refreshLayout is looked up but
 * gets no listeners in this class.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.ExpressAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.Traces;
import com.online.market.net.HttpArrayClient;
import com.online.market.net.RespArrayListener;
import com.online.market.util.NSLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyExpressList extends BaseActivity {
    PromptDialog promptDialog;
    RecyclerView expressListRecyclerView;
    ExpressAdapter expressAdapter;
    List<Traces> aList = new ArrayList<>();
    String shipSn;
    String shipChannel;
    RefreshLayout refreshLayout;//刷新加载控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_express_list);
        initView();
    }

    private void initView() {
        setToolBarTitle("快递跟踪");
        hideDisplayShowTitle();
        showBackBtn();
        // Both extras are null if they are missing, and they are sent as they stand.
        shipChannel = getIntent().getStringExtra("shipChannel");
        shipSn = getIntent().getStringExtra("shipSn");
        promptDialog = new PromptDialog(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        expressListRecyclerView = (RecyclerView) findViewById(R.id.expressListRecyclerView);
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expressListRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts on the empty aList. After the request, the adapter gets the list from the
        // response instead.
        expressAdapter = new ExpressAdapter(this, aList);
        expressListRecyclerView.setAdapter(expressAdapter);
        promptDialog.showLoading("请稍后...");
        // Runs once, when the screen is created; nothing in this class requests the list again.
        queryExpressList();
    }

    private void queryExpressList() {
        JSONObject requestJson = new JSONObject();
        requestJson.put("shipSn", shipSn);
        requestJson.put("shipChannel", shipChannel);
        HttpArrayClient<Traces> client = new HttpArrayClient<>();
        client.post(this, "order/expressList", requestJson.toJSONString(), new RespArrayListener<Traces>() {
            @Override
            public void onSuccess(Integer code, String msg, List<Traces> data) {
                promptDialog.dismiss();
                // The field is pointed at the list from the response rather than refilled, and
                // setData passes that new list to the adapter.
                aList = data;
                refreshTracesListUI(aList);
            }

            @Override
            public void onFailure(String str) {
                // The dialog switches to an error, and the list keeps its empty starting content.
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, str);
            }
        }, Traces.class);
    }

    /**
     * 刷新列表UI
     *
     * @param aList 物流轨迹列表
     */
    private void refreshTracesListUI(List<Traces> aList) {
        expressAdapter.setData(aList);
    }

}
