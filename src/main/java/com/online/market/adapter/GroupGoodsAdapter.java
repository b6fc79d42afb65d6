/*
 * Shows group-buy offers in a RecyclerView, one row per GroupOn entry, each paired with its
 * GoodsObj. onCreateViewHolder inflates item_group_goods and wraps it in a HotGoodsItemHolder, and
 * onBindViewHolder fills that holder from the entry at the same position. The row shows the group
 * price and the counter price with only part of each string coloured. Tapping the cart icon hands
 * the goods and the group price to addGoodsToMainCart. Tapping the row opens the detail page in
 * group-buy mode.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyGoodsDetailPage;

import java.util.List;

public class GroupGoodsAdapter extends ParentRecyclerAdapter{
    Context mContext;
    List<HomeResult.Result.GroupOn> aList;
    public GroupGoodsAdapter(Context context,List<HomeResult.Result.GroupOn> aList){
        this.mContext=context;
        this.aList=aList;
    }

    /**
     * Swaps in a new list reference and redraws every row; changes made to the old list after this
     * call are not shown.
     */
    public void setData(List<HomeResult.Result.GroupOn> aList){
        this.aList=aList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The check always passes for holders built by onCreateViewHolder, which makes only this
        // holder type.
        if(holder instanceof HotGoodsItemHolder){
            final HomeResult.Result.GroupOn groupOn = aList.get(position);
            final GoodsObj hotGoods=groupOn.getGoods();
            final HotGoodsItemHolder holder1=(HotGoodsItemHolder)holder;
            // Hides the divider under the last row only; both branches are needed because a
            // recycled holder may come from a row where it was hidden.
            if(position==aList.size()-1){
                holder1.hot_line.setVisibility(View.GONE);
            }else {
                holder1.hot_line.setVisibility(View.VISIBLE);
            }
            holder1.hot_name.setText(hotGoods.getName());
            if (!TextUtils.isEmpty(hotGoods.getBrief())){
                holder1.hot_brief.setText(hotGoods.getBrief());
            }else {
                holder1.hot_brief.setText("");
            }
            // colour only the amount, not the leading label
            String str ="拼团价 ￥"+groupOn.getGroupOnPrice();
            SpannableString spannableString = new SpannableString(str);
            // The label plus space is four characters, so index 4 is the currency sign. For a
            // group price of 9.9 the string is 8 characters long and the span covers the last
            // four, the sign and the amount.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ee0000")), 4, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder1.hot_price.setText(spannableString);

            String str1 ="原价 ￥"+hotGoods.getCounterPrice();
            SpannableString spannableString1 = new SpannableString(str1);
            // This label is one character shorter, so the span starts at index 3, again at the
            // currency sign.
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#e29e23")), 3, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder1.original_price.setText(spannableString1);

            // A null participant count is shown as "0" rather than "null".
            if(groupOn.getAttend()==null) holder1.attend.setText("0");
            else holder1.attend.setText(String.valueOf(groupOn.getAttend()));

            holder1.member.setText(String.valueOf(groupOn.getGroupOnMember()));


            ImgHelper.startNetWork(hotGoods.getPicUrl(),R.mipmap.ic_launcher,holder1.hot_img,true,true,false);

            // Listeners are replaced on every bind so a recycled view acts on its current goods,
            // not those of an earlier position.
            holder1.cart_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the group price, not the counter price, along with the goods.
                    addGoodsToMainCart(mContext,v,hotGoods,groupOn.getGroupOnPrice());
                }
            });

            holder1.new_hot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,AtyGoodsDetailPage.class);
                    // The detail page receives the goods id, a group-buy flag and the group price
                    // as extras.
                    intent.putExtra("id", hotGoods.getId());
                    intent.putExtra("isGroupOn",true);
                    intent.putExtra("groupOnPrice",groupOn.getGroupOnPrice());
                    mContext.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Always equals the list size; the conditional only maps a size of 0 to 0.
        return aList.size()>0?aList.size():0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_group_goods,viewGroup,false);
        return new HotGoodsItemHolder(view);
    }

    /**
     * Looks up each child view once by id so that binding does not repeat findViewById.
     */
    class HotGoodsItemHolder  extends RecyclerView.ViewHolder{
        ImageView hot_img;
        ImageView cart_img;
        TextView hot_name;
        TextView hot_price;
        TextView hot_brief;
        TextView original_price;
        RelativeLayout new_hot_item;
        View hot_line;
        TextView member;
        TextView attend;

        HotGoodsItemHolder(View view){
            super(view);
            hot_img= view.findViewById(R.id.hot_img);
            cart_img= view.findViewById(R.id.cart_img);
            hot_name= view.findViewById(R.id.hot_name);
            hot_price= view.findViewById(R.id.hot_price);
            hot_brief= view.findViewById(R.id.hot_brief);
            original_price= view.findViewById(R.id.original_price);
            new_hot_item= view.findViewById(R.id.new_hot_item);
            hot_line= view.findViewById(R.id.hot_line);
            member= view.findViewById(R.id.member);
            attend= view.findViewById(R.id.attend);
        }
    }
}
