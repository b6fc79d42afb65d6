/*
 * Shared base for RecyclerView adapters whose cells add goods to the local cart.
 * addGoodsToMainCart starts the asynchronous addCart request and at once builds an image of the
 * goods at the tapped view's window position for the main screen's animation, so the animation
 * does not wait for the request to finish. addCart fetches goods/detail and turns the first
 * product's spec into a string. It then either bumps a matching local cart row or saves a new one,
 * and broadcasts a cart change.
 */
package com.online.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.Product;
import com.online.market.common.response.GoodsDetailResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.ui.AtyMain;
import com.online.market.util.NSLog;

public abstract class ParentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void addGoodsToMainCart(Context context, View view, GoodsObj goodsObj) {
        // Non-group-buy cells pass a null price, so addCart falls back to the product's own price.
        addGoodsToMainCart(context, view, goodsObj, null);
    }

    /**
     * groupOnPrice is a group-buy cell's price, null for other cells.
     */
    public void addGoodsToMainCart(Context context, View view, GoodsObj goodsObj, Double groupOnPrice) {
        // This cast is unchecked: context must be an Activity even when it is not an AtyMain.
        addCart((Activity) context, goodsObj.getId(), groupOnPrice);

        int[] start_location = new int[2];
        view.getLocationInWindow(start_location);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
        imageView.setLayoutParams(params);

        ImgHelper.startNetWork(goodsObj.getPicUrl(), R.mipmap.addshopcar, imageView, true, true, false);
        // Only the main screen animates; on any other activity the cart is still updated but the
        // built image goes unused.
        if (context instanceof AtyMain) ((AtyMain) context).setAnim(imageView, start_location);
    }

    /**
     * Adds one of the goods to the cart as the goods detail page builds a row, with the goods' first
     * product and its spec from goods/detail. A second add of the same goods and spec raises that
     * row's quantity by one. A group-buy cell keeps the group-buy price, as the detail page does.
     */
    static void addCart(final Activity activity, Integer goodsId, final Double groupOnPrice) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", goodsId);
        new HttpStringClient<GoodsDetailResult.Result>().post(activity, "goods/detail", jsonObject.toJSONString(), new RespListener<GoodsDetailResult.Result>() {
            @Override
            public void onSuccess(Integer code, String msg, GoodsDetailResult.Result result) {
                // A non-zero code or an empty product list ends the callback with no cart change
                // and no broadcast.
                if (code != 0 || result.getProductList() == null || result.getProductList().isEmpty())
                    return;
                Product product = result.getProductList().get(0);
                // Each spec value is followed by two spaces, so ["red","L"] becomes "red  L  ". A
                // product with no specifications gives an empty string, which matches only rows
                // whose spec is also empty.
                StringBuilder spec_builder = new StringBuilder();
                if (!TextUtils.isEmpty(product.getSpecifications())) {
                    for (Object value : JSON.parseArray(product.getSpecifications())) {
                        spec_builder.append(value).append("  ");
                    }
                }
                String spec = spec_builder.toString();
                Cart cart = null;
                // If several rows match, the last one in the returned order wins.
                for (Cart row : Master.getInstance().dbCoreData.getCartGoods()) {
                    if (row.getGoodsId().equals(result.getGoods().getId()) && spec.equals(row.getSpec()))
                        cart = row;
                }
                if (cart != null) {
                    // The row keeps its stored retail price, so a group-buy price only applies to
                    // new rows; e.g. buyNum 2 at 3.5 becomes 3 with subtotal 10.5.
                    Master.getInstance().dbCoreData.updateCartGoodsBuyNum(cart.getId(), cart.getBuyNum() + 1, (cart.getBuyNum() + 1) * cart.getRetailPrice());
                } else {
                    Double price = groupOnPrice != null ? groupOnPrice : product.getPrice();
                    cart = new Cart();
                    cart.setShopId(result.getShop().getId());
                    cart.setShopName(result.getShop().getShopName());
                    cart.setGoodsId(result.getGoods().getId());
                    cart.setGoodsName(result.getGoods().getName());
                    cart.setRetailPrice(price);
                    cart.setSubTotal(price);
                    cart.setSpec(spec);
                    cart.setIsChoose(true);
                    cart.setProductId(product.getId());
                    cart.setBuyNum(1);
                    // The product's own image is preferred, and the goods picture is the fallback
                    // when it is empty.
                    cart.setPicUrl(TextUtils.isEmpty(product.getUrl()) ? result.getGoods().getPicUrl() : product.getUrl());
                    Master.getInstance().dbCoreData.saveCartGoods(cart);
                }
                MsgHelper.broadcastCart(activity);
            }

            @Override
            public void onFailure(String message) {
                NSLog.d(Log.ERROR, message);
            }
        }, GoodsDetailResult.Result.class);
    }
}
