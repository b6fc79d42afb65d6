/*
 * Shows cart items grouped by shop in an ExpandableListView: each group is a CartData showing the
 * shop name, and each child is one Cart with its name, spec, quantity, retail price and image.
 * getGroup returns the CartData itself, which getGroupView casts back, while child rows are
 * inflated anew on each call. The divider of the last cart item in each group is hidden. setData
 * replaces the list and notifies the view to rebuild.
 */
package com.online.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.CartData;

import java.util.List;

public class OrderGoodsExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CartData> aList = null;

    public OrderGoodsExpandAdapter(Context context, List<CartData> list) {
        this.context = context;
        this.aList = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's cart list directly, so both positions must be valid for the current
        // data.
        return aList.get(groupPosition).getCarts().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports the id 0, so child ids cannot tell rows apart; hasStableIds returns
        // false accordingly.
        return 0;
    }

    public void setData(List<CartData> aList) {
        this.aList = aList;
        // notifyDataSetChanged makes the view query group and child counts again against the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call inflates a new child row, so hiding the divider below affects only this one
        // view.
        convertView = LayoutInflater.from(context).inflate(R.layout.aty_order_goods_child_item, null);
        ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
        List<Cart> cartList = aList.get(groupPosition).getCarts();
        Cart cart = cartList.get(childPosition);
        childViewHolder.textView.setText(cart.getGoodsName());
        childViewHolder.item_child_content.setText(cart.getSpec());
        // The quantity is shown after an "x"; for example, a buyNum of 3 shows "x3", and the price
        // becomes "￥" plus the retail price.
        childViewHolder.goods_num.setText("x" + cart.getBuyNum());
        childViewHolder.tvMoney.setText("￥" + cart.getRetailPrice());
        ImgHelper.startNetWork(cart.getPicUrl(), 0, childViewHolder.item_child_image, true, true, false);
        // Only the last cart item of a group hides its divider; with 4 items, childPosition 3
        // hides it.
        if (childPosition == cartList.size() - 1) {
            childViewHolder.order_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With a null or empty list this returns 0 without touching groupPosition; otherwise the
        // group's cart list must not be null.
        return aList != null && aList.size() > 0 ? aList.get(groupPosition).getCarts().size() : 0;
    }

    class ChildViewHolder {
        private ImageView item_child_image;
        /**
         * The divider is looked up and held as a TextView, and this adapter only ever changes its
         * visibility.
         */
        private TextView textView, item_child_content, tvMoney, goods_num, order_line;

        public ChildViewHolder(View v) {
            item_child_image = v.findViewById(R.id.item_child_image);
            textView = v.findViewById(R.id.item_child_name);
            item_child_content = v.findViewById(R.id.item_child_content);
            tvMoney = v.findViewById(R.id.item_child_money);
            goods_num = v.findViewById(R.id.goods_num);
            order_line = v.findViewById(R.id.order_line);
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The CartData itself is returned, so the cast in getGroupView holds for every group.
        return aList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return aList != null && aList.size() > 0 ? aList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Group rows are reused through the tag, and the shop name is set again on every bind, so
        // a recycled row never shows a stale shop.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_order_goods_group_item, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        CartData group = (CartData) getGroup(groupPosition);
        groupViewHolder.textView.setText(group.getShopName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes cart rows unselectable.
        return false;
    }

    /**
     * 设置 Group Item的元素
     */
    class GroupViewHolder {
        TextView textView, textTopBar;

        public GroupViewHolder(View v) {
            textView = v.findViewById(R.id.shop_name);
            textTopBar = v.findViewById(R.id.item_group_top_bar);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions or the constant 0, so the view is told they are not stable across data
        // changes.
        return false;
    }
}
