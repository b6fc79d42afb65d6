/*
 * Shows the shopping cart stored in the app's local data store, keeps the selected-item total and
 * count up to date, and lets the user select, deselect or delete items. Items start as chosen when
 * the screen loads. After each row callback, select-all toggle or delete, the code writes the
 * change to the store, reloads aList from it, recomputes the totals and refreshes the adapter. The
 * same two checkbox states and bottom bars are kept in step across the normal and edit modes
 * chosen from the toolbar menu.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.ShoppingCartAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.util.UtilNumber;
import com.online.market.view.WgtAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AtyShoppingCart extends BaseActivity implements View.OnClickListener, ShoppingCartAdapter.SelectCallBack,ShoppingCartAdapter.AllCallBack {

    private ShoppingCartAdapter shoppingCartAdapter;

    /**
     * In-memory copy of the cart; it is replaced by a fresh list from the store after every
     * persisted change, so it should not be assumed to be the same object for long.
     */
    private List<ShoppingCart> aList = new ArrayList<>();

    private RecyclerView cartRecyclerView;

    private CheckBox mCheckBoxAll;

    /**
     * Select-all checkbox on the edit-mode bottom bar; it is always checked or unchecked together
     * with mCheckBoxAll.
     */
    private CheckBox deleteAllBoxAgree;

    private TextView mTxtViewPrice;

    private TextView balanceBtn;

    private TextView deleteBtn;

    LinearLayout noShoppingLayout;

    TextView go_shopping;

    /**
     * One dialog instance is created lazily and reused by the checkout and delete prompts.
     */
    private WgtAlertDialog mDialog;

    /**
     * Tracks whether everything is currently selected; it starts true because loading marks every
     * item as chosen.
     */
    boolean selectFlag = true;

    /**
     * True means normal mode (checkout bar shown); false means edit mode (delete bar shown).
     */
    boolean isEdit = true;

    private LinearLayout bottom_layout, del_edit_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shopping_cart);

        setToolBarTitle("购物车");
        hideDisplayShowTitle();
        showBackBtn();
        // initView must run before loadData, because loading touches the layouts and the adapter
        // that initView looks up and creates.
        initView();
        loadData();
    }

    private void initView() {
        noShoppingLayout = (LinearLayout) findViewById(R.id.noShoppingLayout);
        go_shopping = (TextView) findViewById(R.id.go_shopping);
        go_shopping.setOnClickListener(this);

        cartRecyclerView = (RecyclerView) findViewById(R.id.cartRecyclerView);
        mCheckBoxAll = (CheckBox) findViewById(R.id.cBoxAgree);
        deleteAllBoxAgree = (CheckBox) findViewById(R.id.deleteAllBoxAgree);
        mTxtViewPrice = (TextView) findViewById(R.id.txtViewPrice);
        balanceBtn = (TextView) findViewById(R.id.balanceBtn);
        deleteBtn = (TextView) findViewById(R.id.deleteBtn);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        del_edit_bottom = (LinearLayout) findViewById(R.id.del_edit_bottom);
        balanceBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        mCheckBoxAll.setOnClickListener(this);
        deleteAllBoxAgree.setOnClickListener(this);

        // The activity serves as context, row-selection callback and select-all callback.
        shoppingCartAdapter = new ShoppingCartAdapter(this, this, this);

        cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cartRecyclerView.setAdapter(shoppingCartAdapter);
    }

    private void loadData() {
        visibleNoShopping();
    }

    public void visibleNoShopping() {

        // Each loaded item is marked chosen only in memory here; the store keeps its own flag
        // until a later update writes it.
        List<ShoppingCart> bList = Master.getInstance().dbCoreData.getShoppingCart();
        for (ShoppingCart cart : bList) {
            cart.setIsChoose(true);
            aList.add(cart);
        }

        // An empty cart shows the go-shopping layout and hides both the list and the checkout bar.
        if (aList.size() == 0) {
            noShoppingLayout.setVisibility(View.VISIBLE);
            cartRecyclerView.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        } else {
            noShoppingLayout.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
            initGoodsPrice();
            shoppingCartAdapter.setData(aList);
        }

    }

    /**
     * Sums quantity and price times quantity over chosen items only; values pass through
     * UtilNumber string conversion. Example: chosen items priced 2.5 with quantity 2 and 10 with
     * quantity 1 give a count of 3 and a total of 15.0.
     */
    public void initGoodsPrice() {


        double totalCount = 0;

        double totalPrice = 0;

        for (int i = 0; i < this.aList.size(); i++) {
            ShoppingCart product = this.aList.get(i);

            if (product.getIsChoose()) {
                double buyNum = UtilNumber.DoubleValueOf(product.getBuyNum() + "");
                double subTotal = UtilNumber.DoubleValueOf(UtilNumber.DoubleValueOf(product.getSellPrice() + "") * buyNum + "");
                totalCount = totalCount + buyNum;
                totalPrice = totalPrice + subTotal;
            }
        }

        // With nothing chosen, both select-all boxes are unchecked and the labels fall back to
        // zero and a plain checkout text.
        if (totalCount > 0) {
            this.mTxtViewPrice.setText("合计:￥" + UtilNumber.DoubleValueOf(totalPrice + ""));
            balanceBtn.setText("去结算" + "(" + UtilNumber.IntegerValueOf(totalCount + "") + ")");
        } else {
            mCheckBoxAll.setChecked(false);
            deleteAllBoxAgree.setChecked(false);
            this.mTxtViewPrice.setText("合计:￥" + "0.0");
            balanceBtn.setText("去结算");
        }
    }

    /**
     * Writes one row's choice by its adapter position, then reloads from the store so the totals
     * reflect the saved state.
     */
    @Override
    public void callBack(int position, boolean isChoose) {
        Master.getInstance().dbCoreData.updateOneGoodsChoose(position, isChoose);
        // clear() empties the previous list object before aList is pointed at the newly loaded
        // one.
        this.aList.clear();
        this.aList = Master.getInstance().dbCoreData.getShoppingCart();
        initGoodsPrice();
        shoppingCartAdapter.refresh(this.aList);
    }

    /**
     * Reloads and recomputes from the store; the isSelect argument is not read.
     */
    @Override
    public void selectState(boolean isSelect) {

        this.aList.clear();
        this.aList = Master.getInstance().dbCoreData.getShoppingCart();
        initGoodsPrice();
        shoppingCartAdapter.refresh(this.aList);

    }


    /**
     * Applies one choice flag to every item and saves them all. It does not recompute totals, so
     * each caller runs initGoodsPrice afterwards.
     */
    private void setChoose(boolean isChoose) {

        List<ShoppingCart> list = new ArrayList<>();
        for (ShoppingCart cart : aList) {
            cart.setIsChoose(isChoose);
            list.add(cart);
        }

        Master.getInstance().dbCoreData.updateShoppingCartChoose(list);

        this.aList.clear();
        this.aList = Master.getInstance().dbCoreData.getShoppingCart();
        shoppingCartAdapter.refresh(this.aList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles based on selectFlag rather than the checkbox's own checked state, then
            // forces both select-all boxes to match.
            case R.id.cBoxAgree:
                if (selectFlag == true) {
                    selectFlag = false;
                    mCheckBoxAll.setChecked(false);
                    deleteAllBoxAgree.setChecked(false);
                    setChoose(selectFlag);
                    initGoodsPrice();
                    shoppingCartAdapter.selectNotAll();
                } else {
                    selectFlag = true;
                    mCheckBoxAll.setChecked(true);
                    deleteAllBoxAgree.setChecked(true);
                    shoppingCartAdapter.selectAll();
                    setChoose(selectFlag);
                    initGoodsPrice();
                }
                break;
            // Same toggle as the checkout-bar box, so both select-all boxes stay in sync whichever
            // one is tapped.
            case R.id.deleteAllBoxAgree:
                if (selectFlag == true) {
                    mCheckBoxAll.setChecked(false);
                    deleteAllBoxAgree.setChecked(false);
                    selectFlag = false;
                    shoppingCartAdapter.selectNotAll();
                    setChoose(selectFlag);
                    initGoodsPrice();
                } else {
                    shoppingCartAdapter.selectAll();
                    mCheckBoxAll.setChecked(true);
                    deleteAllBoxAgree.setChecked(true);
                    selectFlag = true;
                    setChoose(selectFlag);
                    initGoodsPrice();
                }
                break;
            case R.id.deleteBtn:
                onDeleteClick();
                break;
            case R.id.balanceBtn:
                onBalanceBtnClick();
                break;
            case R.id.go_shopping:
                // Leaves the cart screen from the empty-cart layout.
                finish();
                break;
        }
    }

    /**
     * Acts only when the cart is empty, showing a one-button notice.
     */
    public void onBalanceBtnClick() {

        if (this.aList == null || this.aList.size() <= 0) {

            if (mDialog == null) {
                mDialog = new WgtAlertDialog();
            }
            mDialog.show(AtyShoppingCart.this, "确定", "您还没有选择商品哦！", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

        }
    }


    /**
     * 删除按钮事件
     */
    private void onDeleteClick() {

        // A non-empty cart asks for confirmation before deleting; an empty cart gets the same
        // notice as checkout.
        if (this.aList != null && this.aList.size() > 0) {

            if (mDialog == null) {
                mDialog = new WgtAlertDialog();
            }
            mDialog.show(AtyShoppingCart.this, "取消", "确定", "确定要删除选中的商品？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the chosen flags from the store rather than aList, so only selections
                    // already saved are deleted, matched by goods id.
                    List<ShoppingCart> sList = Master.getInstance().dbCoreData.getShoppingCart();
                    for (ShoppingCart cart : sList) {

                        if (cart.getIsChoose() == true) {
                            Master.getInstance().dbCoreData.delShoppingCartGoodsById(cart.getGoodsId());
                        }
                    }

                    AtyShoppingCart.this.aList.clear();

                    AtyShoppingCart.this.aList = Master.getInstance().dbCoreData.getShoppingCart();

                    // Totals are recomputed before the adapter refresh; if nothing chosen remains,
                    // this also unchecks both select-all boxes.
                    AtyShoppingCart.this.initGoodsPrice();
                    AtyShoppingCart.this.shoppingCartAdapter.refresh(AtyShoppingCart.this.aList);

                    mDialog.dismiss();

                    // When the last item is deleted, the edit bar is hidden too, since the cart
                    // has nothing left to edit.
                    if (AtyShoppingCart.this.aList.size() == 0) {
                        noShoppingLayout.setVisibility(View.VISIBLE);
                        cartRecyclerView.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.GONE);
                        del_edit_bottom.setVisibility(View.GONE);
                    } else {
                        noShoppingLayout.setVisibility(View.GONE);
                        cartRecyclerView.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                    }

                    // Tells other screens that the cart changed.
                    MsgHelper.broadcastShoppingCard(AtyShoppingCart.this);
                }
            });

        } else {


            if (mDialog == null) {
                mDialog = new WgtAlertDialog();
            }
            mDialog.show(AtyShoppingCart.this, "确定", "您还没有选择商品哦！", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit menu is inflated only if the cart had items when the menu was created.
        if (aList != null && aList.size() > 0)
            getMenuInflater().inflate(R.menu.menu_shopping_cart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu actions are ignored once the cart is empty.
        if (aList != null && aList.size() > 0) {
            switch (item.getItemId()) {
                case R.id.cart_edit:
                    // Switches between the checkout bar and the delete bar and relabels the menu
                    // item to match the mode.
                    if (isEdit) {
                        isEdit = false;
                        item.setTitle("完成");
                        bottom_layout.setVisibility(View.GONE);
                        del_edit_bottom.setVisibility(View.VISIBLE);
                    } else {
                        isEdit = true;
                        del_edit_bottom.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        item.setTitle("编辑");
                    }
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
