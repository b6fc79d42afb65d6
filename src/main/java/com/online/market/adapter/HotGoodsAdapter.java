/*
 * Lists hot goods in a RecyclerView, one row per GoodsObj, with every row using the item_hot_goods
 * layout and a single holder type. Binding fills in the name, brief, sale price and struck-through
 * counter price, loads the picture, and wires two taps. The cart icon passes the item to
 * addGoodsToMainCart from the parent adapter, and the row opens AtyGoodsDetailPage with the goods
 * id. The list is held by reference from the constructor, so the caller must notify the adapter
 * after changing it.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.List;

public class HotGoodsAdapter extends ParentRecyclerAdapter {

    Context mContext;
    /**
     * The caller's list, stored as given; its size drives getItemCount, and each position indexes
     * into it.
     */
    List<GoodsObj> aList;

    public HotGoodsAdapter(Context context, List<GoodsObj> list) {
        this.mContext = context;
        this.aList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HotGoodsItemHolder){
            // Declared final so the click listeners below can capture the item for this position.
            final GoodsObj hotGoods = aList.get(position);
            HotGoodsItemHolder viewHolder = (HotGoodsItemHolder) holder;

            // Hides the divider under the last row only; the else branch restores it, because a
            // recycled holder may still carry GONE from an earlier last position.
            if (position == aList.size() - 1) {
                viewHolder.hot_line.setVisibility(View.GONE);
            } else {
                viewHolder.hot_line.setVisibility(View.VISIBLE);
            }
            viewHolder.hot_name.setText(hotGoods.getName());
            if (!TextUtils.isEmpty(hotGoods.getBrief())){
                viewHolder.hot_brief.setText(hotGoods.getBrief());
            } else {
                // Clears any text a recycled holder may still show from another item.
                viewHolder.hot_brief.setText("");
            }
            viewHolder.hot_price.setText("￥"+hotGoods.getRetailPrice());
            viewHolder.original_price.setText("￥"+hotGoods.getCounterPrice());
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, which
            // draws the counter price crossed out.
            viewHolder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            ImgHelper.startNetWork(hotGoods.getPicUrl(),R.mipmap.ic_launcher,viewHolder.hot_img,true,true,false);

            // Listeners are set again on each bind so a recycled holder acts on its current item,
            // not the one it first showed.
            viewHolder.cart_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addGoodsToMainCart(mContext,view,hotGoods);
                }
            });

            viewHolder.new_hot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                    intent.putExtra("id", hotGoods.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Same as aList.size(); an empty list gives 0.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, because every row uses one layout and one holder.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.item_hot_goods,parent,false);
        return new HotGoodsItemHolder(view);
    }

      class HotGoodsItemHolder extends  RecyclerView.ViewHolder {
        ImageView hot_img;
        TextView hot_name;
        TextView hot_brief;
        TextView hot_price;
        TextView original_price;
        ImageView cart_img;
        RelativeLayout new_hot_item;
        View hot_line;

        HotGoodsItemHolder(View view) {
            super(view);

            hot_img = (ImageView) view.findViewById(R.id.hot_img);
            cart_img = (ImageView) view.findViewById(R.id.cart_img);
            hot_name = (TextView) view.findViewById(R.id.hot_name);
            hot_price = (TextView) view.findViewById(R.id.hot_price);
            hot_brief = (TextView) view.findViewById(R.id.hot_brief);

            original_price = (TextView) view.findViewById(R.id.original_price);
            new_hot_item = view.findViewById(R.id.new_hot_item);
            hot_line = view.findViewById(R.id.hot_line);
        }
    }

}
