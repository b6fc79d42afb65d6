package com.online.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.AtyMain;

public abstract class ParentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void addGoodsToMainCart(Context context, View view, GoodsObj goodsObj) {
        ShoppingCart shoppingCart = Master.getInstance().dbCoreData.getShoppingCartGoodsById(goodsObj.getId());
        if (shoppingCart != null) {
            addShopCart(context, goodsObj, shoppingCart.getBuyNum() + 1);
        } else {
            addShopCart(context, goodsObj, 1);
        }

        int[] start_location = new int[2];
        view.getLocationInWindow(start_location);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
        imageView.setLayoutParams(params);

        ImgHelper.startNetWork(goodsObj.getPicUrl(), R.mipmap.addshopcar, imageView, true, true, false);
        if (context instanceof AtyMain) ((AtyMain) context).setAnim(imageView, start_location);
    }

    private void addShopCart(Context context, GoodsObj goods, int buyNum) {

        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.setGoodsId(goods.getId());
        shoppingCart.setId(goods.getId());
        shoppingCart.setShopId("" + goods.getShopId());
        shoppingCart.setBrandId(goods.getBrandId());
        shoppingCart.setCategoryId(goods.getCategoryId());
        shoppingCart.setName(goods.getName());
        shoppingCart.setMarketPrice(String.valueOf(goods.getCounterPrice()));
        shoppingCart.setCounterPrice(goods.getCounterPrice());
        shoppingCart.setRetailPrice(goods.getRetailPrice());
        shoppingCart.setPicUrl(goods.getPicUrl());
        shoppingCart.setBuyNum(buyNum);
        shoppingCart.setSellPrice(String.valueOf(goods.getRetailPrice()));
        shoppingCart.setIsChoose(true);
        Master.getInstance().dbCoreData.updateShoppingCartGoods(shoppingCart);

        MsgHelper.broadcastShoppingCard(context);
    }
}
