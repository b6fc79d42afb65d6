/*
 * RecyclerView adapter over a list of GoodsResult entries, one item_pick row per entry; each
 * PickHolder looks up the row's image, name and price views once, when it is created.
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
import com.online.market.common.response.GoodsResult;

import java.util.ArrayList;
import java.util.List;

public class PickAdapter_backup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * The empty default is replaced by whatever list the constructor gets; getItemCount reads it
     * directly, so a null list would throw.
     */
    List<GoodsResult> mList = new ArrayList<>();

    public PickAdapter_backup(Context context, List<GoodsResult> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsResult goodsResult = mList.get(position);

        if (holder instanceof PickHolder){
            PickHolder pickHolder=(PickHolder)holder;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take the parent's layout params while
        // RecyclerView does the attaching.
        View view = mInflater.inflate(R.layout.item_pick, parent, false);
        return new PickHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PickHolder extends RecyclerView.ViewHolder {

        TextView mTvName,mTvOldPrice,mTvNewPrice;
        ImageView mImage;
        PickHolder(View itemView) {
            super(itemView);
            mImage=itemView.findViewById(R.id.image);
            mTvName=itemView.findViewById(R.id.tv_name);
            // tv_price holds the new price and tv_oldprice the old one.
            mTvNewPrice=itemView.findViewById(R.id.tv_price);
            mTvOldPrice=itemView.findViewById(R.id.tv_oldprice);
        }
    }
}
