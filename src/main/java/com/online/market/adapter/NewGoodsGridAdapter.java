/*
 * Supplies new-goods cards to an AdapterView through ParentAdapter, binding name, retail price, a
 * struck-through counter price and a network image for each GoodsObj. getView inflates a fresh
 * card on every call, fills it and attaches two handlers. The cart icon passes the goods to the
 * inherited addGoodsToMainCart, and the card body opens AtyGoodsDetailPage with the goods id.
 * setData swaps the list and notifies observers so the view rebinds.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.online.market.ui.AtyGoodsDetailPage;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsGridAdapter extends ParentAdapter {

    Context mContext;
    List<GoodsObj> aList = new ArrayList<>();

    public NewGoodsGridAdapter(Context context, List<GoodsObj> list) {
        this.mContext = context;
        this.aList = list;
    }

    public void setData(List<GoodsObj> list) {
        this.aList = list;
        notifyDataSetChanged();
    }

    @Override
    public GoodsObj getItem(int position) {
        return aList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public int getCount() {
        return aList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is ignored: every call creates a new holder and inflates a new
        // card, so no state carries over between rows.
        NewGoodsItemHolder holder = new NewGoodsItemHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods, null);
        holder.new_goods_item = convertView.findViewById(R.id.new_goods_item);
        holder.goods_img = convertView.findViewById(R.id.goods_img);
        holder.cart_img = convertView.findViewById(R.id.cart_img);
        holder.goods_name = convertView.findViewById(R.id.goods_name);
        holder.goods_price = convertView.findViewById(R.id.goods_price);
        holder.original_price = convertView.findViewById(R.id.original_price);
        // Declared final so that both click handlers capture the goods bound to this card.
        final GoodsObj newGoods = aList.get(position);
        holder.goods_name.setText(newGoods.getName());
        holder.goods_price.setText("￥" + newGoods.getRetailPrice());
        holder.original_price.setText("￥" + newGoods.getCounterPrice());
        // Replacing the paint flags with strike-through plus anti-alias crosses out the counter
        // price.
        holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImgHelper.startNetWork(newGoods.getPicUrl(), R.mipmap.ic_launcher, holder.goods_img, true, true, false);
        holder.cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context, the tapped icon view and the goods object are handed to
                // addGoodsToMainCart from ParentAdapter.
                addGoodsToMainCart(mContext, v, newGoods);
            }
        });
        holder.new_goods_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                // The detail screen receives the goods id under "id", the same key NewAdapter uses
                // for its cards.
                intent.putExtra("id", newGoods.getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class NewGoodsItemHolder {
        RelativeLayout new_goods_item;
        ImageView goods_img, cart_img;
        TextView goods_name, goods_price, original_price;
    }
}
