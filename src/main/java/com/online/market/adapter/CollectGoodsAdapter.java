/*
 * Lists the user's collected goods in a RecyclerView, with one row layout per item showing name,
 * brief, price and picture. setData replaces the list and refreshes every row. Tapping a row opens
 * AtyGoodsDetailPage with that goods' id.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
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

/**
 * 收藏商品Adapter
 */
public class CollectGoodsAdapter extends ParentRecyclerAdapter {
    Context mContext;
    /**
     * Held by reference; changes to it show up only after setData or a notify call.
     */
    List<GoodsObj> aList;

    public CollectGoodsAdapter(Context context, List<GoodsObj> list) {
        mContext = context;
        aList = list;
    }

    public void setData(List<GoodsObj> list) {
        aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotGoodsItemHolder) {
            // Declared final so the click listener created below can use it.
            final GoodsObj hotGoods = aList.get(position);
            HotGoodsItemHolder hotItemHolder = (HotGoodsItemHolder) holder;
            hotItemHolder.hot_name.setText(hotGoods.getName());
            // An empty brief clears the TextView, so a recycled row does not keep the brief of
            // the goods it showed before.
            if(!TextUtils.isEmpty(hotGoods.getBrief())){
                hotItemHolder.hot_brief.setText(hotGoods.getBrief());
            }else {
                hotItemHolder.hot_brief.setText("");
            }
            // The price is shown with the yuan sign in front, e.g. a retail price of 12.5 shows as
            // ￥12.5.
            hotItemHolder.hot_price.setText("￥"+hotGoods.getRetailPrice());
            ImgHelper.startNetWork(hotGoods.getPicUrl(),R.mipmap.ic_launcher,hotItemHolder.hot_img,true,true,false);
            // A new listener replaces the old one on each bind, so a recycled row opens the goods
            // it shows now.
            hotItemHolder.new_hot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                    intent.putExtra("id",hotGoods.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows. A null list is not handled.
        return aList.size() > 0 ? aList.size() : 0;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the aty_collect_item layout.
        View hotItem = LayoutInflater.from(mContext).inflate(R.layout.aty_collect_item, parent, false);
        return new HotGoodsItemHolder(hotItem);
    }

    /**
     * 收藏商品
     */
    class HotGoodsItemHolder extends RecyclerView.ViewHolder {
        ImageView hot_img;
        TextView hot_name, hot_price,hot_brief;
        RelativeLayout new_hot_item;
        HotGoodsItemHolder(View itemView) {
            super(itemView);
            hot_img = itemView.findViewById(R.id.hot_img);
            hot_name=itemView.findViewById(R.id.hot_name);
            hot_price = itemView.findViewById(R.id.hot_price);
            hot_brief = itemView.findViewById(R.id.hot_brief);
            new_hot_item = itemView.findViewById(R.id.new_hot_item);
        }
    }
}
