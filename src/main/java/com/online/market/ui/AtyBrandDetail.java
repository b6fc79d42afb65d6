/*
 * Shows one brand's header and a paged, two-column grid of its goods. initView reads the Brand
 * passed in the intent, sets up pull-to-refresh and load-more, and starts the first query. Every
 * query goes through queryGoodsByBrandId. Its callback either replaces goodsList on a first load
 * or refresh, or appends to it on load more. The page counter and size, inherited from
 * BaseActivity, are shared by both listeners and the callback, so each listener sets page before
 * it queries.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.BrandGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.HomeResult;
import com.online.market.common.response.SubCategoryResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.view.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyBrandDetail extends BaseActivity {

    PromptDialog promptDialog;
    RefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter. It is cleared and refilled, or appended to, in place
     * and then handed to the adapter again.
     */
    List<GoodsObj> goodsList = new ArrayList<>();
    BrandGoodsAdapter brandGoodsAdapter;

    RecyclerView brandGoodsRecyclerView;
    ImageView brand_detail_img;
    TextView brand_detail_name;

    /**
     * Copied from brand in initView and sent as brandId in every goods query.
     */
    int brandId;
    HomeResult.Result.Brand brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_brand_detail);
        initView();
    }

    private void initView() {
        setToolBarTitle("品牌详情商");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(this);
        brand_detail_img = findViewById(R.id.brand_detail_img);
        brand_detail_name = findViewById(R.id.brand_detail_name);

        // The caller must put a serializable Brand under the key "brand", because its id and
        // picture URL are read from it directly.
        brand = (HomeResult.Result.Brand) getIntent().getSerializableExtra("brand");
        this.brandId = brand.getId();
        // The name label keeps its layout text when the brand name is null or empty.
        if(!TextUtils.isEmpty(brand.getName())){
            brand_detail_name.setText(brand.getName());
        }

        ImgHelper.startNetWork(brand.getPicUrl(), 0, brand_detail_img, true, true, false);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(refreshLayout, R.color.colorPrimary, R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and re-enables load-more, which an earlier short or
                // empty page may have switched off.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryGoodsByBrandId(brandId, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and onFailure steps it back. For
                // example, a failed page 3 leaves page at 2, so the next pull asks for page 3
                // again.
                page++;
                queryGoodsByBrandId(brandId, true);
            }
        });

        brandGoodsRecyclerView = findViewById(R.id.brandGoodsRecyclerView);
        // Two columns, and the spacing decoration is given the same span count of 2.
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(this, 2);
        brandGoodsRecyclerView.setLayoutManager(goodsLayoutManager);
        brandGoodsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
        brandGoodsAdapter = new BrandGoodsAdapter(this, goodsList);
        brandGoodsRecyclerView.setAdapter(brandGoodsAdapter);

        // The loading dialog is shown only for this first query. onSuccess dismisses it, and
        // onFailure replaces it with an error.
        promptDialog.showLoading("请稍后...");
        queryGoodsByBrandId(brandId, false);
    }

    /**
     * isMore picks the merge rule in the callback: false replaces goodsList and true appends to
     * it. The request body carries brandId, page and size as JSON.
     */
    private void queryGoodsByBrandId(Integer id, boolean isMore) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", id);
        jsonObject.put("page", page);
        jsonObject.put("size", size);

        new HttpStringClient<SubCategoryResult.Result>()
                .post(this, "goods/queryGoodsByBrandId", jsonObject.toJSONString(), new RespListener<SubCategoryResult.Result>() {
                    @Override
                    public void onSuccess(Integer code, String message, SubCategoryResult.Result result) {
                        promptDialog.dismiss();
                        if (!isMore) {
                            goodsList.clear();
                            goodsList.addAll(result.getGoodsList());
                            refreshCategoryGoodsUI(goodsList);
                            refreshLayout.finishRefresh();
                            // A first page shorter than size means nothing further exists, so
                            // load-more is turned off. With size 10 and 7 goods returned, the
                            // footer stays off until the next refresh.
                            if (goodsList.size() < size) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty or absent page ends paging here. Any other result is
                            // appended.
                            if (result.getGoodsList() == null || result.getGoodsList().size() == 0) {
                                ToastUtils.showMessage(AtyBrandDetail.this, "没有更多数据了");
                                refreshLayout.finishLoadMore();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                goodsList.addAll(result.getGoodsList());
                                refreshCategoryGoodsUI(goodsList);
                                refreshLayout.finishLoadMore();
                                NSLog.d(Log.ERROR, "请求的goodsList--" + JSON.toJSONString(result.getGoodsList()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        promptDialog.showError("获取失败");
                        NSLog.d(Log.ERROR, message);
                        // Only the load-more path rolls page back, undoing the increment from
                        // onLoadMore, because refresh has already set it to 1. Each path then
                        // closes its own header or footer animation.
                        if (isMore) {
                            page--;
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                }, SubCategoryResult.Result.class);
    }

    /**
     * Gives the adapter the same list object it was built with, after each change to it.
     */
    private void refreshCategoryGoodsUI(List<GoodsObj> list) {
        brandGoodsAdapter.setData(list);
    }
}
