/*
 * RecyclerView adapter for goods rows. Each row shows the name, the current price, a
 * struck-through original price (both with a ￥ prefix) and a picture. A tap opens
 * AtyGoodsDetailPage with the goods id, and setData swaps the list and redraws every row.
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

public class BrandGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    /**
     * The constructor overwrites this list, and it must be non-null whenever getItemCount runs.
     */
    List<GoodsObj> aList = new ArrayList<>();

    public BrandGoodsAdapter(Context mContext, List<GoodsObj> list) {
        this.mContext = mContext;
        this.aList = list;
    }

    public void setData(List<GoodsObj> list) {
        this.aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true, since onCreateViewHolder builds only SubCategoryGoodsItemHolder.
        if (holder instanceof SubCategoryGoodsItemHolder) {
            final GoodsObj goods = aList.get(position);
            SubCategoryGoodsItemHolder hold = (SubCategoryGoodsItemHolder) holder;

            hold.goods_name.setText(goods.getName());
            // Prices are prefixed as text; for example, a retail price of 9.9 shows as "￥9.9".
            hold.goods_price.setText("￥"+goods.getRetailPrice());
            hold.original_price.setText("￥"+goods.getCounterPrice());
            // setFlags replaces every paint flag with strike-through plus anti-aliasing. It runs
            // on each bind, so recycled rows keep the same look.
            hold.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            ImgHelper.startNetWork(goods.getPicUrl(), R.mipmap.ic_launcher, hold.goods_img,
                    true, true, false);

            hold.new_goods_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext,AtyGoodsDetailPage.class);
                    // Only the id travels, under the key "id", unlike BrandAdapter, which passes
                    // the whole object.
                    it.putExtra("id",goods.getId());
                    mContext.startActivity(it);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Equals aList.size(); an empty list shows no rows.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the sub-category goods item layout, which must contain every view id the holder
        // looks up.
        View v = LayoutInflater.from(mContext).inflate(R.layout.aty_sub_category_goods_item, parent, false);
        SubCategoryGoodsItemHolder hold = new SubCategoryGoodsItemHolder(v);
        return hold;
    }

    class SubCategoryGoodsItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout new_goods_item;
        ImageView goods_img;
        TextView goods_name, goods_price, original_price;

        SubCategoryGoodsItemHolder(View view) {
            super(view);

            this.new_goods_item = (RelativeLayout) view.findViewById(R.id.new_goods_item);
            this.goods_img = (ImageView) view.findViewById(R.id.goods_img);
            this.goods_name = (TextView) view.findViewById(R.id.goods_name);
            this.goods_price = (TextView) view.findViewById(R.id.goods_price);
            this.original_price = (TextView) view.findViewById(R.id.original_price);
        }
    }
}
