/*
 * Lists the user's browsing footprints in a RecyclerView. Each FootprintVo shows a name, visit
 * time, brief, price and picture. setData replaces the list and redraws. Tapping a row opens
 * AtyGoodsDetailPage using the footprint's goods id, not its own id.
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
import com.online.market.common.vo.FootprintVo;
import com.online.market.ui.AtyGoodsDetailPage;

import java.util.List;

/**
 * 足迹商品Adapter
 */
public class FootprintGoodsAdapter extends ParentRecyclerAdapter {
    Context mContext;
    /**
     * Held by reference; changes to it show up only after setData or a notify call.
     */
    List<FootprintVo> aList;

    public FootprintGoodsAdapter(Context context, List<FootprintVo> list) {
        mContext = context;
        aList = list;
    }

    public void setData(List<FootprintVo> list) {
        aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotGoodsItemHolder) {
            // Declared final so the click listener can read the goods id.
            final FootprintVo footprintVo = aList.get(position);
            HotGoodsItemHolder hotItemHolder = (HotGoodsItemHolder) holder;
            hotItemHolder.hot_name.setText(footprintVo.getName());

            String addTime = footprintVo.getAddTime();
            // The visit time must not be null here. "T" is replaced by a space, e.g.
            // "2020-01-02T10:00" shows as "2020-01-02 10:00".
            hotItemHolder.time.setText(addTime.replace("T", " "));

            // An empty brief leaves the text from the row's previous use in place.
            if(!TextUtils.isEmpty(footprintVo.getBrief())){
                hotItemHolder.hot_brief.setText(footprintVo.getBrief());
            }
            // The price is shown with the yuan sign in front, e.g. 8 shows as ￥8.
            hotItemHolder.hot_price.setText("￥"+footprintVo.getRetailPrice());
            ImgHelper.startNetWork(footprintVo.getPicUrl(), R.mipmap.ic_launcher, hotItemHolder.hot_img, true, true, false);
            hotItemHolder.new_hot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                    // The detail page gets getGoodsId, so it opens the goods that was viewed, not
                    // the footprint record.
                    intent.putExtra("id", footprintVo.getGoodsId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the aty_footprint_item layout, the only view type.
        View hotItem = LayoutInflater.from(mContext).inflate(R.layout.aty_footprint_item, parent, false);
        return new HotGoodsItemHolder(hotItem);
    }

    /**
     * 足迹商品
     */
    class HotGoodsItemHolder extends RecyclerView.ViewHolder {
        ImageView hot_img;
        TextView hot_name, hot_price, hot_brief, time;
        RelativeLayout new_hot_item;

        HotGoodsItemHolder(View itemView) {
            super(itemView);
            hot_img = itemView.findViewById(R.id.hot_img);
            hot_name = itemView.findViewById(R.id.hot_name);
            hot_price = itemView.findViewById(R.id.hot_price);
            hot_brief = itemView.findViewById(R.id.hot_brief);
            new_hot_item = itemView.findViewById(R.id.new_hot_item);
            time = itemView.findViewById(R.id.time);
        }
    }
}
