/*
 * Shows a two-pane category browser: top-level categories in a left list, and the current category
 * with its subcategories on the right. reqCategory posts an empty JSON object to "category/index"
 * and fills both panes from the reply. It runs when the view is created and on each
 * pull-to-refresh. Tapping a left row highlights it at once, then posts that category's id to
 * "category/current", whose reply refills only the right pane. Failures on either request are only
 * logged, so the panes keep their previous contents.
 */
package com.online.market.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.CategoryLeftAdapter;
import com.online.market.adapter.CategoryRightAdapter;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.response.CategoryResult;
import com.online.market.listener.OnItemClickListener;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.ui.AtySearchGoodsList;
import com.online.market.util.NSLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    RecyclerView leftRecyclerView, rightRecyclerView;
    Toolbar toolbar;

    CategoryLeftAdapter categoryLeftAdapter;
    CategoryRightAdapter categoryRightAdapter;

    RefreshLayout categoryRefreshLayout;

    /**
     * Replaced by the category list from each index reply. The click listener reads rows from it
     * by position, so it has to match what the left adapter shows.
     */
    List<Category> leftCategory = new ArrayList<>();

    /**
     * Together with curSubCategory, holds the last current category received. Each reply
     * overwrites both before the right pane is redrawn.
     */
    Category curCategory = new Category();

    List<Category> curSubCategory = new ArrayList<>();

    /**
     * Refilled by refreshRightUI with two fixed HomeBase entries. This is the list handed to the
     * right adapter when it is constructed.
     */
    List<HomeBase> aList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aty_category, null);

        initView(view);

        reqCategory();

        return view;
    }

    /**
     * 初始相关操作
     *
     * @param view (分类)根据父View查找自己需要的子主件
     */
    private void initView(View view) {

        setToolBarTitle("分类", view);

        hideDisplayShowTitle();

        toolbar = view.findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.menu_category);

        setHasOptionsMenu(true);

        categoryRefreshLayout = (RefreshLayout) view.findViewById(R.id.categoryRefreshLayout);
        categoryRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        categoryRefreshLayout.setEnableHeaderTranslationContent(true);

        setThemeColor(categoryRefreshLayout, R.color.colorPrimary, R.color.colorPrimary);

        categoryRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                reqCategory();
                // The header is finished right after the request is sent, without waiting for the
                // reply, so the spinner closing does not mean new data has arrived.
                refreshLayout.finishRefresh(); //结束刷新
            }
        });

        // Load-more is disabled, so only pulling down triggers a request.
        categoryRefreshLayout.setEnableLoadMore(false);

        leftRecyclerView = (RecyclerView) view.findViewById(R.id.leftRecyclerView);
        LinearLayoutManager leftRecyclerViewlayoutManager = new LinearLayoutManager(getActivity());
        leftRecyclerViewlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecyclerView.setLayoutManager(leftRecyclerViewlayoutManager);
        // The left adapter starts with the empty initial list and gets real data through setData
        // once the index reply arrives.
        categoryLeftAdapter = new CategoryLeftAdapter(getActivity(), leftCategory);
        categoryLeftAdapter.setOnItemClickListener(onItemClickListener);
        leftRecyclerView.setAdapter(categoryLeftAdapter);

        rightRecyclerView = (RecyclerView) view.findViewById(R.id.rightRecyclerView);
        LinearLayoutManager rightRecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        rightRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecyclerView.setLayoutManager(rightRecyclerViewLayoutManager);
        categoryRightAdapter = new CategoryRightAdapter(getActivity(), aList);
        rightRecyclerView.setAdapter(categoryRightAdapter);
    }

    /**
     * 单击选项监听器
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {

            // The highlight moves before the request is sent, so the tapped row looks selected
            // even if the request later fails.
            refreshClickLeftUI(position);

            // A null list or a null row at the tapped position ends the click without sending any
            // request.
            if (leftCategory != null) {

                Category c = leftCategory.get(position);

                if (c == null) return;

                reqCurrentCategory(c.getId());
            }
        }
    };

    /**
     * 请求当前分类
     *
     * @param categoryId categoryId
     */
    private void reqCurrentCategory(Integer categoryId) {

        JSONObject postObj = new JSONObject();
        postObj.put("id", categoryId);

        // The reply is parsed into CategoryResult.Result, and only its current category and
        // subcategories are used here.
        new HttpStringClient<CategoryResult.Result>().post(getActivity(), "category/current",
                postObj.toJSONString(), new RespListener<CategoryResult.Result>() {
                    @Override
                    public void onSuccess(Integer code, String message, CategoryResult.Result data) {

                        curCategory = data.getCurrentCategory();
                        curSubCategory = data.getCurrentSubCategory();

                        refreshRightUI(curCategory, curSubCategory);
                    }

                    @Override
                    public void onFailure(String message) {

                        NSLog.d(Log.ERROR, message);
                    }
                }, CategoryResult.Result.class);
    }

    /**
     * 请求分类列表
     */
    private void reqCategory() {

        JSONObject postObj = new JSONObject();

        new HttpStringClient<CategoryResult.Result>().post(getActivity(), "category/index",
                postObj.toJSONString(), new RespListener<CategoryResult.Result>() {
                    @Override
                    public void onSuccess(Integer code, String message, CategoryResult.Result data) {

                        // For example, a reply listing three categories shows three rows on the
                        // left with selection reset to the first row. The right pane is drawn from
                        // the reply's current category and subcategories.
                        leftCategory = data.getCategoryList();
                        curCategory = data.getCurrentCategory();
                        curSubCategory = data.getCurrentSubCategory();

                        refreshLeftUI(leftCategory);
                        refreshRightUI(curCategory, curSubCategory);
                    }

                    @Override
                    public void onFailure(String message) {

                        NSLog.d(Log.ERROR, message);
                    }
                }, CategoryResult.Result.class);
    }

    /**
     * 刷新左侧Adapter
     *
     * @param position position
     */
    private void refreshClickLeftUI(int position) {

        if (categoryLeftAdapter != null) {

            categoryLeftAdapter.refreshLeftUI(position);
        }
    }

    /**
     * 刷新左侧Adapter
     *
     * @param list list
     */
    private void refreshLeftUI(List<Category> list) {

        // Runs only once both the adapter and the list exist. It resets the selection to the first
        // row and scrolls to the top before the new data replaces the old.
        if (categoryLeftAdapter != null && leftRecyclerView != null) {

            if (categoryLeftAdapter != null) {

                categoryLeftAdapter.setSelectPos(0);
            }

            leftRecyclerView.scrollToPosition(0);

            categoryLeftAdapter.setData(list);
        }
    }

    /**
     * 刷新右侧Adapter
     *
     * @param category    current category
     * @param subCategory current sub category
     */
    private void refreshRightUI(Category category, List<Category> subCategory) {

        // The two HomeBase entries are rebuilt in place on each call instead of assigning a new
        // list. The category and subcategories reach the adapter separately, through setData.
        aList.clear();
        aList.add(new HomeBase(19));
        aList.add(new HomeBase(20));
        rightRecyclerView.scrollToPosition(0);
        categoryRightAdapter.setData(category, subCategory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.category_search_goods) {

            // The search item opens AtySearchGoodsList, and the event still goes on to the
            // superclass.
            openActivity(AtySearchGoodsList.class);
        }

        return super.onOptionsItemSelected(item);
    }
}
