/*
 * Runs the goods search screen: it loads a default keyword plus history and hot keywords from
 * search/index, lays them out as tappable chip rows, and posts to goods/queryGoodsList with the
 * current keyword, category, sort and page. Typed searches, chip taps, the sort tabs, category
 * chips and pull-to-refresh all change the shared fields keyword, categoryId, order, sort and
 * page, reset page to 1, re-enable load more and then call queryGoodsList(false) to replace the
 * list. Load-more instead bumps page and appends. Each successful non-empty response also rebuilds
 * the category filter chips.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.adapter.BrandGoodsAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.Keyword;
import com.online.market.common.entity.SearchHistory;
import com.online.market.common.response.GoodsResult;
import com.online.market.common.response.SearchResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.DeviceInfoUtil;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.view.EditText_Clear;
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

public class AtySearchGoodsList extends BaseActivity implements  View.OnClickListener{

    /**
     * Toggle flag for the category panel: true while cat_Layout is shown after a tap on cat_btn,
     * cleared by any other tab or a category pick.
     */
    boolean isClickCat;
    /**
     * Toggle flag for the price tab: true after a tap that sorted ascending, so the next tap sorts
     * descending and clears it.
     */
    boolean isClickPrice;

    LinearLayout search_record_ll;
    RelativeLayout search_record_rl;
    LinearLayout hot_search_ll;
    RelativeLayout hot_search_rl;
    EditText_Clear et_search;
    ImageView search_back;
    TextView all_btn;
    TextView price_tv;
    TextView cat_btn;
    RelativeLayout price_btn;
    RelativeLayout search_btn;
    ImageView up;
    ImageView down;
    LinearLayout cat_Layout;
    ImageView delete_search_record;
    RelativeLayout no_search_result_rl;

    RefreshLayout    goodsListRefreshLayout;
    RecyclerView goodsListRecyclerView;
    List<GoodsObj> goodsList = new ArrayList<>();
    BrandGoodsAdapter    goodsListAdapter;

    /**
     * Category sent with every goods query; 0 is the value every reset path (all tab, new keyword)
     * puts back, and a category chip replaces it with that chip's view id.
     */
    int categoryId = 0;
    /**
     * Sort direction and sort column sent with every goods query; the all tab restores these
     * defaults and the price tab switches sort to retail_price.
     */
    String order = "desc";
    String sort = "add_time";

    PromptDialog promptDialog;

    /**
     * Empty keyword means queryGoodsList leaves the keyword field out of the request entirely.
     */
    String          keyword = "";
    /**
     * True only for queries started by a typed or tapped keyword; it makes an empty result show
     * the no-result panel instead of an empty list, and refresh, load-more, sort and category
     * actions set it back to false.
     */
    boolean isSearchAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_goods_list);
        initView();
    }

    private void initView(){
        promptDialog = new PromptDialog(this);

        hot_search_ll = findViewById(R.id.hot_search_ll);
        hot_search_rl = findViewById(R.id.hot_search_rl);
        search_record_ll = findViewById(R.id.search_record_ll);
        delete_search_record = findViewById(R.id.delete_search_record);
        delete_search_record.setOnClickListener(this);
        search_record_rl = findViewById(R.id.search_record_rl);
        et_search = findViewById(R.id.et_search);
        search_back = findViewById(R.id.search_back);
        search_back.setOnClickListener(this);
        all_btn = findViewById(R.id.all_btn);
        no_search_result_rl = findViewById(R.id.no_search_result_rl);
        price_btn = findViewById(R.id.price_btn);
        cat_btn = findViewById(R.id.cat_btn);
        search_btn = findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
        all_btn.setOnClickListener(this);
        price_btn.setOnClickListener(this);
        cat_btn.setOnClickListener(this);
        price_tv = findViewById(R.id.price_tv);
        up=findViewById(R.id.up);
        down=findViewById(R.id.down);
        cat_Layout  = findViewById(R.id.cat_Layout);

        // The all tab starts selected, so it gets the selected color _20c786 while the price and
        // category labels keep their layout colors.
        all_btn.setTextColor(getResources().getColor(R.color._20c786));

        goodsListRefreshLayout = findViewById(R.id.brandRefreshLayout);
        goodsListRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        goodsListRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        goodsListRefreshLayout.setEnableHeaderTranslationContent(true);
        // setThemeColor and the page and size fields used below are not declared in this class, so
        // they come from BaseActivity.
        setThemeColor(goodsListRefreshLayout, R.color.colorPrimary, R.color.colorPrimary);
        goodsListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down refresh refetches page 1 with the current filters and replaces the
                // list; load more is re-enabled because an earlier short or empty page may have
                // turned it off.
                isSearchAction = false;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
            }
        });
        goodsListRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends; if the request fails, onFailure
                // steps page back so the same page is retried next time.
                isSearchAction = false;
                page += 1;
                queryGoodsList(true);
            }
        });

        goodsListRecyclerView = findViewById(R.id.goodsListRecyclerView);
        // Two-column product grid with 10 of spacing between cells and no outer edge spacing.
        GridLayoutManager goodsListLayoutManager = new GridLayoutManager(this, 2);
        goodsListRecyclerView.setLayoutManager(goodsListLayoutManager);
        goodsListRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        goodsListAdapter = new BrandGoodsAdapter(this, goodsList);
        goodsListRecyclerView.setAdapter(goodsListAdapter);
        // Fetched after the adapter is attached so the history and hot chip views exist before any
        // query result arrives.
        querySearchData();

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of Enter triggers a search, so one key press doesn't
                // search twice; returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    doSearch();

                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the suggestion view: the history and hot panels come
                // back only if their lists have entries, and the goods list is hidden. Non-empty
                // text, including a default keyword set by setText, leaves the screen unchanged.
                if (s != null&&s.length()==0){

                    if (historyRecordList.size() > 0) {
                        search_record_rl.setVisibility(View.VISIBLE);
                    } else{
                        search_record_rl.setVisibility(View.GONE);
                    }
                    if(hotSearchList.size() > 0){
                        hot_search_rl.setVisibility(View.VISIBLE);
                    }else {
                        hot_search_rl.setVisibility(View.GONE);
                    }
                    goodsListRefreshLayout.getLayout().setVisibility(View.GONE);

                }

            }
        });

    }

    private void doSearch() {
        // Trimmed text is used, so input of only spaces counts as empty and just shows a toast
        // without any request.
        String searchTxt = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(searchTxt)) {
            ToastUtils.showMessage(this, "请输入关键字");
            return;
        }
        search_record_rl.setVisibility(View.GONE);
        hot_search_rl.setVisibility(View.GONE);
        isSearchAction = true;
        promptDialog.showLoading("请稍后...");
        keyword = searchTxt;
        // A new keyword drops any chosen category, but the current sort and order are kept, so a
        // price-sorted view stays price-sorted for the new keyword.
        categoryId = 0;
        page = 1;
        goodsListRefreshLayout.setEnableLoadMore(true);
        queryGoodsList(false);
    }

    private void querySearchData() {
        // search/index is posted with an empty JSON object as its body.
        JSONObject jsonObject = new JSONObject();
        new HttpStringClient<SearchResult.Result>().post(this, "search/index", jsonObject.toJSONString(), new RespListener<SearchResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, SearchResult.Result result) {

                // The response fills both local lists before their chip rows are rebuilt, since
                // the init methods read the lists, not the response.
                initDefaultSearchWord(result.getDefaultKeyword());

                historyRecordList.clear();
                historyRecordList.addAll(result.getHistoryKeywordList());
                initHistoryKeywordList();

                hotSearchList.clear();
                hotSearchList.addAll(result.getHotKeywordList());
                initHotKeywordList();
            }

            @Override
            public void onFailure(String msg) {
                NSLog.d(Log.ERROR, msg);
            }
        }, SearchResult.Result.class);
    }


    private void clearHistoryRecord() {
        JSONObject jsonObject = new JSONObject();
        // History is cleared on the server first; the local list and its chips are emptied only
        // when the response code is 0, so a failed clear leaves the shown history as is.
        new HttpStringClient<Void>().post(this, "search/clearHistory", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String msg, Void result) {

                if (code == 0) {
                    historyRecordList.clear();
                    initHistoryKeywordList();
                }
            }

            @Override
            public void onFailure(String msg) {
                NSLog.d(Log.ERROR, msg);
            }
        }, Void.class);
    }
    /**
     * Server search history shown as chips; it is replaced on each search/index response and
     * emptied after a successful clear.
     */
    List<SearchHistory> historyRecordList = new ArrayList<>();

    private void initDefaultSearchWord(Keyword defaultSearchWord) {
        // Only a present, non-empty default keyword is copied into the search box; otherwise the
        // box keeps what it has.
        if (defaultSearchWord != null && !TextUtils.isEmpty(defaultSearchWord.getKeyword())) {
            et_search.setText(defaultSearchWord.getKeyword());
        }
    }
    /**
     * Hot keywords from the search/index response, rebuilt into chips four per row.
     */
    List<Keyword> hotSearchList = new ArrayList<>();
    /**
     * Rebuilds the history chips from historyRecordList and shows or hides the whole history panel
     * by whether the list has entries.
     */
    private void initHistoryKeywordList() {
        if (historyRecordList == null) {
            return;
        }
        LinearLayout curHistoryRecordLayout = null;
        int historyRecordListSize = historyRecordList.size();
        search_record_ll.removeAllViews();
        if (historyRecordListSize > 0) {
            search_record_rl.setVisibility(View.VISIBLE);
        } else {
            search_record_rl.setVisibility(View.GONE);
        }
        for (int i = 0; i < historyRecordListSize; i++) {
            // A new row starts at every fifth item; the first pass always creates one, so
            // curHistoryRecordLayout is never null when used. With 12 records, rows start at items
            // 0, 5 and 10, giving rows of 5, 5 and 2.
            if (i % 5 == 0) // 如果是0，5，10，15...
            {
                curHistoryRecordLayout = createColumnLayout();
                search_record_ll.addView(curHistoryRecordLayout);
            }

            View curHistoryRecordItem = createHistoryTextItem(5, historyRecordList.get(i).getKeyword());
            curHistoryRecordItem.setBackgroundColor(getResources().getColor(R.color.white));
            curHistoryRecordLayout.addView(curHistoryRecordItem);
        }
    }


    /**
     * Builds one history chip whose width is the screen width split by columnCount, e.g. 1080 px /
     * 5 = 216 px, so five chips fill a row.
     */
    public View createHistoryTextItem(int columnCount, final String searchWord) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        int defaultWidth = DeviceInfoUtil.getWidthPixels(AtySearchGoodsList.this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setPadding(15, 10, 15, 10);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(1);
        ll.setVerticalGravity(20);
        TextView keywordTextView = new TextView(this);
        keywordTextView.setText(searchWord);
        keywordTextView.setGravity(Gravity.CENTER);
        keywordTextView.setBackgroundResource(R.drawable.border_write);
        keywordTextView.setPadding(0, 7, 0, 7);
        // The chip text is also stored as the view tag.
        ll.setTag(keywordTextView.getText());
        ll.addView(keywordTextView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_record_rl.setVisibility(View.GONE);
                hot_search_rl.setVisibility(View.GONE);
                isSearchAction = true;
                promptDialog.showLoading("请稍后...");
                keyword = searchWord;
                et_search.setText(keyword);
                categoryId = 0;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
            }

        });
        return ll;
    }






    /**
     * Same row layout as the history chips but four per row; the panel visibility is set before
     * the old chips are removed and rebuilt.
     */
    private void initHotKeywordList() {
        if (hotSearchList == null) {
            return;
        }
        LinearLayout curHotKeywordLayout = null;
        int hotSearchListSize = hotSearchList.size();
        if(hotSearchListSize>0){
            hot_search_rl.setVisibility(View.VISIBLE);
        }else {
            hot_search_rl.setVisibility(View.GONE);
        }

        hot_search_ll.removeAllViews();
        for (int i = 0; i < hotSearchListSize; i++) {
            // Rows start at items 0, 4, 8 and so on; 9 hot words give rows of 4, 4 and 1.
            if (i % 4 == 0) // 如果是0，4，8，12...
            {
                curHotKeywordLayout = createColumnLayout();
                hot_search_ll.addView(curHotKeywordLayout);
            }

            View curHotKeywordItem = createHotTextItem(4, hotSearchList.get(i).getKeyword());
            curHotKeywordItem.setBackgroundColor(getResources().getColor(R.color.white));
            curHotKeywordLayout.addView(curHotKeywordItem);
        }
    }


    /**
     * Builds a hot-keyword chip the same way as a history chip: it has the same width rule, the
     * same tag and the same search-on-tap behavior. The only difference is the columnCount passed
     * in, 4 here.
     */
    public View createHotTextItem(int columnCount, final String searchWord) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        int defaultWidth = DeviceInfoUtil.getWidthPixels(AtySearchGoodsList.this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setPadding(15, 10, 15, 10);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(1);
        ll.setVerticalGravity(20);
        TextView keywordTextView = new TextView(this);
        keywordTextView.setText(searchWord);
        keywordTextView.setGravity(Gravity.CENTER);
        keywordTextView.setBackgroundResource(R.drawable.border_write);
        keywordTextView.setPadding(0, 7, 0, 7);
        ll.setTag(keywordTextView.getText());
        ll.addView(keywordTextView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_record_rl.setVisibility(View.GONE);
                hot_search_rl.setVisibility(View.GONE);
                isSearchAction = true;
                promptDialog.showLoading("请稍后...");
                keyword = searchWord;
                et_search.setText(keyword);
                categoryId = 0;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
            }

        });
        return ll;
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.search_back:
                finish();
                break;
            case R.id.search_btn:
            doSearch();
                break;
            // Resets sorting to newest first (add_time desc) and clears the category and tab
            // flags, but keeps the current keyword, then reloads page 1.
            case R.id.all_btn:
                isClickCat=false;
                isClickPrice=false;
                cat_Layout.setVisibility(View.GONE);
                all_btn.setTextColor(getResources().getColor(R.color._20c786));
                price_tv.setTextColor(getResources().getColor(R.color._4d4948));
                cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
                up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                isSearchAction = false;
                order = "desc";
                sort = "add_time";
                categoryId = 0;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
                break;
            // The price tab alternates on each tap. The first tap sorts retail_price ascending
            // with the up arrow highlighted; the next tap sorts descending with the down arrow
            // highlighted. Keyword and category are kept, and each tap reloads page 1.
            case R.id.price_btn:
                isSearchAction = false;
                isClickCat=false;
                cat_Layout.setVisibility(View.GONE);
               if(!isClickPrice){
                   isClickPrice=true;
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

               }else {
                   all_btn.setTextColor(getResources().getColor(R.color._4d4948));
                   price_tv.setTextColor(getResources().getColor(R.color._20c786));
                   cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
                   up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                   down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_green_24dp);

                   isClickPrice=false;
                   order = "desc";
                   sort = "retail_price";
                   page = 1;
                   goodsListRefreshLayout.setEnableLoadMore(true);
                   queryGoodsList(false);
               }

                break;
            // The category tab only opens or closes the chip panel and highlights itself; no query
            // runs until a category chip is picked.
            case R.id.cat_btn:
               isClickPrice=false;
              if(!isClickCat){
                  isClickCat=true;
                  cat_Layout.setVisibility(View.VISIBLE);
              }else {
                  isClickCat=false;
                  cat_Layout.setVisibility(View.GONE);
              }
                all_btn.setTextColor(getResources().getColor(R.color._4d4948));
                price_tv.setTextColor(getResources().getColor(R.color._4d4948));
                cat_btn.setTextColor(getResources().getColor(R.color._20c786));
                up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                break;
            // Clears both server and local history through clearHistoryRecord.
            case R.id.delete_search_record:
                clearHistoryRecord();
                break;
        }

    }
    /**
     * Rebuilds the category filter chips five per row from the latest query response; a null list
     * returns early and leaves the previous chips in place.
     */
    private void initFilterCategory(List<Category> filterCategoryList) {
        if (filterCategoryList == null) {
            return;
        }
        LinearLayout curCategoryLayout = null;
        int categoryListSize = filterCategoryList.size();
        cat_Layout.removeAllViews();
        for (int i = 0; i < categoryListSize; i++) {
            if (i % 5 == 0) // 如果是0，5，10，15...
            {
                curCategoryLayout = createColumnLayout();
                cat_Layout.addView(curCategoryLayout);
            }

            View curCategoryItem = createTextItem(5, filterCategoryList.get(i).getName(), filterCategoryList.get(i).getId());
            curCategoryItem.setBackgroundColor(getResources().getColor(R.color.white));
            curCategoryLayout.addView(curCategoryItem);
        }
    }
    /**
     * Shared row container for all three chip grids; the caller adds chips to it until the next
     * row starts.
     */
    public LinearLayout createColumnLayout() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(0, 8, 0, 10);
        return ll;
    }

    /**
     * Builds a category chip whose view id is set to the category id, so the click handler reads
     * the chosen category back from v.getId().
     */
    public View createTextItem(int columnCount, final String categoryName, final int categoryId) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        int defaultWidth = DeviceInfoUtil.getWidthPixels(AtySearchGoodsList.this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setPadding(15, 10, 15, 10);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(1);
        ll.setVerticalGravity(20);
        TextView categoryTextView = new TextView(this);
        categoryTextView.setText(categoryName);
        categoryTextView.setGravity(Gravity.CENTER);
        categoryTextView.setBackgroundResource(R.drawable.border_write);
        categoryTextView.setPadding(0, 7, 0, 7);
        ll.setId(categoryId);
        ll.setTag(categoryTextView.getText());
        ll.addView(categoryTextView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchAction = false;
                // The parameter categoryId hides the field, so the field is written through the
                // outer instance; a chip pick keeps the keyword and sort, closes the panel and
                // reloads page 1.
                AtySearchGoodsList.this.categoryId = v.getId();
                cat_Layout.setVisibility(View.GONE);
                isClickCat = false;
                page = 1;
                goodsListRefreshLayout.setEnableLoadMore(true);
                queryGoodsList(false);
            }

        });
        return ll;
    }

    /**
     * Posts the current keyword, categoryId, page, size, order and sort. isLoadMore decides
     * whether the response replaces goodsList or is appended to it.
     */
    private void queryGoodsList(boolean isLoadMore) {
        JSONObject jsonObject = new JSONObject();
        // Only a non-empty keyword is added to the request body, so sort and category queries
        // without a search text send no keyword field.
        if (!TextUtils.isEmpty(keyword)) {
            jsonObject.put("keyword", keyword);
        }
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("page", page);
        jsonObject.put("size", size);
        jsonObject.put("order", order);
        jsonObject.put("sort", sort);
        new HttpStringClient<GoodsResult.Result>().post(this, "goods/queryGoodsList", jsonObject.toJSONString(), new RespListener<GoodsResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, GoodsResult.Result result) {
                promptDialog.dismiss();
                // Only a keyword search with an empty list shows the no-result panel; it returns
                // before the filter chips or the goods list are touched.
                if (isSearchAction && result.getGoodsList() != null && result.getGoodsList().size() == 0) {
                    no_search_result_rl.setVisibility(View.VISIBLE);
                    goodsListRefreshLayout.getLayout().setVisibility(View.GONE);
                    return;
                }
                no_search_result_rl.setVisibility(View.GONE);
                goodsListRefreshLayout.getLayout().setVisibility(View.VISIBLE);
                // Category chips are rebuilt from every successful response that gets this far, so
                // the filter options follow the current keyword.
                initFilterCategory(result.getFilterCategoryList());
                if (!isLoadMore) {
                    goodsList.clear();
                    // The list is cleared and scrolled to the top before the new first page is
                    // added, so a new query never shows old items.
                    goodsListRecyclerView.scrollToPosition(0);
                    goodsList.addAll(result.getGoodsList());
                    refreshCategoryGoodsUI(goodsList);
                    goodsListRefreshLayout.finishRefresh();
                    // A first page shorter than size means there are no more pages; with size 10
                    // and 7 items returned, load more is turned off.
                    if(goodsList.size()<size){
                        goodsListRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty or absent later page ends paging. Load more stays off until a
                    // refresh, search, sort or category pick turns it back on.
                    if (result.getGoodsList() == null || result.getGoodsList().size() == 0) {
                        ToastUtils.showMessage(AtySearchGoodsList.this, "没有更多数据了");
                        goodsListRefreshLayout.finishLoadMore();
                        goodsListRefreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    goodsList.addAll(result.getGoodsList());
                    // The whole growing list is handed to the adapter again after each appended
                    // page.
                    refreshCategoryGoodsUI(goodsList);
                    goodsListRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String msg) {
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, msg);
                // A failed load-more undoes the page increment from onLoadMore, e.g. page 3 goes
                // back to 2, so the next attempt requests page 3 again; either way the matching
                // refresh or load animation is ended.
                if (isLoadMore) {
                    page--;
                    goodsListRefreshLayout.finishLoadMore();
                } else {
                    goodsListRefreshLayout.finishRefresh();
                }
            }
        }, GoodsResult.Result.class);
    }

    /**
     * Passes the activity's own goodsList object to the adapter after every change.
     */
    private void refreshCategoryGoodsUI(List<GoodsObj> goodsList) {
        goodsListAdapter.setData(goodsList);
    }
}
