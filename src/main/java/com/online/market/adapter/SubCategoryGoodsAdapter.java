/*
 * Shows the goods of a sub-category as tappable cards, one per GoodsObj. Each bind fills in the
 * name, retail price, struck-through counter price and picture of the item at that position.
 * Tapping a card opens the goods detail activity and passes the item's id under the extra key
 * "id". The list from the constructor or from setData is kept by reference.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class SubCategoryGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initial empty list is overwritten by the constructor argument.
     */
    List<GoodsObj> aList = new ArrayList<>();
    Context mContext;
    public SubCategoryGoodsAdapter(Context mContext, List<GoodsObj> aList) {
        this.mContext = mContext;
        this.aList = aList;
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    public void setData(List<GoodsObj> aList){
        this.aList = aList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, final int position) {
        if(parent instanceof SubCategoryGoodsItemHolder){
            final GoodsObj goods=aList.get(position);
            final SubCategoryGoodsItemHolder holder=(SubCategoryGoodsItemHolder)parent;
            holder.goods_name.setText(goods.getName());
            // Prices are appended to the currency sign exactly as GoodsObj returns them, with no
            // formatting.
            holder.goods_price.setText("￥"+goods.getRetailPrice());
            holder.original_price.setText("￥"+goods.getCounterPrice());
            // setFlags replaces the paint's whole flag set, leaving only strike-through and
            // anti-aliasing on the counter price.
            holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ImgHelper.startNetWork(goods.getPicUrl(),R.mipmap.ic_launcher,holder.goods_img,true,true,false);
            // A recycled holder gets a new listener on every bind, so the captured goods always
            // matches the row now shown.
            holder.new_goods_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,AtyGoodsDetailPage.class);
                    intent.putExtra("id",goods.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For any list this gives the plain size; an empty list yields zero rows.
        return aList.size()>0?aList.size():0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_sub_category_goods_item, parent,false);
        return new SubCategoryGoodsItemHolder(view);

    }

    /**
     * Looks up the card's views once per inflated layout, so bind only sets values and the click
     * listener.
     */
    class SubCategoryGoodsItemHolder extends RecyclerView.ViewHolder {
        TextView goods_name,goods_price,original_price;
        ImageView goods_img;
        RelativeLayout new_goods_item;
        SubCategoryGoodsItemHolder (View itemView) {
            super (itemView);
            this.new_goods_item=(RelativeLayout)itemView.findViewById(R.id.new_goods_item);
            this.goods_img=(ImageView)itemView.findViewById(R.id.goods_img);
            this.goods_name=(TextView)itemView.findViewById(R.id.goods_name);
            this.goods_price=(TextView)itemView.findViewById(R.id.goods_price);
            this.original_price=(TextView)itemView.findViewById(R.id.original_price);
        }
    }
}
