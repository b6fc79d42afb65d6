/*
 * Shows a horizontal strip of categories above a two-column goods grid, with pull-to-refresh and
 * load-more paging of the goods. On start, querySubCategoryById fetches the category list and a
 * first goods page in one request. When not launched from the category page, it shows those goods
 * and selects the first category. Otherwise checkChangePage highlights the category at the passed
 * position and reloads goods for cId. Refresh, load-more and category taps all go through
 * queryGoodsByCategoryId, sharing the inherited page counter, categoryId and goodsList.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.SubCategoryAdapter;
import com.online.market.adapter.SubCategoryGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.SubCategoryResult;
import com.online.market.listener.OnItemClickListener;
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

/**
 * Screen state lives in fields: topCategory and goodsList are replaced by the first response, and
 * categoryId selects which category every later goods request loads.
 */
public class AtySubCategory extends BaseActivity {
    RecyclerView topRecyclerView;
    List<Category> topCategory = new ArrayList<>();
    SubCategoryAdapter categoryAdapter;

    RecyclerView bottomRecyclerView;
    List<GoodsObj> goodsList = new ArrayList<>();

    SubCategoryGoodsAdapter categoryGoodsAdapter;
    RefreshLayout subRefreshLayout;
    PromptDialog promptDialog;

    Integer id;
    int cId = 0;
    int position = 0;
    String name;
    /**
     * Stays 0 until a response or a tap sets it, so a refresh before then sends categoryId 0.
     */
    int categoryId;//一级类目id
    boolean isFormCategoryPage = false;//是否属于分类页面跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sub_category);
        initView();
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        id = getIntent().getIntExtra("id", 0);

