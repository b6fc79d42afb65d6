/*
 * Drives an ExpandableListView for the shopping cart. Each group is a CartData shop, showing its
 * name and a select-all check box, and each child is one Cart line with its name, spec, price,
 * quantity and image. The adapter never changes the data itself. Check, delete and add/reduce taps
 * go out with their group and child positions to the listeners the host registers through the
 * setters, and the host calls setData once it has updated the list.
 */
package com.online.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.callback.OnAllItemClickListener;
import com.online.market.callback.OnClickAddReduceListener;
import com.online.market.callback.OnClickDeleteListener;
import com.online.market.callback.OnSingleItemClickListener;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.CartData;

import java.util.List;

public class CartExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CartData> aList;
    /**
     * Receives the new check state and the group position when a shop's check box is tapped.
     */
    private OnAllItemClickListener mOnAllItemClickListener = null;
    /**
     * Receives taps on a line's add and reduce buttons, with a type code, the positions and the
     * count currently shown.
     */
    private OnClickAddReduceListener mOnClickAddReduceListener = null;
    /**
     * Receives the new check state and both positions when one line's check box is tapped.
     */
    private OnSingleItemClickListener mOnSingleItemClickListener = null;
    /**
     * Receives the positions of the line whose delete icon was tapped.
     */
    private OnClickDeleteListener mOnClickDeleteListener = null;

    public CartExpandAdapter(Context con, List<CartData> aList) {
        context = con;
        this.aList = aList;
    }

    public void setOnAllItemClickListener(OnAllItemClickListener onAllItemClickListener) {
        this.mOnAllItemClickListener = onAllItemClickListener;
    }

    public void setOnClickAddReduceListener(OnClickAddReduceListener onClickAddReduceListener) {
        this.mOnClickAddReduceListener = onClickAddReduceListener;
    }

    public void setOnSingleClickListener(OnSingleItemClickListener onSingleItemClickListener) {
        this.mOnSingleItemClickListener = onSingleItemClickListener;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.mOnClickDeleteListener = onClickDeleteListener;
    }

    public void setData(List<CartData> aList) {
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Zero for a null or empty list, so the view shows no groups instead of failing.
        return (aList != null && aList.size() > 0) ? aList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its cart list, so each group's getCarts() must
        // return a list.
        return (aList != null && aList.size() > 0) ? aList.get(groupPosition).getCarts().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return aList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return aList.get(groupPosition).getCarts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; because hasStableIds returns false, the list view does not
        // rely on these ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Recycles group rows: a new view gets a holder stored as its tag, and a reused view
            // hands its holder back, so the view lookups run once per view.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.aty_cart_group_item, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both branches set visibility because the view may be reused. The top bar is hidden only
        // above the first shop, so it acts as a separator between shops.
        if (groupPosition == 0) {
            groupViewHolder.textTopBar.setVisibility(View.GONE);
        } else {
            groupViewHolder.textTopBar.setVisibility(View.VISIBLE);
        }
        CartData entity = (CartData) getGroup(groupPosition);
        groupViewHolder.textView.setText(entity.getShopName());
        groupViewHolder.checkBox.setChecked(entity.isChoose());
        // The background drawable follows the check state: green when the shop is chosen, black
        // otherwise.
        if (entity.isChoose()) {
            groupViewHolder.checkBox.setBackgroundResource(R.drawable.ic_check_circle_green_24dp);
        } else {
            groupViewHolder.checkBox.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
        }
        groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state for the whole shop.
                mOnAllItemClickListener.onItemClick(groupViewHolder.checkBox.isChecked(), v, groupPosition);
            }
        });
        groupViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    class GroupViewHolder {
        TextView textView;
        TextView textTopBar;
        CheckBox checkBox;

        public GroupViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.shop_name);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            textTopBar = (TextView) convertView.findViewById(R.id.item_group_top_bar);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call inflates a new child view and holder and ignores convertView, so the positions
        // stored in the holder always match this row.
        View inflate =  LayoutInflater.from(context).inflate(R.layout.aty_cart_child_item,null);
        final ChildViewHolder holder = new ChildViewHolder(inflate,groupPosition,childPosition);
        List<Cart> carts = aList.get(groupPosition).getCarts();
        Cart entity = carts.get(childPosition);
        holder.textView.setText(entity.getGoodsName());
        holder.item_child_content.setText(entity.getSpec());
        holder.checkBox.setChecked(entity.getIsChoose());
        if(entity.getIsChoose()){
            holder.checkBox.setBackgroundResource(R.drawable.ic_check_circle_green_24dp);
        }else{
            holder.checkBox.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
        }
        // The price text is the currency sign joined to the string form of getRetailPrice.
        holder.tvMoney.setText("￥"+entity.getRetailPrice());
        // The quantity button's text also serves as the current count that the add and reduce
        // buttons read back.
        holder.btnNum.setText(String.valueOf(entity.getBuyNum()));

        ImgHelper.startNetWork(entity.getPicUrl(), 0, holder.item_child_image, true, true, false);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with the group box, the state passed on is the one after the toggle.
                mOnSingleItemClickListener.onItemClick(holder.checkBox.isChecked(), v, groupPosition, childPosition);
            }
        });
        holder.del_cart_goods_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickDeleteListener.onItemClick(v, groupPosition, childPosition);
            }
        });
        // Only the last line of a shop hides its divider.
        if(childPosition == (carts.size()-1)){
            holder.child_line.setVisibility(View.GONE);
        }
        return inflate;
    }

    class ChildViewHolder implements View.OnClickListener {
        private int groupPosition,childPosition;
        private TextView textView,item_child_content,tvMoney;
        private CheckBox checkBox;
        private Button btnAdd,btnNum,btnReduce;
        private ImageView item_child_image,del_cart_goods_btn;
        private View child_line;
        /**
         * The positions are fixed when the holder is built. Since getChildView builds a new holder
         * on every call, they stay correct for the row they belong to.
         */
        public ChildViewHolder(View inflate, int groupPosition,int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            item_child_image = (ImageView) inflate.findViewById(R.id.item_child_image);
            textView = (TextView) inflate.findViewById(R.id.item_child_name);
            item_child_content = (TextView)inflate.findViewById(R.id.item_child_content);
            checkBox = (CheckBox) inflate.findViewById(R.id.item_child_check);
            del_cart_goods_btn = (ImageView)inflate.findViewById(R.id.del_cart_goods_btn);
            tvMoney = (TextView) inflate.findViewById(R.id.item_child_money);
            btnAdd = (Button) inflate.findViewById(R.id.item_child_add);
            btnAdd.setOnClickListener(this);
            btnNum = (Button) inflate.findViewById(R.id.item_child_num);
            btnReduce = (Button) inflate.findViewById(R.id.item_child_reduce);
            btnReduce.setOnClickListener(this);
            child_line = inflate.findViewById(R.id.child_line);
        }

        @Override
        public void onClick(View v) {
            // Add sends type 2 and reduce sends type 1. Both pass the count parsed from the
            // quantity button, so text "3" passes 3, and the listener works out the new count.
            switch (v.getId()) {
                case R.id.item_child_add:
                    mOnClickAddReduceListener.onItemClick(v, 2,groupPosition,childPosition, Integer.valueOf(btnNum.getText().toString()));
                    break;
                case R.id.item_child_reduce:
                    mOnClickAddReduceListener.onItemClick(v, 1,groupPosition,childPosition, Integer.valueOf(btnNum.getText().toString()));
                    break;
            }
        }

    }
}
