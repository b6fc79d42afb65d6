/*
 * Grid adapter for one home-page recommendation group, built on ParentAdapter so its cart icon can
 * use addGoodsToMainCart. getView inflates a fresh item_rec_goods cell on every call, fills in
 * name, prices and picture, and wires two clicks. The cart icon adds the goods to the cart with
 * the animation. The cell itself opens the goods detail page, or the group's subcategory page for
 * the marker entry. setData swaps the list and redraws.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.online.market.ui.AtySubCategory;

import java.util.List;

public class RecGoodsGridAdapter extends ParentAdapter {

    Context mContext;
    List<GoodsObj> goodsList;
    String mName;
    int mCategoryId;

    public RecGoodsGridAdapter(Context context, HomeResult.Result.RecGoods recGoods) {
        mContext = context;
        goodsList = recGoods.getGoodsList();
        mCategoryId = recGoods.getId();
        mName = recGoods.getName();
    }

    /**
     * The list reference is replaced, not copied into, so later changes the caller makes to it
     * show up on the next redraw.
     */
    public void setData(List<GoodsObj> list) {
        this.goodsList = list;

        notifyDataSetChanged();
    }

    @Override
    public GoodsObj getItem(int position) {
        // Unlike getView, this does no bounds check and throws for positions past the end.
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids follow position, not the goods, so they say nothing about which goods sits there
        // after setData.
        return position;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }


    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // Positions past the end yield a null view instead of throwing.
        if (position >= goodsList.size()) {
            return null;
        }

        RecGoodsItemHolder holder = null;
        // There is no view reuse: convertview is ignored and a new cell is inflated on each call,
        // so no state carries over between goods.
        holder = new RecGoodsItemHolder();

        convertview = LayoutInflater.from(mContext).inflate(
                R.layout.item_rec_goods, null);

        holder.new_goods_item = (RelativeLayout) convertview.findViewById(R.id.new_goods_item);
        holder.goods_img = (ImageView) convertview.findViewById(R.id.goods_img);
        holder.cart_img = (ImageView) convertview.findViewById(R.id.cart_img);
        holder.goods_name = (TextView) convertview.findViewById(R.id.goods_name);
        holder.goods_price = (TextView) convertview.findViewById(R.id.goods_price);
        holder.original_price = (TextView) convertview.findViewById(R.id.original_price);
        holder.more_tv = (TextView) convertview.findViewById(R.id.more_tv);
        holder.more_img = (ImageView) convertview.findViewById(R.id.more_img);

        final GoodsObj goods = goodsList.get(position);

        holder.goods_name.setText(goods.getName());
        holder.goods_price.setText("￥" + goods.getRetailPrice()); //售价
        holder.original_price.setText("￥" + goods.getCounterPrice()); //市场价

        holder.original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        ImgHelper.startNetWork(goods.getPicUrl(), R.mipmap.ic_launcher, holder.goods_img, true, true, false);

        // an item with id Integer.MAX_VALUE is the "more" entry
        if (goods.getId() == Integer.MAX_VALUE) {
            holder.goods_name.setVisibility(View.GONE);
            holder.goods_price.setVisibility(View.GONE);
            holder.original_price.setVisibility(View.GONE);
            holder.cart_img.setVisibility(View.GONE);
            holder.more_tv.setVisibility(View.VISIBLE);
            holder.more_img.setVisibility(View.VISIBLE);
            // With mName "Fruit" the text reads 更多Fruit好物.
            holder.more_tv.setText("更多" + mName + "好物");
        }

        // Goes through ParentAdapter.addGoodsToMainCart, which casts mContext to Activity and to
        // AtyMain, so this adapter must be given the main screen as its context.
        holder.cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodsToMainCart(mContext, v, goods);

            }
        });

        holder.new_goods_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker entry opens AtySubCategory with the group's id and name as extras;
                // any other goods opens AtyGoodsDetailPage with its own id.
                if (goods.getId() == Integer.MAX_VALUE){
                    Intent intent = new Intent(mContext, AtySubCategory.class);
                    intent.putExtra("id", mCategoryId);
                    intent.putExtra("name", mName);
                    mContext.startActivity(intent);
                }else {

                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                    intent.putExtra("id", goods.getId());
                    mContext.startActivity(intent);
                }

            }
        });

        return convertview;
    }


    class RecGoodsItemHolder {
        ImageView goods_img;
        ImageView cart_img;
        ImageView more_img;
        TextView more_tv;
        TextView goods_name;
        TextView goods_price;
        TextView original_price;
        RelativeLayout new_goods_item;
    }

}
