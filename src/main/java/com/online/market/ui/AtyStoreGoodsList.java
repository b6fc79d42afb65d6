/*
 * Shows one shop's goods in a two-column grid, with filter buttons, a category panel, and
 * pull-to-refresh and load-more paging. The shop comes from the launching intent and fills the
 * header. Each filter button or category cell changes the shared query state (categoryId, order,
 * sort, isNew, page) and then calls queryGoodsList. queryGoodsList posts that state to
 * goods/queryGoodsList. It then either replaces or extends goodsList, hands the list to the
 * adapter, and rebuilds the category panel from the same response. Load-more is turned off when a
 * page comes back short or empty, and every reset to page 1 turns it back on.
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
import com.online.market.common.entity.Shop;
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

public class AtyStoreGoodsList extends BaseActivity implements View.OnClickListener {
	PromptDialog promptDialog;
	ImageView shop_logo;
	TextView shop_name;
	TextView all_btn;  //全部
	RelativeLayout price_btn;// 缺省点击是向上按钮
	TextView new_btn;
	TextView cat_btn;    //分类
	TextView price_tv;
	ImageView up;
	ImageView down;
	LinearLayout cat_Layout;

	RefreshLayout goodsListRefreshLayout;
	RecyclerView goodsListRecyclerView;
	BrandGoodsAdapter goodsListAdapter;

	/**
	 * This is the same list object given to the adapter at construction, and it is passed again
	 * through setData. Results are cleared and added into it in place, never swapped for a new
	 * list.
	 */
	List<GoodsObj> goodsList = new ArrayList<>();

	Shop shop;
	/**
	 * The value 0 is sent when no category is chosen. The all and new buttons reset it to 0. A
	 * price click keeps the current category, so a price sort applies inside the chosen category.
	 */
	int categoryId = 0;
	/**
	 * These defaults match the all button, which initView highlights at start.
	 */
	String order = "desc";
	String sort = "add_time";
	/**
	 * This flag is only added to the request when it is true, so the all and price filters send no
	 * isNew key.
	 */
	Boolean isNew = false;
	/**
	 * Tracks whether cat_Layout is currently shown, so that the category button can toggle it.
	 * Tapping a category cell closes the panel and clears this flag.
	 */
	boolean isClickCat = false;
	/**
	 * When true, the last price click sorted ascending, so the next click sorts descending. Every
	 * other button resets it, so returning to price starts ascending again.
	 */
	boolean isClickPrice = false;
	Integer shopId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_store_goods_list);
		initView();
	}

	private void initView() {
		setToolBarTitle("店铺详情");
		hideDisplayShowTitle();
		showBackBtn();
		shop = (Shop) getIntent().getSerializableExtra("shop");
		promptDialog = new PromptDialog(AtyStoreGoodsList.this);

		shop_logo = (ImageView)findViewById(R.id.shop_logo);
		shop_name =(TextView)findViewById(R.id.shop_name);
		all_btn = (TextView)findViewById(R.id.all_btn);
		price_btn = (RelativeLayout)findViewById(R.id.price_btn);
		new_btn = (TextView)findViewById(R.id.new_btn);
		cat_btn = (TextView)findViewById(R.id.cat_btn);
		all_btn.setOnClickListener(this);
		price_btn.setOnClickListener(this);
		cat_btn.setOnClickListener(this);
		new_btn.setOnClickListener(this);
		price_tv =(TextView)findViewById(R.id.price_tv);
		up = (ImageView)findViewById(R.id.up);
		down = (ImageView)findViewById(R.id.down);
		cat_Layout = (LinearLayout) findViewById(R.id.cat_Layout);
		all_btn.setTextColor(getResources().getColor(R.color._20c786));

		goodsListRefreshLayout = ((RefreshLayout) findViewById(R.id.brandRefreshLayout)); //刷新布局
		goodsListRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
		goodsListRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
		goodsListRefreshLayout.setEnableHeaderTranslationContent(true);
		setThemeColor(goodsListRefreshLayout, R.color.colorPrimary, R.color.colorPrimary);
		goodsListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A pull-down restarts from page 1 and turns load-more back on, because an earlier
				// short or empty page may have switched it off.
				page = 1;
				refreshLayout.setEnableLoadMore(true);
				queryGoodsList(false);
			}
		});
		goodsListRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The page is advanced before the request is sent. onFailure undoes this step so
				// that the same page is asked for again.
				page++;
				queryGoodsList(true);
			}
		});
		goodsListRecyclerView = ((RecyclerView) findViewById(R.id.goodsListRecyclerView)); //商品
		// The span count of 2 here must match the first argument of GridSpacingItemDecoration, or
		// the spacing will not line up with the columns.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(AtyStoreGoodsList.this, 2);
		goodsListRecyclerView.setLayoutManager(gridLayoutManager);
		goodsListRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
		goodsListAdapter = new BrandGoodsAdapter(AtyStoreGoodsList.this, goodsList);
		goodsListRecyclerView.setAdapter(goodsListAdapter);
		// initStore must run before the first query, because it sets shopId, which every request
		// sends. The loading dialog shown next is closed in onSuccess or replaced by the error
		// prompt in onFailure.
		initStore();
		page = 1;
		promptDialog.showLoading("请稍后...");
		queryGoodsList(false);
	}

	private void initStore(){
		if(null != shop && !TextUtils.isEmpty(shop.getAvatar())){
			ImgHelper.startRoundedWork(shop.getAvatar(),shop_logo,true,true,10);
		}
		if(null != shop && !TextUtils.isEmpty(shop.getShopName())){
			shop_name.setText(shop.getShopName());
		}
		// shopId is copied out once, so each later query reads it without touching shop again.
		shopId= shop.getId();
	}
	@Override
	public void onClick(View v) {
	 switch (v.getId()){
         case R.id.all_btn:
         	 isNew = false;
         	 isClickCat = false;
			 isClickPrice = false;
         	 cat_Layout.setVisibility(View.GONE);
        	 all_btn.setTextColor(getResources().getColor(R.color._20c786));
        	 price_tv.setTextColor(getResources().getColor(R.color._4d4948));
        	 new_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
        	 down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
        	 // This restores the unfiltered default: newest first, with no category.
        	 order = "desc";
        	 sort = "add_time";
			 categoryId = 0;
        	 page = 1;
			 goodsListRefreshLayout.setEnableLoadMore(true);
        	 queryGoodsList(false);
        	 break;
         // Price sorting keeps categoryId but drops the new-goods flag, so the price order applies
         // to all goods in the current category.
         case R.id.price_btn:
         	 isNew = false;
         	 isClickCat=false;
         	 cat_Layout.setVisibility(View.GONE);
         	//首次点击价格时按升序排列，再次点击切换为降序
			if(!isClickPrice){
				isClickPrice = true;
				all_btn.setTextColor(getResources().getColor(R.color._4d4948));
				new_btn.setTextColor(getResources().getColor(R.color._4d4948));
				price_tv.setTextColor(getResources().getColor(R.color._20c786));
				cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
				up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_green_24dp);
				down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
				order = "asc";   //升序
				sort = "retail_price";
				page = 1;
				goodsListRefreshLayout.setEnableLoadMore(true);
				queryGoodsList(false);
			}else {
				all_btn.setTextColor(getResources().getColor(R.color._4d4948));
				new_btn.setTextColor(getResources().getColor(R.color._4d4948));
				price_tv.setTextColor(getResources().getColor(R.color._20c786));
				cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
				up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
				down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_green_24dp);
				isClickPrice = false;
				order = "desc";  //降序
				sort = "retail_price";
				page = 1;
				goodsListRefreshLayout.setEnableLoadMore(true);
				queryGoodsList(false);
			}
			 break;
         case R.id.new_btn:
         	 isNew = true;
         	 isClickCat = false;
			 isClickPrice = false;
         	 cat_Layout.setVisibility(View.GONE);
         	 all_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 price_tv.setTextColor(getResources().getColor(R.color._4d4948));
        	 new_btn.setTextColor(getResources().getColor(R.color._20c786));
        	 cat_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
        	 down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
        	 order = "desc";  //降序
        	 sort = "add_time";
			 categoryId = 0;
			 page = 1;
			 goodsListRefreshLayout.setEnableLoadMore(true);
        	 queryGoodsList(false);
        	 break;
         // Only opens or closes the panel and highlights the button. No request is sent until a
         // category cell is tapped, which sets categoryId itself.
         case R.id.cat_btn:
         	isClickPrice = false;
         	if(!isClickCat){
         		isClickCat = true;
         		cat_Layout.setVisibility(View.VISIBLE);
			}else {
         		isClickCat = false;
         		cat_Layout.setVisibility(View.GONE);
			}
			 all_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 price_tv.setTextColor(getResources().getColor(R.color._4d4948));
        	 new_btn.setTextColor(getResources().getColor(R.color._4d4948));
        	 cat_btn.setTextColor(getResources().getColor(R.color._20c786));
        	 up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
        	 down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
        	 break;
        }
	}
	///给分类布局填充值
	private void initFilterCategory(List<Category> filterCategoryList) {
		 // A null list leaves the panel exactly as it was after the previous response.
		 if(filterCategoryList == null ){
		 	return;
		 }
		LinearLayout oneColumn = null;
		// The panel is rebuilt on every successful response, so old rows are removed first to
		// avoid stacking duplicates.
		cat_Layout.removeAllViews();

		 // For example, 12 categories give rows for i = 0, 5 and 10, holding 5, 5 and 2 cells.
		 // Because i = 0 always opens a row, oneColumn is set before its first use.
		 for(int i=0; i< filterCategoryList.size();i++){
			 if(i % 5 == 0){  //每5个分类创建一行新的布局
				 oneColumn = createColumnLayout();
				 cat_Layout.addView(oneColumn);
			 }
			 // The category id travels with the cell as its view id and is read back in the click
			 // handler.
			 View textView = createTextItem(5, filterCategoryList.get(i).getName(),filterCategoryList.get(i).getId());
			 textView.setBackgroundColor(getResources().getColor(R.color.white));
			 oneColumn.addView(textView);
		 }

	}

	/**
	 * 创建一行布局文件
	 * @return
	 */
    public LinearLayout createColumnLayout() {
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(0,8,0,10);
        return  rowLayout;
    }

    /**
     * 创建具体布局,控件
     * @param columnsNum
     * @param text
     * @return
     */
    public View createTextItem(int columnsNum, String text,int Id) {
        LinearLayout ll= new LinearLayout(this);
        	 ll.setOrientation(LinearLayout.VERTICAL);
        	 // Each cell takes one fifth of the screen width, which matches the five cells per
        	 // row. For example, 1080 pixels give 216-pixel cells.
        	 int width = DeviceInfoUtil.getWidthPixels(this)/columnsNum;
		 ViewGroup.LayoutParams lp  = new ViewGroup.LayoutParams(width,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
	     ll.setLayoutParams(lp);
	     ll.setPadding(15,10,15,10);
	     ll.setGravity(Gravity.CENTER);
	     ll.setWeightSum(1);
        ll.setVerticalGravity(20);

        TextView textview = new TextView(this);
        textview.setText(text);
        textview.setGravity(Gravity.CENTER);
        textview.setBackgroundResource(R.drawable.border_write);
        textview.setPadding(0, 7, 0, 7);

        ll.setId(Id);
        // The tag holds the category name, while the view id holds the category id.
        ll.setTag(textview.getText());
        ll.addView(textview);

        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The clicked view is ll, so its id is the category id set above. The query
            	// restarts at page 1 for that category with the current order and sort.
            	categoryId = v.getId();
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
	 * 根据分类Id获取商品
	 */
	private void queryGoodsList(boolean needAppend) {
		// The request body is built from the fields in their current state, so callers must set
		// page and the filter fields before calling.
		JSONObject foundGoodsListParams = new JSONObject();
		foundGoodsListParams.put("categoryId", categoryId);
		foundGoodsListParams.put("page", page);
		foundGoodsListParams.put("size", size);
		foundGoodsListParams.put("order", order);
		foundGoodsListParams.put("sort", sort);
		foundGoodsListParams.put("shopId",shopId);
		if(isNew){
			foundGoodsListParams.put("isNew",isNew);
		}
		new HttpStringClient<GoodsResult.Result>().post(this
				, "goods/queryGoodsList"
				, foundGoodsListParams.toJSONString(),
				new RespListener<GoodsResult.Result>() {
					@Override
					public void onSuccess(Integer code, String message, GoodsResult.Result object) {
						promptDialog.dismiss();
						goodsListRefreshLayout.getLayout().setVisibility(View.VISIBLE);
						// The category panel is rebuilt from every successful response, including
						// load-more pages.
						initFilterCategory(object.getFilterCategoryList());
						if(!needAppend){   //刷新时替换商品列表
							goodsList.clear();
							// Jumps back to the top, because the list content is being replaced
							// rather than extended.
							goodsListRecyclerView.scrollToPosition(0);
							goodsList.addAll(object.getGoodsList());
							refreshCategoryGoodsUI(goodsList);
							goodsListRefreshLayout.finishRefresh();
							// A first page shorter than size means there are no more pages. For
							// example, with size 10 and 7 goods returned, load-more is turned off
							// right away.
							if (goodsList.size() < size) {
								goodsListRefreshLayout.setEnableLoadMore(false);
							}
						}else{
							// During load-more an empty or absent page ends paging. Load-more stays
							// off until a refresh or filter change turns it on again.
							if(object.getGoodsList() == null || object.getGoodsList().size() == 0){//已经没有更多了
								ToastUtils.showMessage(AtyStoreGoodsList.this, "没有更多数据了");
								goodsListRefreshLayout.finishLoadMore();
							    goodsListRefreshLayout.setEnableLoadMore(false);
							}else{ //追加数据
								goodsList.addAll(object.getGoodsList());
								refreshCategoryGoodsUI(goodsList);
								goodsListRefreshLayout.finishLoadMore();
							}
						}
					}
					@Override
					public void onFailure(String error) {
						promptDialog.showError("获取失败");
						NSLog.d(Log.ERROR, error);
						// Rolls back the increment made in onLoadMore. For example, if page 3
						// fails, page returns to 2 and the next pull asks for page 3 again. A
						// failed refresh leaves page at 1.
						if(needAppend){
							page--;
							goodsListRefreshLayout.finishLoadMore();
						}else{
							goodsListRefreshLayout.finishRefresh();
						}
					}
				}, GoodsResult.Result.class);
	}

	/**填充商品信息面板*/
	private void refreshCategoryGoodsUI(List<GoodsObj> goodsObjs) {
		// The adapter always receives the whole accumulated list, not only the newly loaded page.
		goodsListAdapter.setData(goodsObjs);
	}
}
