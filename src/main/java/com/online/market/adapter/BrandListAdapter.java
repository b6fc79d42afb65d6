/*
 * Shows brands in a RecyclerView, one row per entry of the list given to the constructor or to
 * setData. Each row shows the brand name, a logo loaded from the network and the floor price
 * followed by a fixed suffix. Tapping the logo opens AtyBrandDetail for that brand.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.online.market.ui.AtyBrandDetail;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<HomeResult.Result.Brand> aList;
    Context mContext;
    public BrandListAdapter(Context mContext, List<HomeResult.Result.Brand> list) {
        this.mContext = mContext;
        this.aList = list;
    }

    /**
     * Replaces the list reference outright and redraws every row, so later changes the caller
     * makes to this list show up on the next bind.
     */
    public void setData(List<HomeResult.Result.Brand> list){
        this.aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BrandItemHolder) {
            final HomeResult.Result.Brand brand = aList.get(position);
            // A null entry returns before any view is touched, so a recycled holder keeps whatever
            // it showed last.
            if (brand == null) {
                return;
            }
            BrandItemHolder itemHolder = (BrandItemHolder) holder;
            itemHolder.brand_name.setText(brand.getName());
            ImgHelper.startNetWork(brand.getPicUrl(), R.mipmap.ic_launcher, itemHolder.brand_logo_img, true, true, false);
            // The price goes through String.valueOf before the suffix is joined, so a floor price
            // of 99 shows as "99" followed by the suffix.
            itemHolder.brand_lower_price.setText(String.valueOf(brand.getFloorPrice())+"起");
            itemHolder.brand_logo_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,AtyBrandDetail.class);
                    // The Brand object itself travels in the Intent under the "brand" key, so
                    // Brand must be Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("brand",brand);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 获取条数
     */
    @Override
    public int getItemCount() {
        // Yields the list size, which is zero for an empty list.
        return aList.size() > 0 ? aList.size() : 0;
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching it, so the row takes its layout params
        // from the RecyclerView and RecyclerView does the attaching.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.aty_brand_list_item, viewGroup, false);
        return new BrandItemHolder(view);
    }

    class BrandItemHolder extends RecyclerView.ViewHolder {
        ImageView brand_logo_img;
        TextView brand_name, brand_lower_price;

        /**
         * Looks up the three row views once per holder, so binding only has to set their content.
         */
        BrandItemHolder(View itemView) {
            super(itemView);
            brand_logo_img = (ImageView) itemView.findViewById(R.id.brand_logo_img);
            brand_name = (TextView) itemView.findViewById(R.id.brand_name);
            brand_lower_price = (TextView) itemView.findViewById(R.id.brand_lower_price);
        }
    }

}
