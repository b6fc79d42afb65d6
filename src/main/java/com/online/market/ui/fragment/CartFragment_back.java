/*
 * Shows the shopping cart stored in Master.getInstance().dbCoreData. When the cart has no rows it
 * shows an empty-cart layout; otherwise it shows the list and a price bar. Loading marks every row
 * chosen, and initGoodsPrice then sums only chosen rows into the total and the checkout button
 * label. Row taps and the adapter's select-all path write the choice to the store, reload aList
 * from it, recompute the totals and refresh the adapter, in that order. Two select-all checkboxes
 * share selectFlag and are always set together. The toolbar edit item swaps the price bar for the
 * delete bar, and deleting removes the chosen rows and broadcasts the change.
 */
package com.online.market.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.ShoppingCartAdapter;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.util.UtilNumber;

import java.util.ArrayList;
import java.util.List;

public class CartFragment_back extends BaseFragment implements View.OnClickListener, ShoppingCartAdapter.SelectCallBack, ShoppingCartAdapter.AllCallBack {

    RecyclerView cartRecyclerView;
    Toolbar toolbar;
    LinearLayout noShoppingLayout;
    TextView go_shopping;
    private TextView mTxtViewPrice;//合计：
    private TextView balanceBtn, deleteBtn;// 去结算、删除
    private CheckBox mCheckBoxAll;//全选按钮
    private CheckBox deleteAllBoxAgree;
    private ShoppingCartAdapter shoppingCartAdapter;
    private LinearLayout bottom_layout, del_edit_bottom;
    private List<ShoppingCart> aList = new ArrayList<ShoppingCart>();

    /**
     * Mirrors the two select-all checkboxes and starts true because a fresh load marks every row
     * chosen. Each tap on either checkbox flips it, so the first tap clears all choices and the
     * next tap chooses all of them again.
     */
    boolean selectFlag = true;

