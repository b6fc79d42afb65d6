/*
 * Shows the shipping addresses in a swipeable list, where each row has a right-side delete menu.
 * The addresses are parsed from the JSON string jsonData.shoppingAddressList rather than fetched,
 * and the empty-state layout is shown only when that parse yields an empty list. mList is the
 * shared state: the row-click listener reads from it by position and the swipe-menu listener
 * removes from it.
 */
package com.online.market.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.online.market.R;
import com.online.market.adapter.MyAddressAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.ShoppingAddress;
import com.online.market.listener.OnItemClickListener;
import com.online.market.util.jsonData;
import com.jalrofen.recyclerview.swipe.Closeable;
import com.jalrofen.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.jalrofen.recyclerview.swipe.SwipeMenu;
import com.jalrofen.recyclerview.swipe.SwipeMenuCreator;
import com.jalrofen.recyclerview.swipe.SwipeMenuItem;
import com.jalrofen.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AtyMyAddress extends BaseActivity implements View.OnClickListener {

    private SwipeMenuRecyclerView mMenuRecyclerView;
    private LinearLayout lyt_noAddress;
    private TextView bottom_btn_addr;
    private MyAddressAdapter myAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_address);
        setToolBarTitle("收货地址管理");
        hideDisplayShowTitle();
        showBackBtn();
        initView();
        initData();
    }

    private void initView() {
        mMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.mMenuRecyclerView);
        // 设置布局管理器
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置菜单创建器。
        mMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 设置菜单Item点击监听。
        mMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // Field initializers run before onCreate, so mList here is still the empty ArrayList from
        // its declaration; initData replaces it afterwards.
        myAddressAdapter = new MyAddressAdapter(this, mList);
        myAddressAdapter.setOnItemClickListener(onItemClickListener);
        mMenuRecyclerView.setAdapter(myAddressAdapter);

        lyt_noAddress = (LinearLayout) findViewById(R.id.lyt_noAddress);
        // The empty-state layout stays hidden until initData knows whether any address was parsed.
        lyt_noAddress.setVisibility(View.GONE);

        bottom_btn_addr = (TextView) findViewById(R.id.bottom_btn_addr);
        bottom_btn_addr.setOnClickListener(this);

        // Asks the list to slide open the right menu of row 0.
        mMenuRecyclerView.smoothOpenRightMenu(0);

    }

    /**
     * initData reassigns this to the parsed list, so later positions index that list.
     */
    private List<ShoppingAddress> mList = new ArrayList<>();

    private void initData() {
        List<ShoppingAddress> shoppingAddressList = JSONArray.parseArray(jsonData.shoppingAddressList, ShoppingAddress.class);
        myAddressAdapter.refresh(shoppingAddressList);
        mList = shoppingAddressList;

        // A null result fails the first test and falls to the else branch, which hides the empty
        // view; only a non-null list with size 0 shows it.
        if (shoppingAddressList != null && shoppingAddressList.size() <= 0) {
            lyt_noAddress.setVisibility(View.VISIBLE);
        } else {
            lyt_noAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // A click on bottom_btn_addr matches this case and does nothing else.
            case R.id.bottom_btn_addr:
                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                 int viewType) {
            // The dimension is converted to pixels for the current screen and used as the delete
            // item's width.
            int width = getResources().getDimensionPixelSize(R.dimen._60dp);
            rightMenu.setOrientation(LinearLayout.HORIZONTAL);
            SwipeMenuItem deleteItem = new SwipeMenuItem(AtyMyAddress.this)
                    // 各种文字和图标属性设置。
                    .setBackgroundColor(getResources().getColor(R.color.colorAccent))
                    .setImage(R.mipmap.ic_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(0)
                    .setWeight(1);
            // Each row gets this single right item, so it is menuPosition 0 in
            // menuItemClickListener.
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };


    /**
     * Item的点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position is the adapter position and is used as an index into mList; the toast shows
            // it, e.g. "我是第2条。" for the third row.
            ShoppingAddress bean = mList.get(position);
            Toast.makeText(AtyMyAddress.this, "我是第" + position + "条。", Toast.LENGTH_SHORT).show();
        }

    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // Delete takes the row out of mList, the list the adapter shows, and redraws the
            // adapter. The menu is closed first, while the row still exists.
            if (menuPosition == 0) {
                // adapterPosition indexes mList directly, e.g. swiping the second row removes
                // mList.get(1).
                mList.remove(adapterPosition);
                myAddressAdapter.notifyDataSetChanged();
            }

        }
    };
}
