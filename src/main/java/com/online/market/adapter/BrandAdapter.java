/*
 * RecyclerView adapter for brands. Each row shows the brand name and picture, and a tap opens
 * AtyBrandDetail with the whole Brand object as the "brand" extra. The list is fixed at
 * construction and there is no setter, so changes to the caller's list show only after the caller
 * notifies the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyBrandDetail;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    /**
     * The constructor overwrites this empty list with its argument, which must not be null because
     * getItemCount reads its size.
     */
    List<HomeResult.Result.Brand> aList = new ArrayList<>();

    public BrandAdapter(Context mContext, List<HomeResult.Result.Brand> list) {
        this.mContext = mContext;
        this.aList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandItemHolder) {
            final HomeResult.Result.Brand brand = aList.get(position);
            BrandItemHolder hold = (BrandItemHolder) holder;

            hold.brand_name.setText(brand.getName());
            // Passes the picture URL, the launcher icon resource, the target view and three flags
            // to ImgHelper.startNetWork.
            ImgHelper.startNetWork(brand.getPicUrl(), R.mipmap.ic_launcher, hold.brand_img,
                    true, true, false);

            hold.brand_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext,AtyBrandDetail.class);
                    // The whole Brand object travels under the key "brand", so it must be a type
                    // that Intent.putExtra accepts, such as Serializable or Parcelable.
                    it.putExtra("brand",brand);
                    mContext.startActivity(it);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Equals aList.size(); an empty list gives 0 rows.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        BrandItemHolder hold = new BrandItemHolder(v);
        return hold;
    }

    class BrandItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout brand_item;
        ImageView brand_img;
        TextView brand_name;

        BrandItemHolder(View view) {
            super(view);

            this.brand_item = (RelativeLayout) view.findViewById(R.id.brand_item);
            this.brand_img = (ImageView) view.findViewById(R.id.brand_img);
            this.brand_name = (TextView) view.findViewById(R.id.brand_name);

        }
    }
}
