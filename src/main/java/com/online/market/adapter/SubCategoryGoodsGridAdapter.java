/*
 * Shows a grid of goods from one recommendation group. The constructor takes the group's goods
 * list, id and name, and setData swaps in a new list and refreshes the grid. For each position,
 * getView inflates a new row and fills in the name, the retail price and the struck-through
 * counter price. It then loads the picture and attaches a cart button and a row tap handler. A
 * goods entry whose id equals Integer.MAX_VALUE is drawn as a "more" tile labelled with the group
 * name instead of as a product.
 */
package com.online.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.HomeResult;
import com.online.market.util.ToastUtils;

import java.util.List;

public class SubCategoryGoodsGridAdapter extends ParentAdapter {
    Context mContext;
    int mCategoryId;
    String mName;
    /**
     * Backing list read directly by getCount, getItem and getView, so it must be non-null before
     * the grid asks for rows or size() throws.
     */
    List<GoodsObj> aList;

    public SubCategoryGoodsGridAdapter(Context context, HomeResult.Result.RecGoods recData) {
        this.mContext = context;
        this.aList = recData.getGoodsList();
        this.mCategoryId = recData.getId();
        this.mName = recData.getName();
    }

    public void setData(List<GoodsObj> aList) {
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public GoodsObj getItem(int i) {
        return aList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids describe slots rather than particular goods and
        // change meaning after setData.
        return i;
    }

    @Override
    public int getCount() {
        return aList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Positions past the end return no view instead of letting aList.get throw an index error.
        if (getCount() <= position) return null;

        RecGoodsItemHolder holder = new RecGoodsItemHolder();
        // Each call inflates a new row, so the visibility changes made for a "more" tile never
        // carry over into a product row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rec_goods, null);

        holder.new_goods_item = (RelativeLayout) convertView.findViewById(R.id.new_goods_item);
        holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
        holder.cart_img = (ImageView) convertView.findViewById(R.id.cart_img);
        holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
        holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
        holder.original_price = (TextView) convertView.findViewById(R.id.original_price);
        holder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
        holder.more_img = (ImageView) convertView.findViewById(R.id.more_img);

        final GoodsObj goods = aList.get(position);
        holder.goods_name.setText(goods.getName());
        holder.goods_price.setText("￥" + goods.getRetailPrice());
        holder.original_price.setText("￥" + goods.getCounterPrice());
        // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing,
        // crossing out the counter price.
        holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        ImgHelper.startNetWork(goods.getPicUrl(), R.mipmap.ic_launcher, holder.goods_img, true, true, false);

        // Placeholder entry that links to more goods of this category
        if (goods.getId() == Integer.MAX_VALUE) {
            holder.goods_name.setVisibility(View.GONE);
            holder.goods_price.setVisibility(View.GONE);
            holder.original_price.setVisibility(View.GONE);
            holder.cart_img.setVisibility(View.GONE);
            holder.more_tv.setVisibility(View.VISIBLE);
            holder.more_img.setVisibility(View.VISIBLE);
            // The label joins 更多, the group name and 好物; for example, a group named 水果 gives
            // 更多水果好物.
            holder.more_tv.setText("更多" + mName + "好物");
        }

        // The cart listener is attached even when the cart image is hidden on a "more" tile;
        // addGoodsToMainCart is inherited from ParentAdapter.
        holder.cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodsToMainCart(mContext, v, goods);
            }
        });

        holder.new_goods_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row taps only show a toast: 更多 for the "more" tile, otherwise the goods name.
                if (goods.getId() == Integer.MAX_VALUE) {
                    ToastUtils.showMessage(mContext, "更多");
                } else {
                    ToastUtils.showMessage(mContext, goods.getName());
                }

            }
        });


        return convertView;

    }

    class RecGoodsItemHolder {

        RelativeLayout new_goods_item;
        ImageView goods_img, cart_img, more_img;
        TextView goods_name, goods_price, original_price, more_tv;
    }

}
