/*
 * Builds the market home screen: a vertical list with pull-to-refresh, whose rows are rebuilt from
 * each response to the "home/index" POST request. initView wires up the views and the adapter,
 * then shows a loading prompt and sends the first request. Every pull on the refresh header sends
 * the same request again. Both response callbacks dismiss the prompt and end the refresh
 * animation. On code 0, refreshUI refills aList, the list given to the adapter at construction,
 * and then passes the whole result to the adapter. Tapping the search text opens the goods search
 * screen.
 */
package com.online.market.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.HomeAdapter;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.response.HomeResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.ui.AtySearchGoodsList;
import com.online.market.util.DeviceInfoUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 说明：首页
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Search entry; refreshUI replaces its text with the server's default keyword when that
     * keyword is non-empty.
     */
    TextView searchBtn;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Shows the spinner for the first load and an error message when a request fails or returns a
     * non-zero code.
     */
    PromptDialog promptDialog;
    /**
     * Row list passed to HomeAdapter in initView; refreshUI clears and refills this same list in
     * place rather than assigning a new one.
     */
    List<HomeBase> aList = new ArrayList<HomeBase>();
    HomeAdapter homeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aty_home, null);

        // initView also sends the first request, so loading starts as soon as the view is created.
        initView(view);

        return  view;
    }

    private void initView(View view) {
        searchBtn = view.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);

        promptDialog = new PromptDialog(getActivity());

        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = view.findViewById(R.id.recyclerView);

        // 设置布局管理器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vertical layout, so rows stack top to bottom in the order refreshUI adds them to aList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Screen width and height in pixels, passed to the adapter's constructor.
        int w = DeviceInfoUtil.getWidthPixels(getActivity());
        int h = DeviceInfoUtil.getHeightPixels(getActivity());
        // 设置适配器
        homeAdapter = new HomeAdapter(getActivity(), aList, w, h);
        recyclerView.setAdapter(homeAdapter);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);//刷新头全屏拖动,与内容偏移"动画"

        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);
        // Each pull-down reruns reqHomeData; the callbacks call finishRefresh to stop the header
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reqHomeData();
            }
        });
        // A footer is set, but load-more is disabled, so only pull-down refresh triggers new
        // requests.
        refreshLayout.setEnableLoadMore(false);

        // The loading prompt is shown only before the first request; pulls rely on the header
        // animation, and both callbacks dismiss the prompt either way.
        promptDialog.showLoading("加载中...");
        reqHomeData();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.searchBtn:
                openActivity(AtySearchGoodsList.class);
                break;
        }
    }

    private void reqHomeData() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object as the body; the last argument is the class the response data
        // is parsed into.
        new HttpStringClient<HomeResult.Result>().post(getActivity(), "home/index", jsonObject.toJSONString(), new RespListener<HomeResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, HomeResult.Result data) {
                promptDialog.dismiss();
                // Checked for null before finishRefresh, because the callback may arrive when no
                // refresh layout is held.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Only code 0 counts as success; any other code leaves the current rows unchanged
                // and shows an error.
                if (code == 0) {
                    refreshUI(data);
                }else {
                    promptDialog.showError("获取失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                promptDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                promptDialog.showError("获取失败");
            }
        }, HomeResult.Result.class);
    }

    /**
     * Rebuilds the row list in a fixed order: header codes first, then optional group-on rows,
     * fixed sections, and recommended-goods rows. The adapter receives the full result through
     * setData only after the list is complete.
     */
    private void refreshUI(HomeResult.Result data) {
        // 搜索的关键字
        String defaultKeyword = data.getDefaultKeyword();
        if (!TextUtils.isEmpty(defaultKeyword)) {
            searchBtn.setText(defaultKeyword);
        }

        // Clearing first keeps rows from piling up when the user refreshes repeatedly.
        aList.clear();

        aList.add(new HomeBase(3));
        aList.add(new HomeBase(4));
        aList.add(new HomeBase(5));

        // The group-on rows are added only when that list is non-null and non-empty. With no
        // group-on data the fixed rows are 3,4,5,13,-1,10,-1,9 (eight entries); with group-on
        // data, 34 and -1 go after 5, giving ten.
        if (data.getGroupOnList() != null && data.getGroupOnList().size() > 0) {
            aList.add(new HomeBase(34));
            aList.add(new HomeBase(-1));
        }

        aList.add(new HomeBase(13));
        aList.add(new HomeBase(-1));

        aList.add(new HomeBase(10));
        aList.add(new HomeBase(-1));

        aList.add(new HomeBase(9));

        // For n recommended items, where n is 1 to 5, the first n items go to setRecData1 through
        // setRecData n and row codes 14 through 13+n are appended. For example, 3 items set data 1
        // to 3 and add rows 14,15,16. Any other size adds no such rows and sets no recommended
        // data.
        if (data.getRecGoodsList().size() == 1) {
            HomeResult.Result.RecGoods recGoods = data.getRecGoodsList().get(0);
            homeAdapter.setRecData1(recGoods);
            aList.add(new HomeBase(14));
        }else if (data.getRecGoodsList().size() == 2) {
            HomeResult.Result.RecGoods recGoods = data.getRecGoodsList().get(0);
            homeAdapter.setRecData1(recGoods);
            aList.add(new HomeBase(14));
            HomeResult.Result.RecGoods recGoods2 = data.getRecGoodsList().get(1);
            homeAdapter.setRecData2(recGoods2);
            aList.add(new HomeBase(15));
        }else if (data.getRecGoodsList().size() == 3) {
            HomeResult.Result.RecGoods recGoods = data.getRecGoodsList().get(0);
            homeAdapter.setRecData1(recGoods);
            aList.add(new HomeBase(14));
            HomeResult.Result.RecGoods recGoods2 = data.getRecGoodsList().get(1);
            homeAdapter.setRecData2(recGoods2);
            aList.add(new HomeBase(15));
            HomeResult.Result.RecGoods recGoods3 = data.getRecGoodsList().get(2);
            homeAdapter.setRecData3(recGoods3);
            aList.add(new HomeBase(16));
        }else if (data.getRecGoodsList().size() == 4) {
            HomeResult.Result.RecGoods recGoods = data.getRecGoodsList().get(0);
            homeAdapter.setRecData1(recGoods);
            aList.add(new HomeBase(14));
            HomeResult.Result.RecGoods recGoods2 = data.getRecGoodsList().get(1);
            homeAdapter.setRecData2(recGoods2);
            aList.add(new HomeBase(15));
            HomeResult.Result.RecGoods recGoods3 = data.getRecGoodsList().get(2);
            homeAdapter.setRecData3(recGoods3);
            aList.add(new HomeBase(16));
            HomeResult.Result.RecGoods recGoods4 = data.getRecGoodsList().get(3);
            homeAdapter.setRecData4(recGoods4);
            aList.add(new HomeBase(17));
        }else if (data.getRecGoodsList().size() == 5) {
            HomeResult.Result.RecGoods recGoods = data.getRecGoodsList().get(0);
            homeAdapter.setRecData1(recGoods);
            aList.add(new HomeBase(14));
            HomeResult.Result.RecGoods recGoods2 = data.getRecGoodsList().get(1);
            homeAdapter.setRecData2(recGoods2);
            aList.add(new HomeBase(15));
            HomeResult.Result.RecGoods recGoods3 = data.getRecGoodsList().get(2);
            homeAdapter.setRecData3(recGoods3);
            aList.add(new HomeBase(16));
            HomeResult.Result.RecGoods recGoods4 = data.getRecGoodsList().get(3);
            homeAdapter.setRecData4(recGoods4);
            aList.add(new HomeBase(17));
            HomeResult.Result.RecGoods recGoods5 = data.getRecGoodsList().get(4);
            homeAdapter.setRecData5(recGoods5);
            aList.add(new HomeBase(18));
        }

        // 设置适配器
        homeAdapter.setData(data);
    }
}
