/*
 * Shows goods parameters as key and value rows, one per GoodsAttribute, for the parameter section
 * of the detail page. The list is kept as given and read on each bind, and every row uses one
 * layout, so binding only fills two text views.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.GoodsAttribute;

import java.util.List;

public class GoodsParamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<GoodsAttribute> aList;

    public GoodsParamAdapter(Context context, List<GoodsAttribute> list) {
        mContext = context;
        aList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsParamItemHolder) {
            // position indexes aList directly, so the list must not change size without a refresh.
            GoodsAttribute goodsAttribute = aList.get(position);
            GoodsParamItemHolder itemHolder = (GoodsParamItemHolder) holder;
            // An empty attribute or value is shown blank, not as the text a recycled row held.
            if (!TextUtils.isEmpty(goodsAttribute.getAttribute())) {
                itemHolder.params_key.setText(goodsAttribute.getAttribute());
            } else {
                itemHolder.params_key.setText("");
            }
            if (!TextUtils.isEmpty(goodsAttribute.getValue())) {
                itemHolder.params_value.setText(goodsAttribute.getValue());
            } else {
                itemHolder.params_value.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals aList.size(); empty means no rows, and the list must be non-null.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves all rows, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_goods_detail_goods_params_item_part, parent, false);
        return new GoodsParamItemHolder(view);
    }

    /**
     * Keeps the key and value text views found once per inflated row, so binds avoid repeated
     * lookups.
     */
    class GoodsParamItemHolder extends RecyclerView.ViewHolder {

        TextView params_value;

        TextView params_key;

        GoodsParamItemHolder(View view) {
            super(view);
            this.params_value = view.findViewById(R.id.params_value);
            this.params_key = view.findViewById(R.id.params_key);
        }

    }
}
