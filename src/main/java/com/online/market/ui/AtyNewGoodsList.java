/*
 * Shows a paged two-column grid of goods flagged either new or hot, under a header title and image
 * taken from the launching intent. Tapping a tab, the price toggle or a category cell changes the
 * shared categoryId, order, sort and page fields, then calls queryGoodsList, which posts them to
 * goods/queryGoodsList. Each successful response rebuilds the category panel and either replaces
 * or appends to goodsList before passing it to the adapter. Pull-down refresh restarts at page 1.
 * Pull-up load-more advances page and steps it back if the request fails.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.BrandGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.GoodsResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.DeviceInfoUtil;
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
 * 新商品,人气推荐
 */
public class AtyNewGoodsList extends BaseActivity implements View.OnClickListener {
    PromptDialog promptDialog;
    RecyclerView goodsListRecyclerView;
    TextView all_btn, cat_btn;
    ImageView up, down;
    RelativeLayout price_btn;
    TextView price_tv;
    LinearLayout cat_Layout;
    AnimationSet animationDown, animationUp;
    ImageView brand_detail_img;
    TextView brand_detail_name;
    RefreshLayout goodsListRefreshLayout;
    BrandGoodsAdapter goodsListAdapter;
    /**
     * Passed to the adapter at creation and again through setData after each change. A first-page
     * query clears it first, and a load-more query appends to it.
     */
    List<GoodsObj> goodsList = new ArrayList<>();
    /**
     * Sent with every query; 0 means no category is selected. A category cell sets it from its
     * view id, and the all tab puts it back to 0.
     */
    int categoryId = 0;
    /**
     * Together with sort, this sets the server ordering. The all tab uses desc by add_time, and
     * the price toggle alternates asc and desc by retail_price.
     */
    String order = "desc";
    String sort = "add_time";
    Boolean isNew;
    /**
     * Picks the single flag sent in the request: when true only isNew is sent, otherwise only
     * isHot.
     */
    Boolean isFromNew;
    Boolean isHot;
    String newTitle;
    String newImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_goods_list);
        initView();
    }

    /**
     * isClickCat records whether the category panel is open. isClickPrice is true right after an
     * ascending price sort, so the next price tap sorts descending.
     */
    boolean isClickCat = false;
    boolean isClickPrice = false;



    /**
     * Reads the intent extras, wires the views and listeners, then shows the loading dialog and
     * starts the first replace-mode query. onSuccess dismisses the dialog, and onFailure turns it
     * into an error.
     */
    private void initView() {
        animationDown = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.down_in);
        animationUp = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.up_out);
        // Missing extras default to false for the flags and to null for the strings. A null or
        // empty title or image URL leaves that header view as the layout defines it.
        isNew = getIntent().getBooleanExtra("isNew", false);
        isFromNew = getIntent().getBooleanExtra("isFromNew", false);
        isHot = getIntent().getBooleanExtra("isHot", false);
        newTitle = getIntent().getStringExtra("newTitle");
        newImgUrl = getIntent().getStringExtra("newImgUrl");
        setToolBarTitle(newTitle);
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(AtyNewGoodsList.this);
        all_btn = (TextView) findViewById(R.id.all_btn);
        price_btn = (RelativeLayout) findViewById(R.id.price_btn);
        cat_btn = (TextView) findViewById(R.id.cat_btn);
        all_btn.setOnClickListener(this);
        price_btn.setOnClickListener(this);
        cat_btn.setOnClickListener(this);

        price_tv = (TextView) findViewById(R.id.price_tv);
        up = (ImageView) findViewById(R.id.up);
        down = (ImageView) findViewById(R.id.down);
        cat_Layout = (LinearLayout) findViewById(R.id.cat_Layout);
        all_btn.setTextColor(getResources().getColor(R.color._20c786));
        brand_detail_img = (ImageView) findViewById(R.id.brand_detail_img);
        brand_detail_name = (TextView) findViewById(R.id.brand_detail_name);
        if (!TextUtils.isEmpty(newTitle)) {
            brand_detail_name.setText(newTitle);
        }
        if (!TextUtils.isEmpty(newImgUrl)) {
            ImgHelper.startNetWork(newImgUrl, 0, brand_detail_img, true, true, false);
        }

        goodsListRefreshLayout = (RefreshLayout) findViewById(R.id.brandRefreshLayout);
        goodsListRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        goodsListRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        goodsListRefreshLayout.setEnableHeaderTranslationContent(true);
        /**
         * 设置下拉刷新进度样式
         * */
        setThemeColor(goodsListRefreshLayout, R.color.colorPrimary, R.color.colorPrimary);

        goodsListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again at page 1 and re-enables load-more, which an earlier short
                // or empty page may have turned off.
                page = 1;
                refreshlayout.setEnableLoadMore(true);
                queryGoodsList(false);

            }
        });
        goodsListRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. onFailure decrements it, so the
                // next pull asks for the same page again.
                page++;
                queryGoodsList(true);
            }
        });

        goodsListRecyclerView = (RecyclerView) findViewById(R.id.goodsListRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        goodsListRecyclerView.setLayoutManager(gridLayoutManager);
        // Spacing is applied for the same two columns that the grid layout manager uses, so the
        // two must change together.
        goodsListRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));

        goodsListAdapter = new BrandGoodsAdapter(this, goodsList);
        goodsListRecyclerView.setAdapter(goodsListAdapter);
        promptDialog.showLoading("请稍后...");
        queryGoodsList(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets every filter to the default listing (newest first, no category), restores the
            // default highlight and reloads from page 1.
            case R.id.all_btn://综合
                isClickCat = false;
                isClickPrice = false;
                cat_Layout.setVisibility(View.GONE);
                all_btn.setTextColor(getResources().getColor(R.color._20c786));
                price_tv.setTextColor(getResources().getColor(R.color._4d4948));
                cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
                up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                order = "desc";
                sort = "add_time";
                categoryId = 0;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);

                break;
            // Only opens or closes the category panel and moves the highlight; no query is sent
            // until a category cell is tapped. Clearing isClickPrice means the next price tap
            // starts with ascending again.
            case R.id.cat_btn://分类
                isClickPrice = false;
                if (!isClickCat) {
                    isClickCat = true;
                    cat_Layout.setVisibility(View.VISIBLE);
                } else {
                    isClickCat = false;
                    cat_Layout.setVisibility(View.GONE);
                }
                all_btn.setTextColor(getResources().getColor(R.color._4d4948));
                price_tv.setTextColor(getResources().getColor(R.color._4d4948));
                cat_btn.setTextColor(getResources().getColor(R.color._20c786));
                up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                break;
            case R.id.price_btn://价格
                isClickCat = false;
                cat_Layout.setVisibility(View.GONE);

                // The first price tap, or the first one after another tab, sorts ascending with
                // the up arrow green. The next tap sorts descending with the down arrow green, and
                // later taps keep alternating. Each tap reloads from page 1.
                if (!isClickPrice) {
                    isClickPrice = true;
                    all_btn.setTextColor(getResources().getColor(R.color._4d4948));
                    price_tv.setTextColor(getResources().getColor(R.color._20c786));

                    cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
                    up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_green_24dp);
                    down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                    order = "asc";
                    sort = "retail_price";
                    page = 1;
                    goodsListRefreshLayout.setEnableLoadMore(true);
                    queryGoodsList(false);

                } else {
                    all_btn.setTextColor(getResources().getColor(R.color._4d4948));
                    price_tv.setTextColor(getResources().getColor(R.color._20c786));
                    cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
                    up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                    down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_green_24dp);

                    isClickPrice = false;
                    order = "desc";
                    sort = "retail_price";
                    page = 1;
                    goodsListRefreshLayout.setEnableLoadMore(true);
                    queryGoodsList(false);

                }

                break;
        }
    }

    /**
     * Rebuilds the category panel on every successful response, five cells to a row. For example,
     * with 12 categories the row starts at i = 0, 5 and 10 give rows of 5, 5 and 2 cells. A null
     * list returns early and leaves the current panel untouched.
     */
    private void initFilterCategory(List<Category> filterCategoryList) {
        if (filterCategoryList == null) {
            return;
        } else {
            int num = filterCategoryList.size();
            LinearLayout lineLayout = null;
            // Old rows are removed first so that repeated responses replace the panel instead of
            // stacking duplicate rows.
            cat_Layout.removeAllViews();

            for (int i = 0; i < num; i++) {

                // lineLayout is always assigned before its first use, because i = 0 satisfies 0 %
                // 5 == 0.
                if (i % 5 == 0) {
                    // 创建一个水平方向的LinearLayout
                    lineLayout = createColumnLayout();
                    // 把当前创建的LinearLayout添加到cat_Layout当中
                    cat_Layout.addView(lineLayout);
                }
                View remView = createTextItem(5, filterCategoryList.get(i).getName(), filterCategoryList.get(i).getId());
                remView.setBackgroundColor(getResources().getColor(R.color.white));
                lineLayout.addView(remView);
            }

        }


    }

    /**
     * Creates one horizontal row to hold up to five category cells.
     */
    public LinearLayout createColumnLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, 8, 0, 10);
        return layout;
    }

    /**
     * Each cell gets a fixed width of screen width divided by columns, for example 1080 px / 5 =
     * 216 px, and wraps one bordered label. Tapping a cell selects that category and reloads.
     */
    public View createTextItem(int columns, String label, int id) {
        // 外层线性布局设置
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(DeviceInfoUtil.getWidthPixels(this) / columns, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(15, 10, 15, 10);
        layout.setGravity(Gravity.CENTER);
        layout.setWeightSum(1.0f);
        layout.setVerticalGravity(20);

        // TextView
        TextView remTv = new TextView(this);
        remTv.setText(label);

        remTv.setGravity(Gravity.CENTER);

        // 设置边框
        remTv.setBackgroundResource(R.drawable.border_write);
        remTv.setPadding(0, 7, 0, 7);
        // The category id is stored as the view id, so the click handler recovers it with
        // v.getId() and needs no separate lookup.
        layout.setId(id);
        layout.setTag(remTv.getText());


        layout.addView(remTv);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a category closes the panel and reloads from page 1, keeping the
                // current sort and order.
                categoryId = v.getId();
                cat_Layout.setVisibility(View.GONE);
                isClickCat = false;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
            }
        });
        return layout;
    }

    /**
     * loadMore false replaces the list (used for the first load, a refresh or a filter change).
     * loadMore true appends the next page. Every request carries the current filter, sort and
     * paging fields.
     */
    private void queryGoodsList(final boolean loadMore) {
        final JSONObject paramJson = new JSONObject();
        if(isFromNew){
            paramJson.put("isNew", isNew);
        }else {
            paramJson.put("isHot", isHot);
        }
        paramJson.put("categoryId", categoryId);
        paramJson.put("page", page);
        paramJson.put("size", size);
        paramJson.put("order", order);
        paramJson.put("sort", sort);
        new HttpStringClient<GoodsResult.Result>().post(this, "goods/queryGoodsList", paramJson.toJSONString(), new RespListener<GoodsResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, GoodsResult.Result result) {
                promptDialog.dismiss();
                // The category panel is rebuilt after load-more responses as well as first pages.
                initFilterCategory(result.getFilterCategoryList());

                if (!loadMore) {
                    goodsList.clear();
                    goodsList.addAll(result.getGoodsList());
                    refreshCategoryGoodsUI(goodsList);
                    goodsListRefreshLayout.finishRefresh();
                    // A first page shorter than size means nothing more is left to fetch. For
                    // example, if size were 10 and 7 goods came back, load-more is switched off
                    // until a refresh or filter change turns it on again.
                    if (goodsList.size() < size) {
                        goodsListRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent list on load-more ends paging: a toast, the footer stops,
                    // and further loads are disabled.
                    if (result.getGoodsList() == null || result.getGoodsList().size() == 0) {
                        ToastUtils.showMessage(AtyNewGoodsList.this, "没有更多数据了");
                        goodsListRefreshLayout.finishLoadMore();
                        goodsListRefreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    goodsList.addAll(result.getGoodsList());
                    // The whole accumulated list is handed back to the adapter, not just the new
                    // page.
                    refreshCategoryGoodsUI(goodsList);

                    goodsListRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String err) {
                // Shows a failure dialog and stops whichever spinner is running. For a load-more,
                // page is stepped back to undo the earlier increment.
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, err);
                if (loadMore) {
                    page--;
                    goodsListRefreshLayout.finishLoadMore();
                } else {
                    goodsListRefreshLayout.finishRefresh();
                }
            }
        }, GoodsResult.Result.class);
    }

    /**
     * All list changes reach the adapter only through this call, so any new way of changing
     * goodsList should also pass through here.
     */
    private void refreshCategoryGoodsUI(List<GoodsObj> goodsList) {
        /**
         * 重要更新了数据
         */
        goodsListAdapter.setData(goodsList);
    }

}
