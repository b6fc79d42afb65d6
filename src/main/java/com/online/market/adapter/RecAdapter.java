/*
 * Lists recommended goods in an adapter view, one item_type_rec row per RecGoods entry. getView
 * inflates a row and builds a ViewHolder once; on reuse it hands that holder the current list and
 * position. The holder keeps that position and list, so its click handlers act on the entry last
 * drawn. Tapping the row opens the goods detail page. Tapping the cart icon writes a ShoppingCart
 * row to the local database with the quantity raised by one, then broadcasts the change.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.RecGoods;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyNetWork;
import com.online.market.util.NSLog;
import com.online.market.util.UtilCommon;

import java.util.ArrayList;
import java.util.List;

public class RecAdapter extends AdapterBase<RecGoods> {

    Context mContext;
    /**
     * Reassigned by the constructor; this is the list each holder is bound to in getView.
     */
    List<RecGoods> recGoodsList = new ArrayList<>();
    public RecAdapter(Context context, List<RecGoods> recGoodsList) {
        super(context, recGoodsList);
        this.mContext = context;
        this.recGoodsList = recGoodsList;
        NSLog.d(Log.ERROR, recGoodsList.size()+"个,"+recGoodsList.toArray().toString());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NSLog.d(Log.ERROR, "position--->" + position);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        RecAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the layout's own root layout params are dropped.
            convertView = inflater.inflate(R.layout.item_type_rec, null);
            holder = new ViewHolder(mContext, recGoodsList, convertView);
            convertView.setTag(holder);
            // A new holder already got the list in its constructor, so refresh alone is enough;
            // reused rows go through update to pick up the current list.
            holder.refresh(position);
        } else {
            holder = (RecAdapter.ViewHolder) convertView.getTag();
            holder.update(position, recGoodsList);

        }
        return convertView;
    }

    /**
     * Also acts as the click listener for both clickable views, so each click reads mPosition and
     * mRecGoodsList as set by the last refresh.
     */
    static class ViewHolder implements View.OnClickListener {

        RelativeLayout rlyt_item;
        ImageView item_image;  //左边图片，icon
        ImageView shopcart_image; //右图片，加到购物车，
        TextView item_goodsname;  //商品标题
        TextView new_goodsprice;
        TextView old_goodsprice;

        Context mContext;
        List<RecGoods> mRecGoodsList = new ArrayList<>();
        /**
         * Index into mRecGoodsList of the entry this row shows; only refresh sets it.
         */
        int mPosition;

        public ViewHolder(Context context, List<RecGoods> list, View convertView) {
            this.mContext = context;
            this.mRecGoodsList = list;

            rlyt_item = (RelativeLayout) convertView.findViewById(R.id.rlyt_item);
            shopcart_image = (ImageView) convertView.findViewById(R.id.shopcart_image);

            item_image = (ImageView) convertView.findViewById(R.id.item_image);
            item_goodsname = (TextView) convertView.findViewById(R.id.item_goodsname);
            new_goodsprice = (TextView) convertView.findViewById(R.id.new_goodsprice);
            old_goodsprice = (TextView) convertView.findViewById(R.id.old_goodsprice);

            rlyt_item.setOnClickListener(this);
            shopcart_image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlyt_item:
                    goodsDetail();
                    break;

                case R.id.shopcart_image:
                    addGoodsToCart(v);
                    break;

                default:
                    break;
            }
        }


        /**
         * With no network, AtyNetWork opens; an empty list shows a busy toast; otherwise the
         * entry's id goes to AtyGoodsDetailPage as the "id" extra.
         */
        private void goodsDetail() {
            if (UtilCommon.isNetworkAvailable(mContext)) {
                if (mRecGoodsList != null && mRecGoodsList.size() > 0) {
                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                    intent.putExtra("id", mRecGoodsList.get(mPosition).getId());
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "服务器繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            } else {
                mContext.startActivity(new Intent(mContext, AtyNetWork.class));
            }

        }

        public void refreshList(List<RecGoods> recGoods) {
            this.mRecGoodsList = recGoods;
        }


        /**
         * Rebinds a reused row, swapping in the adapter's list first because refresh indexes into
         * it.
         */
        public void update(int position, List<RecGoods> list) {
            refreshList(list);

            refresh(position);
        }

        public void refresh(int position) {
            this.mPosition = position;

            // The entry is read before the list check below, so the list must be non-null and hold
            // this position.
            RecGoods recGoods = mRecGoodsList.get(this.mPosition);
            final String picUrlPrefix = "http://static.shop.example";

            if (mRecGoodsList != null && mRecGoodsList.size() > 0) {
                // The image URL is the fixed host prefix joined to the thumb path, with
                // ic_launcher as the placeholder.
                ImgHelper.startNetWork(picUrlPrefix + recGoods.getThumb(), R.mipmap.ic_launcher, item_image, true, true, false);
                new_goodsprice.setText("￥" + recGoods.getSellPrice());
                old_goodsprice.setText("￥" + recGoods.getMarketPrice());

                // setFlags replaces all paint flags with anti-aliasing plus strike-through, which
                // crosses out the market price.
                old_goodsprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                // Any isSelf other than 0 gets the badge.
                if (recGoods.getIsSelf() == 0) {
                    item_goodsname.setText(recGoods.getName());
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.title_myself);
                    ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                    String text = "icon";
                    SpannableString spannableString = new SpannableString(text);
                    // The span covers all four characters of the placeholder text, so the badge
                    // image stands in for it and the name is appended after it.
                    spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_goodsname.setText(spannableString);
                    item_goodsname.append(recGoods.getName());
                }

            } else {
                NSLog.d(Log.ERROR, "refresh===Error=====null=========>" + mRecGoodsList);
            }
        }

        private void addGoodsToCart(View view) {
            if (mRecGoodsList != null && mRecGoodsList.size() > 0) {

                RecGoods recGoods = mRecGoodsList.get(mPosition);

                // The stored row for this goods id decides the quantity: no row gives 1, and a row
                // with buyNum 2 gives 3.
                ShoppingCart shoppingCart = Master.getInstance().dbCoreData.getShoppingCartGoodsById(recGoods.getId());
                if (shoppingCart != null) {
                    addShopCart(recGoods, shoppingCart.getBuyNum() + 1);
                } else {
                    addShopCart(recGoods, 1);
                }

                int[] start_location = new int[2];
                view.getLocationInWindow(start_location);
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
                imageView.setLayoutParams(params);
                final String picUrlPrefix = "http://static.shop.example";
                ImgHelper.startNetWork(picUrlPrefix + recGoods.getThumb(), R.mipmap.addshopcar, imageView, true, true, false);
            } else {
                Toast.makeText(mContext, "服务器繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 添加购物车到本地数据库
         *
         * @param recGoods 购物车商品；
         * @param buyNum    其数量；
         */
        private void addShopCart(RecGoods recGoods, int buyNum) {
            if (recGoods == null) {
                NSLog.d(Log.ERROR, "addShopCart===Error=====(recGoods == null)=========>");
                return;
            }

            ShoppingCart shoppingCart = new ShoppingCart();
            int isSelf = recGoods.getIsSelf();
            shoppingCart.setGoodsId(recGoods.getId());
            // Only isSelf 1 sets the shop id to "SELF"; the raw isSelf value is also stored as the
            // shop type.
            if (isSelf == 1) {
                shoppingCart.setShopId("SELF");
            }
            shoppingCart.setName(recGoods.getName());
            // Prices go into the cart as strings.
            shoppingCart.setMarketPrice(String.valueOf(recGoods.getMarketPrice()));

            String thumb = recGoods.getThumb();
            // A null or empty thumb is stored as an empty string.
            if(!TextUtils.isEmpty(thumb)){
                shoppingCart.setImgSrc("" +thumb);
            }else{
                shoppingCart.setImgSrc("");
            }

            shoppingCart.setShopType(String.valueOf(recGoods.getIsSelf()));
            shoppingCart.setBuyNum(buyNum);
            shoppingCart.setSellPrice(String.valueOf(recGoods.getSellPrice()));
            shoppingCart.setIsChoose(true);

            // The same call is made whether or not a row existed, and it carries the full new
            // quantity rather than a delta.
            Master.getInstance().dbCoreData.updateShoppingCartGoods(shoppingCart);

            // Sent after the write, once per tap.
            MsgHelper.broadcastShoppingCard(mContext);
        }
    }

}
