/*
 * Binds home-screen new goods to a RecyclerView, one card per item, showing the name, the retail
 * and counter prices with a yuan sign, and an image loaded through ImgHelper. onCreateViewHolder
 * inflates the card and NewGoodsItemHolder caches its views; onBindViewHolder fills them from the
 * list. setData replaces the list and triggers a full rebind.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.response.HomeResult;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<HomeResult.Result.NewGoods> aList = new ArrayList<>();

    public NewGoodsAdapter(Context context, List<HomeResult.Result.NewGoods> list) {
        aList.clear();
        this.mContext = context;
        // The caller's list replaces the field, so later changes to that list show up at the next
        // bind or notify.
        this.aList = list;
    }

    public void setData(List<HomeResult.Result.NewGoods> list) {
        this.aList = list;
        // notifyDataSetChanged makes the RecyclerView rebind every visible item against the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so this check always passes for holders made by
        // this adapter.
        if (holder instanceof NewGoodsItemHolder) {
            final HomeResult.Result.NewGoods newGoods = aList.get(position);

            NewGoodsItemHolder newGoodsItemHolder = (NewGoodsItemHolder) holder;
            newGoodsItemHolder.goods_name.setText(newGoods.getName());
            // Prices are shown as the yuan sign plus String.valueOf of the number; for example,
            // 12.5 becomes "￥12.5".
            newGoodsItemHolder.goods_price.setText("￥" + String.valueOf(newGoods.getRetailPrice()));
            newGoodsItemHolder.original_price.setText("￥" + String.valueOf(newGoods.getCounterPrice()));
            ImgHelper.startNetWork(newGoods.getPicUrl(), R.mipmap.ic_launcher, newGoodsItemHolder.goods_img, true, true, false);
            // The cart icon gets a click listener whose body is empty, so tapping it has no
            // effect.
            newGoodsItemHolder.cart_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Gives the list size, which is zero for an empty list.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false lets the card pick up layout params
        // from the RecyclerView without being added to it here.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods, viewGroup, false);
        return new NewGoodsItemHolder(convertView);
    }

    class NewGoodsItemHolder extends RecyclerView.ViewHolder {
        ImageView goods_img, cart_img;
        TextView goods_name, goods_price, original_price;

        NewGoodsItemHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            cart_img = itemView.findViewById(R.id.cart_img);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_price = itemView.findViewById(R.id.goods_price);
            original_price = itemView.findViewById(R.id.original_price);
        }
    }
}
