/*
 * Shows a RecyclerView whose rows come from a HomeBase list, where only type 3 has a layout: an
 * image banner filled from a HomeResult.Result. The list decides row count and types, setData
 * stores the result and redraws, and the banner row is filled in the payload overload of
 * onBindViewHolder from the result's banner URLs.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.market.R;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.response.HomeResult;
import com.online.market.view.ImgLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPageAdapter_u5e72u51c0u7248 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnBannerListener {

    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    private List<HomeBase> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private HomeResult.Result data;

    public GoodsDetailPageAdapter_u5e72u51c0u7248(Context context, List<HomeBase> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * Returns the held list itself rather than a copy.
     */
    public List<HomeBase> getHomeBaseList() {
        return mList;
    }

    /**
     * Does not notify; the view picks up the new list on the next setData call.
     */
    public void setHomeBaseList(List<HomeBase> mList) {
        this.mList = mList;
    }

    public void setData(HomeResult.Result data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof BannerHolder) {
            // 轮播图
            BannerHolder bannerHolder = (BannerHolder) holder;
            List<String> bannerList = new ArrayList<>();
            // With no result or no banner list the banner is left untouched; otherwise each
            // banner's URL is collected in order, e.g. two banners give a two-image list.
            if (data == null || data.getBannerList() == null) {
            } else {
                for (HomeResult.Result.Banner ban : data.getBannerList()) {
                    bannerList.add(ban.getUrl());
                }
                // Images, loader and listener are set before start() begins showing them.
                bannerHolder.banner.setImages(bannerList);
                bannerHolder.banner.setImageLoader(new ImgLoader());
                bannerHolder.banner.setOnBannerListener(this);
                bannerHolder.banner.start();
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // Only type 3 inflates a layout; every other type returns null.
            case 3: // 轮播图
                view = mInflater.inflate(R.layout.action_banner_layout, parent, false);
                holder = new BannerHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Left empty because binding is done in the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        BannerHolder(View itemView) {
            super(itemView);
            this.banner = itemView.findViewById(R.id.banner);
        }
    }

    private class PlaceHolder extends RecyclerView.ViewHolder {
        PlaceHolder(View itemView) {
            super(itemView);
        }
    }


}
