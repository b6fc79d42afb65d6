/*
 * RecyclerView adapter for one home-page recommendation group, showing that group's goods in
 * item_rec_goods cells. It takes the goods list, category id and name from the group when built.
 * onBindViewHolder fills each cell's name, prices and picture, and switches the cell to the "more"
 * layout for the marker entry.
 */
package com.online.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.HomeResult;

import java.util.ArrayList;
import java.util.List;

public class RecGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<GoodsObj> goodsList = new ArrayList<>();
    String mName;
    int mCategoryId;

    public RecGoodsAdapter(Context context, HomeResult.Result.RecGoods recGoods) {
        // Clearing the fresh default list has no effect on the data, since the field is then
        // pointed at the group's own list.
        goodsList.clear();
        mContext = context;
        goodsList = recGoods.getGoodsList();
        // The group's id is kept as the category id, and its name fills the "more" text.
        mCategoryId = recGoods.getId();
        mName = recGoods.getName();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only RecGoodsItemHolder cells are bound, and onCreateViewHolder creates no other kind.
        if (holder instanceof RecGoodsItemHolder) {
            final GoodsObj goods = goodsList.get(position);
            RecGoodsItemHolder itemHolder = (RecGoodsItemHolder) holder;
            itemHolder.goods_name.setText(goods.getName());
            itemHolder.goods_price.setText("￥" + goods.getRetailPrice()); //售价
            itemHolder.original_price.setText("￥" + goods.getCounterPrice()); //市场价

            // setFlags overwrites the existing paint flags with anti-aliasing plus strike-through.
            itemHolder.original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            ImgHelper.startNetWork(goods.getPicUrl(), R.mipmap.ic_launcher, itemHolder.goods_img, true, true, false);

            // an item with id Integer.MAX_VALUE is the "more" entry
            if (goods.getId() == Integer.MAX_VALUE){
                // Name, prices and cart icon are hidden and the more text and image shown; with
                // mName "Fruit" the text reads 更多Fruit好物.
                itemHolder.goods_name.setVisibility(View.GONE);
                itemHolder.goods_price.setVisibility(View.GONE);
                itemHolder.original_price.setVisibility(View.GONE);
                itemHolder.cart_img.setVisibility(View.GONE);
                itemHolder.more_tv.setVisibility(View.VISIBLE);
                itemHolder.more_img.setVisibility(View.VISIBLE);
                itemHolder.more_tv.setText("更多" + mName+"好物");
            } else {
                // Every view's visibility is set again because holders are recycled; a holder that
                // last showed the marker would otherwise keep its fields hidden.
                itemHolder.goods_name.setVisibility(View.VISIBLE);
                itemHolder.goods_price.setVisibility(View.VISIBLE);
                itemHolder.original_price.setVisibility(View.VISIBLE);
                itemHolder.cart_img.setVisibility(View.VISIBLE);
                itemHolder.more_tv.setVisibility(View.GONE);
                itemHolder.more_img.setVisibility(View.GONE);
            }

            itemHolder.cart_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 either way, so this equals the list size; a null list would throw.
        return goodsList.size() > 0 ? goodsList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The row is inflated against parent without attaching, so its layout params come from the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_rec_goods, parent, false);
        return new RecGoodsItemHolder(view);
    }

    class RecGoodsItemHolder extends RecyclerView.ViewHolder {
        ImageView goods_img;
        ImageView cart_img ;
        ImageView more_img;
        TextView more_tv;
        TextView goods_name;
        TextView goods_price;
        TextView original_price;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        RecGoodsItemHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView)itemView.findViewById(R.id.goods_img);
            cart_img = (ImageView)itemView.findViewById(R.id.cart_img);
            more_img = (ImageView)itemView.findViewById(R.id.more_img);
            goods_name = (TextView)itemView.findViewById(R.id.goods_name);
            goods_price = (TextView)itemView.findViewById(R.id.goods_price);
            original_price = (TextView)itemView.findViewById(R.id.original_price);
            more_tv = (TextView)itemView.findViewById(R.id.more_tv);
        }
    }

}
