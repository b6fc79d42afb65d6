/*
 * Shows one goods category as a two-column grid with a banner and recommended goods on top, plus a
 * filter menu, a search box and a shopping-cart button with a count badge. onCreate sets up the
 * views, then asks the server for the category tree, which fills the menu's first column, then
 * loads the banner and recommended goods from local JSON into the adapter. The cart badge is set
 * from the local database at start-up and then updated by a shopping-cart broadcast until
 * onDestroy unregisters it. setAnim can be called to fly a view over the layout toward the cart
 * button.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.GoodsClassifyAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.GoodsClassify;
import com.online.market.common.entity.GoodsClassifyAd;
import com.online.market.common.entity.RecGoods;
import com.online.market.net.HttpArrayClient;
import com.online.market.net.RespArrayListener;
import com.online.market.util.NSLog;
import com.online.market.util.jsonData;
import com.online.market.view.menuview.AppInfoUtils;
import com.online.market.view.menuview.MenuModel;
import com.online.market.view.menuview.MenuView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * The activity itself gets the menu selection, the two sort toggles and banner clicks, so each
 * callback below is one of these interface methods.
 */
public class AtyGoodsClassify extends BaseActivity implements MenuView.OnMenuListener,
        MenuView.OnPriceSortListener, MenuView.OnNumSortListener, OnBannerListener {
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    GoodsClassifyAdapter goodsClassifyAdapter;
    MenuView menuView;
    PromptDialog promptDialog;
    /**
     * Holds one list of entries per menu column, in the same order as the hint texts. It stays
     * null until a successful category response builds it.
     */
    List<MenuModel>[] menuDataSource;
    String indexName;
    int index;
    TextView buyGoodsNum;
    FloatingActionButton shopCart;
    /**
     * The adapter is built with this list. initData then assigns a newly parsed list and passes it
     * to the adapter through setRecGoods.
     */
    List<RecGoods> mRecGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtils.init(this);
        setContentView(R.layout.aty_goods_classify);
        initViews();
        executeReq();
        initData();
    }

    private void initToolBar(String centerText) {
        setToolBarTitle(centerText);
        hideDisplayShowTitle();
        showBackBtn();
    }

    private void initViews() {
        buyGoodsNum = findViewById(R.id.buyGoodsNum);
        shopCart = findViewById(R.id.fab);
        shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AtyShoppingCart.class);
            }
        });

        // Both values come from the starting intent. A missing index becomes 0 and a missing
        // indexName becomes null, and that null then reaches the toolbar title and the first menu
        // hint.
        index = getIntent().getIntExtra("index", 0);
        indexName = getIntent().getStringExtra("indexName");
        initToolBar(indexName);

        promptDialog = new PromptDialog(this);
        menuView = findViewById(R.id.menuView);
        menuView.setOnMenuListener(this);
        menuView.setOnNumSortListener(this);
        menuView.setOnPriceSortListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Position 0 holds the header, so it takes the full width. Every other item takes one
        // span. With SPAN_COUNT 2, the header fills row one and positions 1 and 2 share the next
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        goodsClassifyAdapter = new GoodsClassifyAdapter(this, mRecGoods);
        recyclerView.setAdapter(goodsClassifyAdapter);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableHeaderTranslationContent(true); //下拉时内容跟随Header平移
        setThemeColor(android.R.color.holo_green_light, android.R.color.holo_green_dark);

        // Neither pull gesture reloads anything. Each one logs and then closes its indicator after
        // 1500 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NSLog.d(Log.ERROR, "刷新了。。。。");
                        refreshlayout.finishRefresh();
                    }
                }, 1500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NSLog.d(Log.ERROR, "加载。。。。");
                        refreshlayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
        // Registered here and unregistered in onDestroy. The database count that follows sets the
        // badge right away, before any broadcast comes in.
        registerReceiver(broadcastReceiver, MsgHelper.shoppingCardFilter());
        setGoodsNum(Master.getInstance().dbCoreData.getBuyNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }

    /**
     * Only the shopping-cart action changes the badge. If the "num" extra is missing it reads as
     * 0, which hides the badge.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.medical.imaction_shopping_card".equals(action)) {
                int num = intent.getIntExtra("num", 0);
                setGoodsNum(num);
            }
        }
    };

    /**
     * A positive count is shown as text. Zero or a negative count hides the badge and frees its
     * space (GONE).
     */
    private void setGoodsNum(int num) {
        if (num > 0) {
            buyGoodsNum.setVisibility(View.VISIBLE);
            buyGoodsNum.setText(String.valueOf(num));
        } else {
            buyGoodsNum.setVisibility(View.GONE);
        }
    }

    private static final int SPAN_COUNT = 2;

    private void initData() {
        // The banner and recommended data are parsed from bundled JSON strings, not fetched from
        // the server, so they show even if the category request fails.
        List<GoodsClassifyAd> carouselList = JSONArray.parseArray(jsonData.goodsClassAd, GoodsClassifyAd.class);
        mRecGoods = JSONArray.parseArray(jsonData.recData, RecGoods.class);

        //设置商品列表头部的布局信息(轮播图，商品推介)
        goodsClassifyAdapter.setCarouselList(carouselList);
        goodsClassifyAdapter.setRecGoods(mRecGoods);
        goodsClassifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnBannerClick(int position) {
        Toast.makeText(this, "你点击了：" + position, Toast.LENGTH_SHORT).show();
    }

    /**
     * The refresh header uses the primary color with a white accent. The status bar is tinted only
     * on API 21 and later, because Window.setStatusBarColor first exists in that release.
     */
    private void setThemeColor(int primaryColorId, int accentColorId) {
        refreshLayout.setPrimaryColorsId(primaryColorId, android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, accentColorId));
        }
    }

    private void executeReq() {
        // The loading dialog stays open until one of the callbacks dismisses it or turns it into
        // an error. The request body is an empty JSON object.
        promptDialog.showLoading("正在获取...");
        JSONObject content = new JSONObject();
        new HttpArrayClient<GoodsClassify>().post(this, "goods/goodsClassify", content.toJSONString(), new RespArrayListener<GoodsClassify>() {
            @Override
            public void onSuccess(Integer code, String msg, List<GoodsClassify> classifyList) {
                // Only code 0 fills the menu; any other code shows the error as a failure does. The
                // dialog is dismissed before the null and empty checks, so an empty result still
                // clears the loading state.
                if (code == 0) {
                    promptDialog.dismiss();
                    NSLog.d(Log.ERROR, "请求到了结果-->" + JSON.toJSONString(classifyList));
                    if (classifyList == null) return;
                    if (classifyList.size() == 0) return;
                    // There are three menu columns: the category name from the intent, then sales,
                    // then price. Only column 0 gets entries. Columns 1 and 2 stay as empty lists,
                    // which the sort listeners handle.
                    final String[] HintTexts = {indexName, "销量", "价格"};
                    setToolBarTitle(indexName);
                    initToolBar(indexName);
                    // This is a raw generic array, so each slot is set to a new ArrayList in the
                    // loop before anything is added to it.
                    menuDataSource = new List[HintTexts.length];
                    for (int j = 0; j < HintTexts.length; j++) {
                        menuDataSource[j] = new ArrayList<>();
                        if (j == 0) {
                            for (int i = 0; i < classifyList.size(); i++) {
                                GoodsClassify goodsClassify = classifyList.get(i);
                                MenuModel menuModel = new MenuModel(goodsClassify.getCode(), goodsClassify.getName(), goodsClassify.getGoodsCount(), null);
                                menuDataSource[j].add(menuModel);
                                menuModel.chindMenu = new ArrayList<>();
                                List<GoodsClassify.ChildrenXX> childrensList = goodsClassify.getChildren();
                                // Each top-level entry gets a leading "全部" child with the parent's
                                // code and goods count, followed by the real children. For
                                // example, a category with two children ends up with three child
                                // entries.
                                MenuModel allModel = new MenuModel(goodsClassify.getCode(), "全部", goodsClassify.getGoodsCount(), null);
                                allModel.setName(goodsClassify.getName());
                                menuModel.chindMenu.add(allModel);
                                for (int ii = 0; ii < childrensList.size(); ii++) {
                                    GoodsClassify.ChildrenXX childrenXX = childrensList.get(ii);
                                    MenuModel childMenuModel = new MenuModel(childrenXX.getCode(), childrenXX.getName(), childrenXX.getGoodsCount(), null);
                                    menuModel.chindMenu.add(childMenuModel);
                                }
                            }
                        }
                    }
                    // Hint texts are set before the data source, so the menu has its column labels
                    // when it receives the entries.
                    menuView.setHintTexts(HintTexts);
                    menuView.setDataSource(menuDataSource);
                } else {
                    promptDialog.showError("获取失败");
                }
            }

            @Override
            public void onFailure(String message) {
                NSLog.d(Log.ERROR, "获取失败-->" + message);
                // A transport failure shows the same error dialog as a non-zero code and also logs
                // the message. The menu is left unbuilt.
                promptDialog.showError("获取失败");
            }
        }, GoodsClassify.class);
    }

    @Override
    public void onMenu(MenuView.IndexPath indexPath, MenuModel menuModel) {
        Log.d("lyl", "column=" + indexPath.column + ",item=" + indexPath.item + ",row=" + indexPath.row);
        Log.d("lyl", "key=" + menuModel.key + ",value=" + menuModel.value + ",chindMenu=" + menuModel.chindMenu);
    }


    @Override
    public void onNumSort(boolean isNumDown) {
        if (isNumDown) {
            Log.d("lyl", "数量降序");
        } else {
            Log.d("lyl", "数量升序");
        }
    }


    @Override
    public void onPriceSort(boolean isPriceDown) {
        // As with the sales sort, the price direction is only logged.
        if (isPriceDown) {
            Log.d("lyl", "价格降序");
        } else {
            Log.d("lyl", "价格升序");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search, menu);
        // The search action view is taken from the inflated menu item. Both callbacks return true
        // to mark the event as handled, and the change callback shows a toast on every keystroke.
        final MenuItem searchItem = menu.findItem(R.id.search_result);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("搜你想搜的...");  //设置默认提示文字
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Toast.makeText(getApplicationContext(), "query-->" + s, Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Toast.makeText(getApplicationContext(), "newText-->" + newText, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the activity. The item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * animate the view flying towards the shopping cart button
     */
    public void setAnim(final View v, int[] startLocation) {
        // The view is added to a new full-window layer and placed at startLocation through its
        // margins. It then moves toward the cart button, showing when the animation starts and
        // turning invisible when it ends.
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];
        shopCart.getLocationInWindow(endLocation);

        // The distances are window-coordinate differences between the cart and the start point.
        // For example, a start at (50, 600) and a cart at (900, 1700) give endX 850 and endY 1100.
        int endX = endLocation[0] - startLocation[0];
        int endY = endLocation[1] - startLocation[1];
        // It starts 100 px right and 130 px above the margin position and ends at the offset
        // computed from the cart. The accelerating interpolator makes it speed up toward the cart
        // over the set's 800 ms.
        TranslateAnimation translateAnimationX = new TranslateAnimation(100, endX, -130, endY);

        translateAnimationX.setInterpolator(new AccelerateInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private ViewGroup createAnimLayout() {
        // A transparent LinearLayout that matches its parent is added to the window's decor view.
        // Because it is added last, it draws over the activity content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        // The start point becomes the left and top margins. The layer fills the decor view, so the
        // margins place the view at that window position. The same view is returned.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
}