        //分类页面跳转过来的，cId才会 > 0
        cId = getIntent().getIntExtra("cId", 0);
        position = getIntent().getIntExtra("position", 0);
        //end
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        isFormCategoryPage = getIntent().getBooleanExtra("isFormCategoryPage", false);
        if (!TextUtils.isEmpty(name)) {
            setToolBarTitle(name);
        }
        hideDisplayShowTitle();
        showBackBtn();
        subRefreshLayout = findViewById(R.id.subRefreshLayout);
        subRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        subRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        subRefreshLayout.setEnableHeaderTranslationContent(true);
        setThemeColor(subRefreshLayout, R.color.colorPrimary, R.color.colorPrimary);
        subRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Re-enabling load-more matters because a short first page or an empty later page
                // switches it off.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryGoodsByCategoryId(categoryId, false);
            }
        });
        subRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves forward before the request, and onFailure moves it back so the
                // same page is asked for again.
                page++;
                queryGoodsByCategoryId(categoryId, true);
            }
        });
        topRecyclerView = findViewById(R.id.topRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new SubCategoryAdapter(this, topCategory);
        categoryAdapter.setOnItemClickListener(onItemClickListener);
        topRecyclerView.setAdapter(categoryAdapter);

        bottomRecyclerView = findViewById(R.id.bottomRecyclerView);
        // Two columns, matching the span count given to the spacing decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        bottomRecyclerView.setLayoutManager(gridLayoutManager);
        bottomRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        categoryGoodsAdapter = new SubCategoryGoodsAdapter(this, goodsList);
        bottomRecyclerView.setAdapter(categoryGoodsAdapter);
        // Dismissed in onSuccess of the first query; on failure it turns into an error prompt
        // instead.
        promptDialog.showLoading("请稍后...");
        querySubCategoryById(id);
    }

    private void checkChangePage() {
        // Runs only when the caller passed a positive cId; otherwise the first response's goods
        // are not shown on this path.
        if (cId > 0) {
            page = 1;
            // position comes from the intent and must index the category list just loaded, since
            // the adapter highlights and the strip scrolls to it.
            categoryAdapter.refreshCategoryUI(position);
            topRecyclerView.scrollToPosition(position);
            // Storing cId makes later refreshes and load-mores use the same category.
            categoryId = cId;
            queryGoodsByCategoryId(categoryId, false);
        }
    }


    /***
     * 根据二级分类查询一级分类列表和商品信息
     *
     * @param id 二级分类id
     */
    private void querySubCategoryById(Integer id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        new HttpStringClient<SubCategoryResult.Result>()
                .post(this, "goods/querySubCategoryById", jsonObject.toJSONString(), new RespListener<SubCategoryResult.Result>() {
                    @Override
                    public void onSuccess(Integer code, String msg, SubCategoryResult.Result result) {
                        promptDialog.dismiss();
                        // Both fields are replaced by the server's lists, so the item-click
                        // listener later indexes this new category list.
                        topCategory = result.getCategoryList();
                        goodsList = result.getGoodsList();
                        refreshCategoryUI(topCategory);
                        // Default path: show the bundled goods and select the first category; with
                        // an empty or null list categoryId keeps its previous value.
                        if (!isFormCategoryPage) {
                            refreshCategoryGoodsUI(goodsList);
                            if (topCategory != null && topCategory.size() > 0) {
                                categoryId = topCategory.get(0).getId();
                            }

                        } else {
                            // Goods from this response are not displayed here; checkChangePage
                            // reloads them for cId.
                            checkChangePage();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        promptDialog.showError("获取失败");
                        NSLog.d(Log.ERROR, msg);
                    }
                }, SubCategoryResult.Result.class);
    }


    private void queryGoodsByCategoryId(Integer id, boolean isMore) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId", id);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        new HttpStringClient<SubCategoryResult.Result>()
                .post(this, "goods/queryGoodsByCategoryId", jsonObject.toJSONString(), new RespListener<SubCategoryResult.Result>() {
                    @Override
                    public void onSuccess(Integer code, String msg, SubCategoryResult.Result
                            result) {
                        // A non-append load replaces the list contents and starts at the top of
                        // the grid.
                        if (!isMore) {
                            goodsList.clear();
                            goodsList.addAll(result.getGoodsList());
                            refreshCategoryGoodsUI(goodsList);
                            //返回顶部
                            bottomRecyclerView.scrollToPosition(0);
                            subRefreshLayout.finishRefresh();
                            // A first page shorter than size means there is nothing more, e.g.
                            // size 10 and 7 items returned disables load-more.
                            if (goodsList.size() < size) {
                                subRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty or absent page ends paging: the spinner stops, load-more is
                            // disabled, and nothing is appended.
                            if (result.getGoodsList() == null || result.getGoodsList().size() == 0) {
                                ToastUtils.showMessage(AtySubCategory.this, "没有更多数据了");
                                subRefreshLayout.finishLoadMore();
                                subRefreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            goodsList.addAll(result.getGoodsList());
                            // The whole accumulated list is handed to the adapter, not just the
                            // new page.
                            refreshCategoryGoodsUI(goodsList);
                            subRefreshLayout.finishLoadMore();
                            NSLog.d(Log.ERROR, "请求的goodsList--" + JSON.toJSONString(result.getGoodsList()));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        NSLog.d(Log.ERROR, msg);
                        // The spinner that started the request is stopped either way, so the
                        // refresh layout never stays busy after an error.
                        if (isMore) {
                            page--;
                            subRefreshLayout.finishLoadMore();
                        } else {
                            subRefreshLayout.finishRefresh();
                        }
                    }
                }, SubCategoryResult.Result.class);
    }

    private void refreshCategoryUI(List<Category> list) {
        categoryAdapter.setData(list);
    }

    private void refreshCategoryGoodsUI(List<GoodsObj> list) {
        categoryGoodsAdapter.setData(list);
    }

    /**
     * Tapping a category starts that category over from page 1.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // A previous category may have disabled load-more after running out of pages.
            subRefreshLayout.setEnableLoadMore(true);
            page = 1;
            categoryAdapter.refreshCategoryUI(position);
            categoryId = topCategory.get(position).getId();
            queryGoodsByCategoryId(categoryId, false);
        }
    };


}
