/*
 * Lists the shopping-cart items being settled as read-only rows showing name, quantity and unit
 * price. The constructor stores the given list, and refresh swaps in a new one and redraws. No row
 * has a click handler, so nothing on this screen changes the cart.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.util.UtilNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品汇总adapter
 */
public class SettlementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The initial empty list is overwritten by the constructor argument, so rows read the caller's
     * list.
     */
    private List<ShoppingCart> mList = new ArrayList<>();
    public SettlementAdapter(Context mContext , List<ShoppingCart> mList){
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list and redraws every row; the assignment keeps the caller's list
     * itself rather than a copy.
     */
    public void refresh(List<ShoppingCart> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, int position) {
        final ShoppingCart shoppingCart = mList.get(position);
        if(parent instanceof SettlementHolder){
            SettlementHolder holder = (SettlementHolder) parent;
            holder.goodsName.setText(shoppingCart.getName()+"");
            // The buy number is turned into text and passed through UtilNumber.IntegerValueOf, and
            // the result follows the "x  " prefix.
            holder.goodsNum.setText("x  "+ UtilNumber.IntegerValueOf(shoppingCart.getBuyNum()+""));
            // Shows the unit sell price, not the price times the quantity.
            holder.goodsPrice.setText("￥"+shoppingCart.getSellPrice());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aty_settlement_item, parent, false);
        return new SettlementHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SettlementHolder extends RecyclerView.ViewHolder{
        private TextView goodsName;
        private TextView goodsNum;
        private TextView goodsPrice;

        SettlementHolder(View view){
            super(view);
            goodsName = view.findViewById(R.id.goodsName);
            goodsNum = view.findViewById(R.id.goodsNum);
            goodsPrice = view.findViewById(R.id.goodsPrice);
        }
    }

}
