/*
 * Shopping-cart screen. It shows cart rows from Master's dbCoreData grouped in an expandable list,
 * and lets the user tick groups or single items, change quantities and delete rows, with totals in
 * a bottom bar. Each action writes to dbCoreData first, then refreshes the adapter and calls
 * showCalculation, which reads the count and price back from dbCoreData instead of summing aList.
 * The listeners index aList by group and child position, so aList is replaced only in loadData,
 * together with the adapter data. A receiver registered from onActivityCreated to onDestroy
 * reloads the screen when a cart action arrives.
 */
package com.online.market.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.CartExpandAdapter;
import com.online.market.callback.OnAllItemClickListener;
import com.online.market.callback.OnClickAddReduceListener;
import com.online.market.callback.OnClickDeleteListener;
import com.online.market.callback.OnSingleItemClickListener;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.CartData;
import com.online.market.ui.AtyOrderGoodsInfo;
import com.online.market.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseFragment implements View.OnClickListener {


    ExpandableListView expandableListView;
    LinearLayout bottom_layout;
    TextView cart_num_tv;
    TextView cart_money;
    Button commit_order_btn;
    /**
     * Holds the last count and total read by showCalculation. These values only feed the
     * bottom-bar labels.
     */
    int num;
    double price;
    Button edit_btn;
    Button del_select_btn;
    RelativeLayout noShoppingLayout;

    CartExpandAdapter cartExpandAdapter;
    /**
     * Starts empty so the adapter can be built before loadData fills it.
     */
    List<CartData> aList = new ArrayList<>();

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.medical.imaction_shopping_card".equals(intent.getAction())) {
                // Empty-state visibility is updated before the reload, so a cart emptied elsewhere
                // switches to the empty layout.
                setUISate();
                loadData();
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aty_cart, null);

        // Order matters here. initView creates the adapter that loadData fills and setListener
        // attaches to, so either call made earlier would hit a null adapter.
        initView(view);
        loadData();
        setListener();


        return view;
    }

    private void initView(View view) {

        // setToolBarTitle installs the action bar that hideDisplayShowTitle then changes, so the
        // two calls must stay in this order.
        setToolBarTitle("购物车", view);

        hideDisplayShowTitle();

        noShoppingLayout = view.findViewById(R.id.noShoppingLayout);
        expandableListView = view.findViewById(R.id.cart_expandable_list);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        cart_num_tv = view.findViewById(R.id.cart_num_tv);
        cart_money = view.findViewById(R.id.cart_money);
        commit_order_btn = view.findViewById(R.id.commit_order_btn);
        edit_btn = view.findViewById(R.id.edit_btn);
        del_select_btn = view.findViewById(R.id.del_select_btn);


        commit_order_btn.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        del_select_btn.setOnClickListener(this);

        setUISate();


        // The adapter starts with the empty aList, and loadData replaces its data.
        cartExpandAdapter = new CartExpandAdapter(getActivity(), aList);
        expandableListView.setAdapter(cartExpandAdapter);


    }

    private void setUISate() {
        // Counts every stored cart row, chosen or not. Zero rows shows only the empty layout, and
        // any row shows the list and the bottom bar.
        int size = Master.getInstance().dbCoreData.getCartGoods().size();
        if (size == 0) {
            noShoppingLayout.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        } else {
            noShoppingLayout.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered only if attached. onDestroy unregisters it under the same check.
        if (getActivity() != null)
            getActivity().registerReceiver(broadcastReceiver, MsgHelper.CartFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(broadcastReceiver);
    }

    private void loadData() {
        // Reassigns the field so the listeners, which read aList by position, see the same groups
        // as the adapter.
        aList = Master.getInstance().dbCoreData.getCartGroupGoods();
        //设置适配器数据
        cartExpandAdapter.setData(aList);
        //展开所有分组
        for (int i = 0; i < aList.size(); i++) {
            // Expands every group so all items show without tapping headers.
            expandableListView.expandGroup(i);
        }
        //进入购物车界面列表可见时统计价格
        showCalculation();


    }

    private void setListener() {
        // 全选
        cartExpandAdapter.setOnAllItemClickListener(new OnAllItemClickListener() {
            @Override
            public void onItemClick(boolean isChecked, View view, int groupPosition) {
                // A group tick sets every child of that group to the same state, both in memory
                // and in dbCoreData, before totals are recomputed.
                CartData cartData = aList.get(groupPosition);
                cartData.setChoose(isChecked);
                List<Cart> carts = cartData.getCarts();
                for (Cart cart : carts) {
                    cart.setIsChoose(isChecked);
                    Master.getInstance().dbCoreData.updateCartGoodsChoose(cart.getId(), isChecked);
                }
                cartExpandAdapter.notifyDataSetChanged();
                //调用计算方法，显示数据
                showCalculation();
            }
        });
        // 单点
        cartExpandAdapter.setOnSingleClickListener(new OnSingleItemClickListener() {
            @Override
            public void onItemClick(boolean isChecked, View view, int groupPosition, int childPosition) {
                CartData cartData = aList.get(groupPosition);
                List<Cart> carts = cartData.getCarts();
                Cart cart = carts.get(childPosition);
                //更新数据
                cart.setIsChoose(isChecked);
                Master.getInstance().dbCoreData.updateCartGoodsChoose(cart.getId(), isChecked);
                //实现子条目全勾选当对父类按钮进行勾选
                for (int i = 0; i < carts.size(); i++) {
                    if (!carts.get(i).getIsChoose()) {
                        if (!isChecked) {
                            cartData.setChoose(isChecked);
                        }
                        cartExpandAdapter.notifyDataSetChanged();
                        showCalculation();
                        // Returning here skips the showCalculation after the loop, which has
                        // already run just above.
                        return;
                    } else {
                        if (i == carts.size() - 1) {
                            cartData.setChoose(isChecked);
                            cartExpandAdapter.notifyDataSetChanged();
                        }
                    }

                }
                //调用计算方法，显示数据
                showCalculation();
            }
        });

        //  点击+ -
        cartExpandAdapter.setOnClickAddReduceListener(new OnClickAddReduceListener() {

            @Override
            public void onItemClick(View view, int cartFlag, int groupPosition, int childPosition, int num) {

                CartData cartData = aList.get(groupPosition);
                List<Cart> carts = cartData.getCarts();
                Cart cart = carts.get(childPosition);


                // cartFlag 1 means minus, and any other value adds one. Minus is ignored at
                // quantity 1, so the quantity never drops below 1 here.
                if (cartFlag == 1) {
                    if (num > 1) {
                        cart.setBuyNum(num - 1);
                        // The stored line total is unit price times the new quantity, e.g. 12.5 ×
                        // 3 = 37.5.
                        Double totalPrice = cart.getRetailPrice() * cart.getBuyNum();
                        Master.getInstance().dbCoreData.updateCartGoodsBuyNum(cart.getId(), cart.getBuyNum(), totalPrice);
                        cartExpandAdapter.notifyDataSetChanged();
                    }

                } else {
                    cart.setBuyNum(num + 1);
                    Double totalPrice = cart.getRetailPrice() * cart.getBuyNum();
                    Master.getInstance().dbCoreData.updateCartGoodsBuyNum(cart.getId(), cart.getBuyNum(), totalPrice);
                    cartExpandAdapter.notifyDataSetChanged();
                }
                //调用计算方法，显示数据
                showCalculation();
            }
        });
        //删除
        cartExpandAdapter.setOnClickDeleteListener(new OnClickDeleteListener() {
            @Override
            public void onItemClick(View v, final int groupPosition, final int childPosition) {
                // Positions index aList, which must match what the adapter shows.
                CartData cartData = aList.get(groupPosition);
                List<Cart> carts = cartData.getCarts();
                Cart cart = carts.get(childPosition);

                // The broadcast reaches this page's receiver too, which reloads the list and totals.
                Master.getInstance().dbCoreData.delCartGoodsBySpec(cart.getGoodsId(), cart.getSpec());
                MsgHelper.broadcastCart(getActivity());


            }
        });



    }


    /**
     * 设置总钱数
     */
    private void showCalculation() {

        // Both values come from dbCoreData, so they reflect the choose flags and quantities the
        // listeners stored.
        num = Master.getInstance().dbCoreData.getCartGoodsNum();

        price = Master.getInstance().dbCoreData.getCartGoodsPrice();

        // With a zero total, the count text is fixed at 0 while the delete label still shows num.
        // Otherwise, num 3 and price 45.5 give 共3件商品 and ￥45.5.
        if (price == 0) {
            cart_num_tv.setText("共0件商品");
            cart_money.setText("¥ 0.0");
            del_select_btn.setText("删除(" + num + ")");
        } else {
            del_select_btn.setText("删除(" + num + ")");
            cart_num_tv.setText("共" + num + "件商品");
            cart_money.setText("￥" + price);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_order_btn:
                onOrderClick();
                break;
            case R.id.del_select_btn:
                onDeleteClick();
                break;
            case R.id.edit_btn:
                // isEdit true means order mode. A tap then switches to delete mode, shows the
                // delete button and labels the edit button 完成; the next tap switches back.
                if (isEdit) {
                    isEdit = false;
                    edit_btn.setText("完成");
                    commit_order_btn.setVisibility(View.GONE);
                    del_select_btn.setVisibility(View.VISIBLE);
                } else {
                    isEdit = true;
                    commit_order_btn.setVisibility(View.VISIBLE);
                    del_select_btn.setVisibility(View.GONE);
                    edit_btn.setText("编辑");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts true, so the first edit tap enters delete mode.
     */
    boolean isEdit = true;

    /**
     * 购物车下单
     */
    private void onOrderClick() {
        int num = Master.getInstance().dbCoreData.getCartGoodsNum();
        // Ordering needs a nonzero getCartGoodsNum. Otherwise a toast asks the user to pick goods
        // and no activity opens.
        if (num == 0) {
            ToastUtils.showMessage(getActivity(), "请选择下单商品");
        } else {
            openActivity(AtyOrderGoodsInfo.class);
        }


    }

    /**
     * 购物车删除操作
     */
    private void onDeleteClick() {
        int num = Master.getInstance().dbCoreData.getCartGoodsNum();
        // With a nonzero count the user must confirm first. Otherwise a one-button dialog only
        // asks them to select goods.
        if (num > 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您确定要删除选中的商品？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Deletes the chosen rows, reloads this list and its totals, and then
                            // sends the cart broadcast.
                            Master.getInstance().dbCoreData.delCartGoodsByChoose();
                            loadData();
                            MsgHelper.broadcastCart(getActivity());


                        }
                    }).show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("请选择需要删除的商品")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only calls the default behaviour, so a visibility change triggers no reload.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
