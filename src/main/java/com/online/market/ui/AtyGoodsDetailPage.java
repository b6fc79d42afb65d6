/*
 * Shows one goods item's detail page, with a bottom sheet for picking spec values and a quantity
 * before adding to the cart or going to the order page. The goods id and group-on flags come from
 * the starting intent, or again through onNewIntent; initView sets up the views and posts the
 * goods/detail request, and refreshUI fills the list adapter and, through initDialogData, the
 * sheet. Each pick in the sheet's spec or color grid rebuilds allList and looks up the matching
 * Product, which sets productId, price, spec, productNum and picUrl. saveGoods then turns those
 * fields and buyNum into a Cart saved in the local store. A receiver registered in onCreate
 * refreshes the cart badge and closes the page on a pay-success action.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.GoodsDetailPageAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.GoodsSpecification;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.entity.Product;
import com.online.market.common.entity.Shop;
import com.online.market.common.entity.Spec;
import com.online.market.common.response.CollectResult;
import com.online.market.common.response.GoodsDetailResult;
import com.online.market.dialog.BottomDialogView;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.DeviceInfoUtil;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyGoodsDetailPage extends BaseActivity implements View.OnClickListener {
    RecyclerView goodsDetailPageRecyclerView;
    /**
     * Section entries for the detail list, rebuilt by refreshUI; initView passes this same list
     * object to the adapter.
     */
    List<HomeBase> aList = new ArrayList<>();
    RefreshLayout refreshLayout;
    GoodsDetailPageAdapter goodsDetailPageAdapter;
    /**
     * The first three and sell_out_of_btn sit on the page; the rest down to sell_out_btn live in
     * the bottom sheet's view from initDialogView; the last three are on the page again.
     */
    TextView add_cart_btn, buy_now_btn, sell_out_of_btn, price_tv, select_spec_tv, stock_num_tv, spec_tv, color_tv,
            cut_num, buy_num, add_num, add_btn, buy_btn, sell_out_btn, goods_num_msg, buy_money, group_on_money;
    ImageView collect_btn, img, close_btn;
    FrameLayout cart_tip_fl;
    PromptDialog promptDialog;
    View dialogView;
    BottomDialogView bottomDialogView;
    Shop shop;
    /**
     * price is the price of the last matched product; groupOnPrice comes from the intent and is 0
     * when the extra is absent.
     */
    Double price, groupOnPrice;
    /**
     * spec is the picked values, each followed by two spaces, such as "S  Red  ", or "" when the
     * goods has no spec groups; saveGoods stores it and picUrl in the cart.
     */
    String spec, picUrl;
    GoodsObj goods;
    Integer productId;//产品ID
    Boolean isGroupOn, isClickSingle = false;//是否正在参加团购活动
    RelativeLayout single_btn_rl, group_on_btn_rl;
    /**
     * The current pick: specList holds at most one value from the first group and colorList at
     * most one from the second. allList is specList followed by colorList and is what the product
     * lookup compares.
     */
    List<String> specList = new ArrayList<>();
    List<String> colorList = new ArrayList<>();
    List<String> allList = new ArrayList<>();
    /**
     * Replaced from the detail response in refreshUI. productList is searched on every pick, and
     * the size of specDataList tells how many groups the add and buy buttons require.
     */
    List<Product> productList = new ArrayList<>();
    List<Spec> specDataList = new ArrayList<>();
    /**
     * buyNum is the quantity in the sheet and is kept at 1 or more by cut_num. productNum is the
     * matched product's stock and stays 0 until a product is matched.
     */
    Integer buyNum = 1, productNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_goods_detail_page);
        // Missing extras give id 0, a non group-on page and a group-on price of 0.
        Integer goodsId = getIntent().getIntExtra("id", 0);
        isGroupOn = getIntent().getBooleanExtra("isGroupOn", false);
        groupOnPrice = getIntent().getDoubleExtra("groupOnPrice", 0);
        initView(goodsId);
        // onDestroy unregisters this receiver.
        registerReceiver(broadcastReceiver, MsgHelper.CartFilter());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Integer goodsId = intent.getIntExtra("id", 0);
        isGroupOn = intent.getBooleanExtra("isGroupOn", false);
        groupOnPrice = intent.getDoubleExtra("groupOnPrice", 0);
        // The goods, the dialog, the choice made in it and the buttons belong to the previous goods.
        // initView inflates a new dialog view, and the next openBottomDialog wraps that one.
        goods = null;
        closeBottomDialog();
        bottomDialogView = null;
        isClickSingle = false;
        specList.clear();
        colorList.clear();
        allList.clear();
        buyNum = 1;
        single_btn_rl.setVisibility(View.GONE);
        group_on_btn_rl.setVisibility(View.GONE);
        add_cart_btn.setVisibility(View.VISIBLE);
        buy_now_btn.setVisibility(View.VISIBLE);
        sell_out_of_btn.setVisibility(View.GONE);
        // initView repeats the whole setup: a new PromptDialog, a new adapter over aList, a new
        // detail request and a new dialog view.
        initView(goodsId);
    }

    private void initView(Integer goodsId) {
        setToolBarTitle("商品详情");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        add_cart_btn = findViewById(R.id.add_cart_btn);
        buy_now_btn = findViewById(R.id.buy_now_btn);
        sell_out_of_btn = findViewById(R.id.sell_out_of_btn);
        add_cart_btn.setOnClickListener(this);
        buy_now_btn.setOnClickListener(this);
        goods_num_msg = findViewById(R.id.goods_num_msg);
        collect_btn = findViewById(R.id.collect_btn);
        collect_btn.setOnClickListener(this);
        cart_tip_fl = findViewById(R.id.cart_tip_fl);
        cart_tip_fl.setOnClickListener(this);
        single_btn_rl = findViewById(R.id.single_btn_rl);
        group_on_btn_rl = findViewById(R.id.group_on_btn_rl);
        buy_money = findViewById(R.id.buy_money);
        group_on_money = findViewById(R.id.group_on_money);
        single_btn_rl.setOnClickListener(this);
        group_on_btn_rl.setOnClickListener(this);
        // Load-more only calls the adapter's no-argument setData; no request is sent from here.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (goodsDetailPageAdapter != null) {
                    goodsDetailPageAdapter.setData();
                }
            }
        });
        goodsDetailPageRecyclerView = findViewById(R.id.goodsDetailPageRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsDetailPageRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the screen width in pixels along with the shared section list.
        goodsDetailPageAdapter = new GoodsDetailPageAdapter(this, aList, DeviceInfoUtil.getWidthPixels(this));
        goodsDetailPageRecyclerView.setAdapter(goodsDetailPageAdapter);
        promptDialog.showLoading("请稍后...");
        // The request is sent before initDialogView runs. refreshUI writes into the dialog views
        // that initDialogView looks up, so the lookups have to be done before the response is
        // handled.
        reqGoodsDetailData(goodsId);
        initDialogView();
        // The badge is read from the local cart store, not from the response, so it can be set
        // before the detail data arrives.
        initCartNumMsg();
    }

    /**
     * For group-on goods, swaps the add-to-cart and buy-now buttons for the single-price and
     * group-on buttons, and shows the retail and group-on prices on them. It reads goods, so it
     * runs only after refreshUI has stored it. Non group-on goods leave the buttons as they are.
     */
    private void setBtnStatus() {
        if (isGroupOn) {
            single_btn_rl.setVisibility(View.VISIBLE);
            group_on_btn_rl.setVisibility(View.VISIBLE);
            add_cart_btn.setVisibility(View.GONE);
            buy_now_btn.setVisibility(View.GONE);
            buy_money.setText("￥" + goods.getRetailPrice());
            group_on_money.setText("￥" + groupOnPrice);
        }
    }

    /**
     * The badge shows the number of cart entries in the local store and is hidden when that number
     * is 0. saveGoods and the cart broadcast both call this again.
     */
    private void initCartNumMsg() {
        int cartNum = Master.getInstance().dbCoreData.getCartGoods().size();
        if (cartNum > 0) {
            goods_num_msg.setVisibility(View.VISIBLE);
            goods_num_msg.setText(String.valueOf(cartNum));
        } else {
            goods_num_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the sheet's layout once per initView and keeps references to its views. Every later
     * price, image, grid and button update writes into this inflated view, which openBottomDialog
     * wraps in a BottomDialogView.
     */
    private void initDialogView() {
        dialogView = LayoutInflater.from(AtyGoodsDetailPage.this).inflate(R.layout.aty_goods_buy_select_spec_dialog, null);
        close_btn = dialogView.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);
        img = dialogView.findViewById(R.id.img);
        price_tv = dialogView.findViewById(R.id.price);
        select_spec_tv = dialogView.findViewById(R.id.select_spec);
        stock_num_tv = dialogView.findViewById(R.id.stock_num);
        spec_tv = dialogView.findViewById(R.id.spec);
        spec_ll = dialogView.findViewById(R.id.spec_ll);
        color_tv = dialogView.findViewById(R.id.color_tv);
        color_ll = dialogView.findViewById(R.id.color_ll);
        cut_num = dialogView.findViewById(R.id.cut_num);
        cut_num.setOnClickListener(this);
        buy_num = dialogView.findViewById(R.id.buy_num);
        add_num = dialogView.findViewById(R.id.add_num);
        add_num.setOnClickListener(this);
        add_btn = dialogView.findViewById(R.id.add_btn);
        buy_btn = dialogView.findViewById(R.id.buy_btn);
        sell_out_btn = dialogView.findViewById(R.id.sell_out_btn);
        add_btn.setOnClickListener(this);
        buy_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks a regular-price purchase so saveGoods uses the product price instead of
            // groupOnPrice. The group-on button clears it again.
            case R.id.single_btn_rl:
                if (isGroupOn) {
                    isClickSingle = true;
                }
                openBottomDialog();
                break;
            // Clears the single-price mark so saveGoods records groupOnPrice, then saves, opens
            // the order page for productId and closes this page. setBtnStatus shows this button
            // after a product with stock has been matched, which has set productId, price and
            // spec.
            case R.id.group_on_btn_rl:
                isClickSingle = false;
                saveGoods();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("productId", productId);
                bundle2.putBoolean("isSingle", true);
                openActivity(AtyOrderGoodsInfo.class, bundle2);
                finish();
                break;
            case R.id.collect_btn:
                reqCollect();
                break;
            // Opens the main screen, broadcasts a request for its cart page and closes this detail
            // page.
            case R.id.cart_tip_fl:
                startActivity(new Intent(this, AtyMain.class));
                MsgHelper.broadcastCartPage(this);
                AtyGoodsDetailPage.this.finish();
                break;
            case R.id.add_cart_btn:
            case R.id.buy_now_btn:
                openBottomDialog();
                break;
            case R.id.close_btn:
                closeBottomDialog();
                break;
            // The quantity never goes below 1; a tap at 1 leaves it at 1.
            case R.id.cut_num:
                buyNum = buyNum - 1;
                if (buyNum < 1)
                    buyNum = 1;
                buy_num.setText(String.valueOf(buyNum));
                break;
            case R.id.add_num:
                // The quantity is capped at the selected product's stock. For example, with stock
                // 3 a tap from 3 gives 4, which is set back to 3. The toast shows and the label
                // keeps "3". Before a spec is picked the stock is 0, and the quantity stays 1.
                buyNum = buyNum + 1;
                if (buyNum > productNum) {
                    buyNum = Math.max(productNum, 1);
                    ToastUtils.showMessage(this, "库存不足,请按库存量合理购买");
                    return;
                }
                buy_num.setText(String.valueOf(buyNum));
                break;
            // With two spec groups both must be picked (allList of size 2). With one group
            // initSpec has already picked a value, and with none the first product was taken, so
            // no check is made in those cases.
            case R.id.add_btn:
                if (specDataList.size() > 1 && allList.size() < 2) {
                    ToastUtils.showMessage(this, "请选择商品规格");
                    return;
                }
                saveGoods();
                // Adding to the cart closes the loading prompt but stays on this page; saveGoods
                // has already closed the sheet.
                promptDialog.dismiss();
                NSLog.d(Log.ERROR, "购物车商品数量---" + Master.getInstance().dbCoreData.getCartGoods().size());
                NSLog.d(Log.ERROR, "读取数据库数据---" + JSON.toJSONString(Master.getInstance().dbCoreData.getCartGoods()));
                break;
            // Same check as add_btn. After saving, the order page opens for the chosen productId
            // and this page stays open underneath.
            case R.id.buy_btn:
                if (specDataList.size() > 1 && allList.size() < 2) {
                    ToastUtils.showMessage(this, "请选择商品规格");
                    return;
                }
                saveGoods();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("productId", productId);
                bundle1.putBoolean("isSingle", true);
                openActivity(AtyOrderGoodsInfo.class, bundle1);
                break;
        }
    }

    /**
     * Toggles the collected state of the loaded goods on the server. Before the detail response
     * has set goods, a tap does nothing.
     */
    private void reqCollect() {
        if (goods == null)
            return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 0);
        jsonObject.put("valueId", goods.getId());
        new HttpStringClient<CollectResult.Result>().post(this, "collect/addOrDelete", jsonObject.toJSONString(), new RespListener<CollectResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, CollectResult.Result result) {
                // A result type above 0 means the goods is now collected. Otherwise it was
                // removed, and a collect broadcast is sent. The icon follows the returned type
                // either way.
                if (code == 0) {
                    if (result.getType() > 0) {
                        promptDialog.showSuccess("收藏成功");
                    } else {
                        promptDialog.showSuccess("收藏取消");
                        MsgHelper.broadcastCollect(AtyGoodsDetailPage.this);
                    }
                    initCollect(result.getType());
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the icon is left unchanged.
                promptDialog.showError("收藏失败");
                NSLog.d(Log.ERROR, message);
            }
        }, CollectResult.Result.class);
    }

    /**
     * Builds one Cart from the matched product fields and buyNum. For example, 3 items at 12.5
     * give a subtotal of 37.5. It needs shop, goods and a chosen product to be set. The delete by
     * goods id and spec runs before the save, so its match cannot be the entry saved here.
     */
    private void saveGoods() {
        Cart cart = new Cart();
        cart.setShopId(shop.getId());
        cart.setShopName(shop.getShopName());
        cart.setGoodsId(goods.getId());
        cart.setGoodsName(goods.getName());
        // Group-on goods use groupOnPrice unless the single-price button set isClickSingle; other
        // goods always use the product price.
        if (isGroupOn) {
            if (isClickSingle) {
                cart.setRetailPrice(price);
                cart.setSubTotal(buyNum * price);
            } else {
                cart.setRetailPrice(groupOnPrice);
                cart.setSubTotal(buyNum * groupOnPrice);
            }
        } else {
            cart.setRetailPrice(price);
            cart.setSubTotal(buyNum * price);
        }
        cart.setSpec(spec);
        cart.setIsChoose(true);
        cart.setProductId(productId);
        cart.setBuyNum(buyNum);
        cart.setPicUrl(picUrl);
        Master.getInstance().dbCoreData.delCartGoodsBySpec(goods.getId(), spec);
        Master.getInstance().dbCoreData.saveCartGoods(cart);
        closeBottomDialog();
        // Refreshes this page's badge directly and broadcasts the cart change for other screens.
        initCartNumMsg();
        MsgHelper.broadcastCart(this);
    }

    /**
     * The dialog is created on first use and reused after that. It needs the loaded goods.
     */
    private void openBottomDialog() {
        // A tap before the detail response has arrived does nothing.
        if (goods == null)
            return;
        if (bottomDialogView == null)
            bottomDialogView = new BottomDialogView(this, dialogView, true, true);
        if (!bottomDialogView.isShowing()) {
            bottomDialogView.show();
        }
    }

    private void closeBottomDialog() {
        if (bottomDialogView != null && bottomDialogView.isShowing()) {
            bottomDialogView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet still showing before the receiver is released.
        closeBottomDialog();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Posts the goods id to goods/detail. Both callbacks close the loading prompt, and only a
     * response with code 0 reaches refreshUI; other codes and failures leave the page empty.
     */
    private void reqGoodsDetailData(Integer goodsId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", goodsId);
        new HttpStringClient<GoodsDetailResult.Result>().post(this, "goods/detail", jsonObject.toJSONString(), new RespListener<GoodsDetailResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, GoodsDetailResult.Result result) {
                promptDialog.dismiss();
                if (code == 0) {
                    refreshUI(result);
                }
            }

            @Override
            public void onFailure(String message) {
                promptDialog.dismiss();
                NSLog.d(Log.ERROR, message);
            }
        }, GoodsDetailResult.Result.class);
    }

    /**
     * Rebuilds the section list: three entries always, then one entry for each present, non-empty
     * part of the result, in a fixed order. It stores the response data the sheet and saveGoods
     * need before handing the result to the adapter.
     */
    private void refreshUI(GoodsDetailResult.Result result) {
        if (result == null)
            return;
        aList.clear();
        aList.add(new HomeBase(21));
        aList.add(new HomeBase(22));
        aList.add(new HomeBase(23));
        if (result.getComment() != null && result.getComment().getData() != null && result.getComment().getData().size() > 0)
            aList.add(new HomeBase(24));
        if (result.getShop() != null)
            aList.add(new HomeBase(25));
        if (result.getAttributeList() != null && result.getAttributeList().size() > 0)
            aList.add(new HomeBase(26));
        if (result.getGoods() != null && result.getGoods().getDetail() != null)
            aList.add(new HomeBase(27));
        if (result.getIssueList() != null && result.getIssueList().size() > 0)
            aList.add(new HomeBase(28));
        if (result.getGoodsList() != null && result.getGoodsList().size() > 0)
            aList.add(new HomeBase(29));
        // productList and specDataList are set before initDialogData, which reads both: the
        // no-spec case and initSpec's auto-pick search productList, and initSpec checks the size
        // of specDataList.
        productList = result.getProductList();
        specDataList = result.getSpecList();
        shop = result.getShop();
        goods = result.getGoods();
        initDialogData(result.getGoods(), result.getSpecList());
        initCollect(result.getUserHasCollect());
        goodsDetailPageAdapter.setOnSpecClickListener(onSpecClickListener);
        goodsDetailPageAdapter.setData(result);
    }

    /**
     * Any value above 0 shows the checked icon; 0 or below shows the plain one.
     */
    private void initCollect(int collect) {
        NSLog.d(Log.ERROR, "type--" + collect);
        if (collect > 0)
            collect_btn.setBackgroundResource(R.mipmap.icon_collect_checked);
        else
            collect_btn.setBackgroundResource(R.mipmap.icon_collect);
    }

    /**
     * Fills the sheet from the goods and its spec groups. With no groups the first product is
     * taken at once. With one group only the spec grid is shown; with two the first group fills
     * the spec grid and the second the color grid. With more than two groups no grid is built
     * here.
     */
    private void initDialogData(GoodsObj goods, List<Spec> specList) {
        if (goods == null)
            return;
        picUrl = goods.getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            ImgHelper.startNetWork(picUrl, 0, img, true, true, false);
        }
        if (isGroupOn) {
            // The group-on price from the intent is shown in place of the retail price; a later
            // product match overwrites this label with the product price.
            price_tv.setText("价格：￥" + groupOnPrice);
        } else {
            price_tv.setText("价格：￥" + goods.getRetailPrice());
        }
        if (specList == null || specList.size() <= 0) {
            // With no spec groups the goods' first product is the one bought.
            if (productList != null && productList.size() > 0) {
                productNum = productList.get(0).getNumber();
                productId = productList.get(0).getId();
                price = productList.get(0).getPrice();
                spec = "";
            }
            return;
        }
        //处理规格数据
        if (specList.size() == 1) {
            Spec spec = specList.get(0);
            if (!TextUtils.isEmpty(spec.getName())) {
                color_tv.setVisibility(View.GONE);
                color_ll.setVisibility(View.GONE);
                spec_tv.setText(spec.getName());
                // A group with an empty name gets no grid at all, and its values can then never be
                // picked.
                initSpec(spec.getValueList());
            }
        } else if (specList.size() == 2) {
            Spec spec = specList.get(0);
            if (!TextUtils.isEmpty(spec.getName())) {
                spec_tv.setText(spec.getName());
                initSpec(spec.getValueList());
            }
            Spec spec2 = specList.get(1);
            if (!TextUtils.isEmpty(spec2.getName())) {
                color_tv.setText(spec2.getName());
                initColor(spec2.getValueList());
            }
        }
    }

    /**
     * Containers for the spec and color grids inside the sheet; each holds horizontal rows built
     * by createColumnLayout.
     */
    private LinearLayout spec_ll, color_ll;

    /**
     * The last row added to each grid. The highlight loops count cells as full rows before it plus
     * its own children, so this must always be the most recent row.
     */
    LinearLayout rowLayout = null, rowColorLayout = null;

    /**
     * Lays out the first group's values three per row; for example 7 values give rows of 3, 3 and
     * 1. With only one spec group each value is also picked as it is added, so after the loop the
     * last value is the selected one.
     */
    private void initSpec(List<GoodsSpecification> specification) {
        if (specification == null)
            return;
        int columns = 3;//每行显示的个数
        int total = specification.size();
        spec_ll.removeAllViews();
        for (int i = 0; i < total; i++) {
            // A new row starts at every index divisible by 3 and becomes rowLayout before the cell
            // is added.
            if (i % columns == 0) {
                rowLayout = createColumnLayout();
                spec_ll.addView(rowLayout);
            }
            View child = createSpecTextItem(i, columns, specification.get(i).getValue(), specification.get(i).getId());
            child.setBackgroundColor(getResources().getColor(R.color.white));
            rowLayout.addView(child);
            // Here initSpecData sees only the cells added so far, which is why it counts through
            // rowLayout rather than a fixed total.
            if (specDataList.size() == 1)
                initSpecData(i, specification.get(i).getValue());
        }
    }

    //create every row layout
    public LinearLayout createColumnLayout() {
        // A plain horizontal row with 5 pixels of bottom padding.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, 0, 0, 5);
        return layout;
    }

    //create every view
    public View createSpecTextItem(int index, int columns, String content, int id) {
        // Each cell is the screen width divided by the column count, such as 1080 / 3 = 360
        // pixels.
        int screenWidth = DeviceInfoUtil.getWidthPixels(this);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new ViewGroup.LayoutParams((screenWidth) / columns, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setPadding(15, 10, 5, 5);
        parent.setGravity(Gravity.CENTER);
        parent.setWeightSum(1);
        parent.setVerticalGravity(10);
        final TextView text = new TextView(this);
        // The spec value's id is set on both the text and its wrapper; the wrapper's tag holds the
        // displayed text.
        text.setId(id);
        text.setText(content);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(R.drawable.border_write);
        text.setPadding(0, 7, 0, 7);
        parent.setId(id);
        parent.setTag(text.getText());
        parent.addView(text);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index and content are captured per cell, so a tap re-runs the pick for exactly
                // that value.
                initSpecData(index, content);
            }
        });

        return parent;
    }

    /**
     * Highlighting walks every row built so far (rowLayout is the last one); cell i sits in row i / 3.
     */
    private void initSpecData(int index, String content) {
        if (rowLayout == null) return;
        // The cell count is (rows - 1) * 3 plus the cells in the last row; with 7 values that is 2
        // * 3 + 1 = 7, and cell 5 is row 1, column 2.
        for (int i = 0; i < (spec_ll.getChildCount() - 1) * 3 + rowLayout.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) ((LinearLayout) spec_ll.getChildAt(i / 3)).getChildAt(i % 3);
            TextView textView = (TextView) ll.getChildAt(0);
            if (i == index) {
                textView.setBackgroundResource(R.drawable.border_write_red);
                //通过colors.xml资源文件获取颜色值
                textView.setTextColor(getResources().getColor(R.color._ff0000));
            } else {
                textView.setBackgroundResource(R.drawable.border_write);
                textView.setTextColor(getResources().getColor(R.color._444444));
            }
        }
        // The spec pick replaces any earlier one, while an earlier color pick is kept and appended
        // after it.
        specList.clear();
        allList.clear();
        specList.add(content);
        allList.addAll(specList);
        allList.addAll(colorList);

        for (Product product : productList) {
            //当前选择对应的产品信息
            if (!TextUtils.isEmpty(product.getSpecifications()) && product.getSpecifications().contains(JSON.toJSONString(allList))) {
                if (!TextUtils.isEmpty(product.getUrl())) {
                    picUrl = product.getUrl();
                    ImgHelper.startNetWork(picUrl, 0, img, true, true, false);
                }
                // buyNum is left as it is, so the next add_num tap is compared with the new
                // product's stock.
                productNum = product.getNumber();
                productId = product.getId();
                price = product.getPrice();
                price_tv.setText("价格：￥" + price);
                select_spec_tv.setVisibility(View.VISIBLE);
                stock_num_tv.setVisibility(View.VISIBLE);
                StringBuilder spec_builder = new StringBuilder();
                for (String string : allList) {
                    spec_builder.append(string).append("  ");
                }
                spec = spec_builder.toString();
                select_spec_tv.setText(spec);
                stock_num_tv.setText("库存：" + product.getNumber());
                goodsDetailPageAdapter.setSpecSelect(spec_builder.toString());
                // Zero stock swaps both the sheet's and the page's buttons for the sold-out ones;
                // otherwise the buy buttons return and setBtnStatus may swap in the group-on pair.
                if (product.getNumber() == 0) {
                    add_btn.setVisibility(View.GONE);
                    buy_btn.setVisibility(View.GONE);
                    sell_out_btn.setVisibility(View.VISIBLE);
                    add_cart_btn.setVisibility(View.GONE);
                    buy_now_btn.setVisibility(View.GONE);
                    sell_out_of_btn.setVisibility(View.VISIBLE);
                } else {
                    add_btn.setVisibility(View.VISIBLE);
                    buy_btn.setVisibility(View.VISIBLE);
                    sell_out_btn.setVisibility(View.GONE);
                    add_cart_btn.setVisibility(View.VISIBLE);
                    buy_now_btn.setVisibility(View.VISIBLE);
                    sell_out_of_btn.setVisibility(View.GONE);
                    setBtnStatus();
                }
                // Only the first matching product is used. When nothing matches, the earlier
                // product fields and labels stay as they were.
                break;
            }
        }
    }

    /**
     * Lays out the second group's values four per row. Unlike initSpec, no value is picked
     * automatically, so a color must be tapped before adding or buying.
     */
    private void initColor(List<GoodsSpecification> specification) {
        if (specification == null)
            return;
        int columns = 4;//每行显示的个数
        int total = specification.size();
        color_ll.removeAllViews();
        for (int i = 0; i < total; i++) {
            if (i % columns == 0) {
                rowColorLayout = createColumnLayout();
                color_ll.addView(rowColorLayout);
            }
            View child = createColorTextItem(i, columns, specification.get(i).getValue(), specification.get(i).getId());
            child.setBackgroundColor(getResources().getColor(R.color.white));
            rowColorLayout.addView(child);
        }
    }

    /**
     * Builds one color cell the same way as createSpecTextItem but with four columns; only the
     * wrapper gets the value's id.
     */
    public View createColorTextItem(int index, int columns, String content, int id) {
        int screenWidth = DeviceInfoUtil.getWidthPixels(this);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new ViewGroup.LayoutParams((screenWidth) / columns, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setPadding(15, 10, 5, 5);
        parent.setGravity(Gravity.CENTER);
        parent.setWeightSum(1);
        parent.setVerticalGravity(10);
        final TextView text = new TextView(this);
        text.setText(content);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(R.drawable.border_write);
        text.setPadding(0, 7, 0, 7);
        parent.setId(id);
        parent.setTag(text.getText());
        parent.addView(text);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowColorLayout == null) return;
                // Same highlight walk as initSpecData with rows of four: (rows - 1) * 4 plus the
                // cells in rowColorLayout.
                for (int i = 0; i < (color_ll.getChildCount() - 1) * 4 + rowColorLayout.getChildCount(); i++) {
                    LinearLayout ll = (LinearLayout) ((LinearLayout) color_ll.getChildAt(i / 4)).getChildAt(i % 4);
                    TextView textView = (TextView) ll.getChildAt(0);
                    if (i == index) {
                        textView.setBackgroundResource(R.drawable.border_write_red);
                        //通过colors.xml资源文件获取颜色值
                        textView.setTextColor(getResources().getColor(R.color._ff0000));
                    } else {
                        textView.setBackgroundResource(R.drawable.border_write);
                        textView.setTextColor(getResources().getColor(R.color._444444));
                    }
                }
                // The color pick replaces any earlier color and is placed after the current spec
                // pick, keeping the order that the product lookup expects.
                colorList.clear();
                allList.clear();
                colorList.add(content);
                allList.addAll(specList);
                allList.addAll(colorList);

                for (Product product : productList) {
                    //当前选择对应的产品信息
                    if (!TextUtils.isEmpty(product.getSpecifications()) && product.getSpecifications().contains(JSON.toJSONString(allList))) {
                        if (!TextUtils.isEmpty(product.getUrl())) {
                            picUrl = product.getUrl();
                            ImgHelper.startNetWork(picUrl, 0, img, true, true, false);
                        }
                        productNum = product.getNumber();
                        productId = product.getId();
                        price = product.getPrice();
                        price_tv.setText("价格：￥" + price);
                        select_spec_tv.setVisibility(View.VISIBLE);
                        stock_num_tv.setVisibility(View.VISIBLE);
                        StringBuilder spec_builder = new StringBuilder();
                        for (String string : allList) {
                            spec_builder.append(string).append("  ");
                        }
                        spec = spec_builder.toString();
                        select_spec_tv.setText(spec);
                        stock_num_tv.setText("库存：" + product.getNumber());
                        goodsDetailPageAdapter.setSpecSelect(spec_builder.toString());
                        if (product.getNumber() == 0) {
                            add_btn.setVisibility(View.GONE);
                            buy_btn.setVisibility(View.GONE);
                            sell_out_btn.setVisibility(View.VISIBLE);
                            add_cart_btn.setVisibility(View.GONE);
                            buy_now_btn.setVisibility(View.GONE);
                            sell_out_of_btn.setVisibility(View.VISIBLE);
                        } else {
                            add_btn.setVisibility(View.VISIBLE);
                            buy_btn.setVisibility(View.VISIBLE);
                            sell_out_btn.setVisibility(View.GONE);
                            add_cart_btn.setVisibility(View.VISIBLE);
                            buy_now_btn.setVisibility(View.VISIBLE);
                            sell_out_of_btn.setVisibility(View.GONE);
                            setBtnStatus();
                        }
                        break;
                    }
                }
            }
        });
        return parent;
    }

    /**
     * Taps on the spec row inside the detail list open the sheet; the text passed in is not read
     * here.
     */
    GoodsDetailPageAdapter.OnSpecClickListener onSpecClickListener = new GoodsDetailPageAdapter.OnSpecClickListener() {
        @Override
        public void onSpecClick(String spec) {
            openBottomDialog();
        }
    };

    /**
     * Gets only the actions in the filter from MsgHelper.CartFilter(). A cart-change action
     * refreshes the badge, the pay-success action closes this page, and any other action is
     * ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.medical.imaction_shopping_card".equals(action)) {
                initCartNumMsg();
            } else if ("com.medical.im.ACTION_PAY_SUCCESS".equals(action)) {
                AtyGoodsDetailPage.this.finish();
            }
        }
    };

}