    /**
     * True in normal mode, where the price bar shows and the edit item reads "管理". False in edit
     * mode, where the delete bar shows and the item reads "完成".
     */
    boolean isEdit = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aty_shopping_cart, null);

        setHasOptionsMenu(true);

        initView(view);

        loadData();

        return view;
    }

    private void initView(View view) {

        setToolBarTitle("购物车", view);

        hideDisplayShowTitle();

        toolbar = view.findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.menu_shopping_cart);

        setHasOptionsMenu(true);

        noShoppingLayout = (LinearLayout) view.findViewById(R.id.noShoppingLayout);
        go_shopping = (TextView) view.findViewById(R.id.go_shopping);

        go_shopping.setOnClickListener(this);
        go_shopping.setVisibility(View.GONE);

        cartRecyclerView = (RecyclerView) view.findViewById(R.id.cartRecyclerView);

        //全选按钮
        mCheckBoxAll = (CheckBox) view.findViewById(R.id.cBoxAgree);
        deleteAllBoxAgree = (CheckBox) view.findViewById(R.id.deleteAllBoxAgree);
        //合计
        mTxtViewPrice = (TextView) view.findViewById(R.id.txtViewPrice);
        //去结算
        balanceBtn = (TextView) view.findViewById(R.id.balanceBtn);

        deleteBtn = (TextView) view.findViewById(R.id.deleteBtn);

        bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        del_edit_bottom = (LinearLayout) view.findViewById(R.id.del_edit_bottom);

        balanceBtn.setOnClickListener(this);

        deleteBtn.setOnClickListener(this);
        //全选按钮监听
        mCheckBoxAll.setOnClickListener(this);

        deleteAllBoxAgree.setOnClickListener(this);

        // The fragment is passed as both the per-row callback (callBack) and the select-all
        // callback (selectState), so row actions from the adapter come back through those two
        // methods.
        shoppingCartAdapter = new ShoppingCartAdapter(getActivity(), this, this);

        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cartRecyclerView.setAdapter(shoppingCartAdapter);
    }

    /**
     * 获取购物车列表
     */
    private void loadData() {
        // visibleNoShopping appends to aList, so aList is cleared first: a view made again for the
        // same fragment would otherwise show every row twice.
        aList.clear();
        visibleNoShopping();
    }

    /**
     * 是否显示没有商品的布局
     */
    public void visibleNoShopping() {

        // 查询并让商品默认静态为选中状态
        List<ShoppingCart> sList = Master.getInstance().dbCoreData.getShoppingCart();
        // Every row read from the store is marked chosen before it is added, so a fresh load
        // starts with everything counted in the total.
        for (ShoppingCart cart : sList) {
            cart.setIsChoose(true);
            aList.add(cart);
        }

        // With an empty store only the empty-cart layout shows, the list and bottom bar are
        // hidden, and neither initGoodsPrice nor the adapter is called.
        if (aList.size() == 0) {
            noShoppingLayout.setVisibility(View.VISIBLE);
            cartRecyclerView.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        } else {
            noShoppingLayout.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);

            // Totals are computed from aList before the adapter receives the same list.
            initGoodsPrice();
            shoppingCartAdapter.setData(aList);
        }
    }

    /**
     * 统计商品实际选中的金额和数量，并显示订单总额
     */
    public void initGoodsPrice() {
        // totalCount sums quantities and totalPrice sums amounts. For example, chosen rows of 2 ×
        // 3.5 and 1 × 10 give totalCount 3 and totalPrice 17, and the button reads "去结算(3)".
        double totalCount = 0;
        double totalPrice = 0;
        for (int i = 0; i < aList.size(); i++) {
            ShoppingCart cart = aList.get(i);
            if (cart.getIsChoose()) {
                // Quantity and price are turned into strings and parsed back through
                // UtilNumber.DoubleValueOf. Their product goes through the same round trip before
                // it is added to the running total.
                double buyNum = UtilNumber.DoubleValueOf(cart.getBuyNum() + "");
                double sellPr = UtilNumber.DoubleValueOf(cart.getSellPrice() + "");
                double mons = UtilNumber.DoubleValueOf((sellPr * buyNum) + "");
                totalCount += buyNum;
                totalPrice += mons;
            }
        }

        if (totalCount > 0) {
            mTxtViewPrice.setText("合计:￥" + UtilNumber.DoubleValueOf("" + totalPrice));
            balanceBtn.setText("去结算(" + UtilNumber.IntegerValueOf(totalCount + "") + ")");
        } else {
            // With nothing chosen, both select-all checkboxes are unticked, the total shows the
            // fixed "0.0" text and the checkout label loses its count.
            mCheckBoxAll.setChecked(false);
            deleteAllBoxAgree.setChecked(false);
            mTxtViewPrice.setText("合计:￥" + "0.0");
            balanceBtn.setText("去结算");
        }
    }

    /**
     * The adapter calls this when one row's choice changes. The store is updated first, and aList
     * is then replaced by a fresh read, so the totals and the adapter reflect the stored state
     * rather than the old row objects.
     */
    @Override
    public void callBack(int position, boolean choose) {

        Master.getInstance().dbCoreData.updateOneGoodsChoose(position, choose);

        aList.clear();
        // From here aList refers to the list the store returns, not the one built in
        // visibleNoShopping, so later clears act on this new list.
        aList = Master.getInstance().dbCoreData.getShoppingCart();

        initGoodsPrice();

        shoppingCartAdapter.refresh(aList);
    }

    /**
     * Reloads aList from the store, so the stored choices decide both the recomputed totals and
     * the refreshed rows.
     */
    @Override
    public void selectState(boolean state) {

        aList.clear();
        aList = Master.getInstance().dbCoreData.getShoppingCart();

        initGoodsPrice();

        shoppingCartAdapter.refresh(aList);
    }

    /**
     * Sets every row in aList to flg and writes the whole list to the store in one
     * updateShoppingCartChoose call. It then reloads aList and refreshes the adapter, leaving the
     * totals to the caller, which runs initGoodsPrice right after.
     */
    private void setChoose(boolean flg) {

        List<ShoppingCart> returnList = new ArrayList<>();

        for (ShoppingCart cart : aList) {

            cart.setIsChoose(flg);

            returnList.add(cart);
        }

        Master.getInstance().dbCoreData.updateShoppingCartChoose(returnList);

        aList.clear();
        aList = Master.getInstance().dbCoreData.getShoppingCart();

        shoppingCartAdapter.refresh(aList);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both checkboxes run the same toggle. It is driven by selectFlag, not by the tapped
            // box's own checked state, so the pair stays in step; the branches differ only in when
            // the adapter is told.
            case R.id.cBoxAgree:

                if (selectFlag) {
                    selectFlag = false;

                    mCheckBoxAll.setChecked(false);
                    deleteAllBoxAgree.setChecked(false);

                    setChoose(false);

                    initGoodsPrice();

                    shoppingCartAdapter.selectNotAll();
                } else {
                    selectFlag = true;

                    mCheckBoxAll.setChecked(true);
                    deleteAllBoxAgree.setChecked(true);

                    shoppingCartAdapter.selectAll();

                    setChoose(true);

                    initGoodsPrice();
                }
                break;
            // Same toggle as the price-bar checkbox, reached from the delete bar shown in edit
            // mode.
            case R.id.deleteAllBoxAgree:
                if (selectFlag) {
                    mCheckBoxAll.setChecked(false);
                    deleteAllBoxAgree.setChecked(false);
                    selectFlag = false;

                    shoppingCartAdapter.selectNotAll();

                    setChoose(false);

                    initGoodsPrice();
                } else {
                    shoppingCartAdapter.selectAll();

                    mCheckBoxAll.setChecked(true);
                    deleteAllBoxAgree.setChecked(true);
                    selectFlag = true;

                    setChoose(true);

                    initGoodsPrice();
                }
                break;
            case R.id.deleteBtn:
                onDeleteClick();
                break;
            case R.id.balanceBtn:

                onBalanceBtnClick();
                break;
        }
    }

    /**
     * 结算按钮
     */
    public void onBalanceBtnClick() {
        // The hint dialog opens when aList is empty or the store reports no chosen rows. The
        // second check asks the store, not the flags held in aList.
        if (aList == null || aList.size() <= 0 || Master.getInstance().dbCoreData.getShoppingCartByChoose().size() <= 0) {

            new AlertDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您还没有选择商品哦！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 删除
     */
    private void onDeleteClick() {

        // The early hint covers only an empty cart. If rows exist but none is chosen, the
        // confirmation still opens, and confirming deletes nothing.
        if (aList == null || aList.size() <= 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您还没有选择商品哦！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("您确定要删除选中的商品？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Chosen rows are found from a fresh store read rather than from aList,
                        // and each one is removed by its goods id.
                        List<ShoppingCart> sCart = Master.getInstance().dbCoreData.getShoppingCart();

                        for (ShoppingCart cart : sCart) {
                            if (cart.getIsChoose()) {
                                Master.getInstance().dbCoreData.delShoppingCartGoodsById(cart.getGoodsId());
                            }
                        }

                        aList.clear();

                        aList = Master.getInstance().dbCoreData.getShoppingCart();

                        initGoodsPrice();
                        shoppingCartAdapter.refresh(aList);

                        // An emptied cart also hides the delete bar, because in edit mode that
                        // bar, not the price bar, is the one showing.
                        if (aList.size() == 0) {
                            noShoppingLayout.setVisibility(View.VISIBLE);
                            cartRecyclerView.setVisibility(View.GONE);
                            bottom_layout.setVisibility(View.GONE);
                            del_edit_bottom.setVisibility(View.GONE);
                        } else {
                            noShoppingLayout.setVisibility(View.GONE);
                            cartRecyclerView.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                        }

                        // The deletion is announced through MsgHelper.broadcastShoppingCard only
                        // on this confirm path, after the store and the screen have been updated.
                        MsgHelper.broadcastShoppingCard(getActivity());
                    }
                })
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit toggle works only while the cart has rows. With an empty cart the item does
        // nothing here and the call just falls through to the superclass.
        if (aList != null && aList.size() > 0) {

            if (item.getItemId() == R.id.cart_edit) {

                // Entering edit mode hides the price bar, shows the delete bar and renames the
                // item "完成". Leaving edit mode reverses both bars and restores "管理".
                if (isEdit) {
                    isEdit = false;
                    item.setTitle("完成");
                    bottom_layout.setVisibility(View.GONE);
                    del_edit_bottom.setVisibility(View.VISIBLE);
                } else {
                    isEdit = true;
                    del_edit_bottom.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.VISIBLE);
                    item.setTitle("管理");
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Ignored while detached. On becoming visible the list is cleared and refetched, because
        // visibleNoShopping appends.
        if (getActivity() != null) {

            if (isVisibleToUser) {
                aList.clear();
                loadData();
            }
        }
    }
}
