/*
 * Lists goods detail images as one ImageView row per URL string, loading each through ImgHelper on
 * bind.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情图片
 */
public class GoodsImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<String> aList = new ArrayList<>();

    public GoodsImgAdapter(Context context, List<String> list) {
        mContext = context;
        aList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The URL at this position is loaded into the row's image, with R.mipmap.ic_launcher
        // passed to ImgHelper alongside it.
        if (holder instanceof ImgItemHolder) {
            String img = aList.get(position);
            ImgHelper.startNetWork(img, R.mipmap.ic_launcher, ((ImgItemHolder) holder).img, true, true, false);
        }
    }

    @Override
    public int getItemCount() {
        // Equals aList.size(); the list must be non-null, and an empty one gives no rows.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item layout, so viewType is not read.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_goods_detail_img_item_part, parent, false);
        return new ImgItemHolder(view);
    }

    class ImgItemHolder extends RecyclerView.ViewHolder {

        ImageView img;

        ImgItemHolder(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
        }

    }
}
