/*
 * Shows orders in an ExpandableListView: each group is one MyOrder.DataBean showing its shop name,
 * and its children are the goods lines of that order. A child row shows an image, the goods name
 * and an item-count line, and the divider is hidden under the last goods line of each order. Group
 * rows reuse their view through GroupViewHolder stored as the tag, while child rows are inflated
 * anew on every call. setData swaps the order list and notifies the view, which then asks again
 * for counts and rows.
 */
package com.online.market.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.R;
import com.online.market.callback.OnAllItemClickListener;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.response.MyOrder;
import com.online.market.util.NSLog;

import java.util.List;

public class OrderExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MyOrder.DataBean> aList = null;
    private OnAllItemClickListener mOnAllItemClickListener = null;

    public void setOnAllItemClickListener(OnAllItemClickListener onAllItemClickListener) {
        mOnAllItemClickListener = onAllItemClickListener;
    }

    public OrderExpandAdapter(Context context, List<MyOrder.DataBean> list) {
        this.context = context;
        this.aList = list;
    }

    public void setData(List<MyOrder.DataBean> aList) {
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reaches the goods line through the order at groupPosition, so both indexes must be in
        // range.
        return aList.get(groupPosition).getOrderGoodsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so children of different orders share ids,
        // which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflating a new child view on each call means the divider hidden on a last child can
        // never carry over to a recycled non-last row.
        convertView = LayoutInflater.from(context).inflate(R.layout.aty_order_child_item, null);
        ChildViewHolder childViewHolder = new ChildViewHolder(convertView, groupPosition, childPosition);
        List<MyOrder.DataBean.OrderGoodsListBean> mList = aList.get(groupPosition).getOrderGoodsList();
        MyOrder.DataBean.OrderGoodsListBean mOrderGoodsBean = mList.get(childPosition);
        // A placeholder resource of 0 is passed to ImgHelper for the image.
        ImgHelper.startNetWork(mOrderGoodsBean.getPicUrl(), 0, childViewHolder.goods_img, true, true, false);
        childViewHolder.goods_name.setText(mOrderGoodsBean.getGoodsName());
        // The count line wraps the number between "共" and "件商品"; for example, a number of 3 gives
        // "共3件商品".
        childViewHolder.goods_num.setText("共" + mOrderGoodsBean.getNumber() + "件商品");
        // Only the last goods line of an order hides its divider; for example, with 2 lines,
        // childPosition 1 hides it.
        if (childPosition == mList.size() - 1) {
            childViewHolder.child_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty order list yields 0 children without touching groupPosition; otherwise
        // the order's goods list must not be null.
        return aList != null && aList.size() > 0 ? aList.get(groupPosition).getOrderGoodsList().size() : 0;
    }

    class ChildViewHolder implements View.OnClickListener {
        private ImageView goods_img;
        private TextView goods_name, goods_num;
        private View child_line;

        public ChildViewHolder(View v, int groupPosition, int childPosition) {
            goods_img = v.findViewById(R.id.goods_img);
            goods_name = v.findViewById(R.id.goods_name);
            goods_num = v.findViewById(R.id.goods_num);
            child_line = v.findViewById(R.id.child_line);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object handed back is the order's goods list, not the DataBean itself.
        return aList.get(groupPosition).getOrderGoodsList();
    }

    @Override
    public int getGroupCount() {
        // A null order list counts as zero groups, so the view shows nothing before setData
        // supplies a list.
        return aList != null && aList.size() > 0 ? aList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Group views are reused, and only the shop name is set on each bind, so the other views
        // looked up in GroupViewHolder keep whatever the layout or an earlier bind left in them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_order_group_item, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        MyOrder.DataBean.ShopBean mShopBean = aList.get(groupPosition).getShop();
        groupViewHolder.shop_name.setText(mShopBean.getShopName());
        // Each group bind serialises that order's goods list to JSON with fastjson and logs it.
        NSLog.d(Log.ERROR, "-----" + JSON.toJSONString(aList.get(groupPosition).getOrderGoodsList()));
        return convertView;
    }

    class GroupViewHolder {
        TextView shop_name, order_price, textTopBar, order_sn, pay_state;

        public GroupViewHolder(View v) {
            shop_name = v.findViewById(R.id.shop_name);
            order_price = v.findViewById(R.id.order_price);
            textTopBar = v.findViewById(R.id.item_group_top_bar);
            order_sn = v.findViewById(R.id.order_sn);
            pay_state = v.findViewById(R.id.pay_state);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows unselectable in the ExpandableListView.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        // False here tells the view that the position-based ids cannot be used to track rows
        // across data changes.
        return false;
    }
}
