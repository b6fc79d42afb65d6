/*
 * Lists one category's goods in a RecyclerView and lets the user add them to the locally stored
 * shopping cart. Tapping an item opens its detail screen, or the network screen when offline.
 * Tapping the cart icon writes the goods with a raised count through Master's dbCoreData,
 * broadcasts the change and flies a copy of the thumbnail to the activity's cart view. The flight
 * adds a transparent layer to the window's decor view, starts the image at the tapped icon's
 * window position, animates it to the cart and removes the layer afterwards. The adapter's context
 * must be an AtyCategoryGoods, because both the layer and the target view are reached by casting
 * it.
 */
package com.online.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.CategoryGoods;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.AtyCategoryGoods;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyNetWork;
import com.online.market.util.NSLog;
import com.online.market.util.UtilCommon;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryGoods.Result> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public CategoryGoodsAdapter(Activity activity, List<CategoryGoods.Result> list) {
        mList = list;
        mContext = activity;
        mInflater = LayoutInflater.from(activity);
    }

    public void setData(List<CategoryGoods.Result> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates to super, which calls the two-argument bind, so a payload update rebinds the
        // whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final CategoryGoods.Result catGoods = mList.get(i);
        if (viewHolder instanceof CategoryGoodsHolder) {
            CategoryGoodsHolder holder = (CategoryGoodsHolder) viewHolder;
            // Thumbnails are relative paths, joined to a fixed image host before loading.
            ImgHelper.startNetWork("http://static.shop.example" + catGoods.getThumb(),
                    R.mipmap.ic_launcher, holder.goodsImg, true, true, false);

            holder.goodsName.setText(catGoods.getName());
            holder.marketPrice.setText("￥" + catGoods.getMarketPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // market price appears crossed out beside the sell price.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            holder.sellPrice.setText("￥" + catGoods.getSellPrice());

            holder.addToShopCart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The list is checked again at tap time, since setData may have put in an
                    // empty list after this row was bound; in that case only a short toast
                    // appears.
                    if (mList != null && mList.size() > 0) {

                        // If a cart row already exists for this goods id, its stored count is
                        // raised by one, for example 2 becomes 3; otherwise the goods are added
                        // with count 1. addShopCart receives the new total, not the increment.
                        ShoppingCart shopCart = Master.getInstance().dbCoreData.getShoppingCartGoodsById(catGoods.getId());
                        if (shopCart != null) {
                            int buyNum = shopCart.getBuyNum();
                            addShopCart(catGoods, buyNum + 1);
                        } else {
                            addShopCart(catGoods, 1);
                        }

                        // 添加动画效果
                        int[] start_location = new int[2];
                        // The tapped icon's window coordinates are the starting point of the
                        // flight.
                        view.getLocationInWindow(start_location);

                        // The flying image is a new 40x40 view that loads the same thumbnail, with
                        // the cart icon as its placeholder.
                        ImageView buyImg = new ImageView(mContext);
                        buyImg.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
                        String imgUrl = "http://static.shop.example" + catGoods.getThumb();

                        ImgHelper.startNetWork(imgUrl, R.mipmap.addshopcar, buyImg,
                                true, true, false);

                        // 商品购买前移动的位置
                        AtyCategoryGoods atyCategoryGoods = (AtyCategoryGoods) mContext;
                        // The flight ends at the activity's public shopCart view.
                        setAnim(buyImg, start_location, atyCategoryGoods.shopCart);
                    } else {
                        Toast.makeText(mContext, "服务器繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.goods_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goodsDetail(catGoods.getId());
                }
            });
        }
    }

    /**
     * Opens the detail screen with the goods id under "id". When offline, the network screen
     * opens instead.
     */
    private void goodsDetail(int goodsId) {
        boolean isNetWorkAvi = UtilCommon.isNetworkAvailable(mContext);
        if (isNetWorkAvi) {
            Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
            intent.putExtra("id", goodsId);
            mContext.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(mContext, AtyNetWork.class));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.aty_category_goods_item, viewGroup, false);
        CategoryGoodsHolder viewHolder = new CategoryGoodsHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CategoryGoodsHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImg;
        private TextView goodsName;
        private TextView marketPrice;
        private TextView sellPrice;
        private ImageView addToShopCart;
        private LinearLayout goods_ll;

        CategoryGoodsHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goodsImg);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            sellPrice = (TextView) itemView.findViewById(R.id.sellPrice);
            marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            addToShopCart = (ImageView) itemView.findViewById(R.id.addToShopCart);
            goods_ll = (LinearLayout) itemView.findViewById(R.id.goods_ll);
        }
    }

    // 商品移动到购物车的动画
    public void setAnim(final View view, int[] start_location, View end_location) {
        // 创建动画层
        final ViewGroup animLayout = createAnimLayout(mContext);
        // The image joins the layer first; addViewToAnimLayout then only sets its layout params,
        // which the layer applies on its next layout pass.
        animLayout.addView(view);
        // 把商品图片添加到动画层
        final View anim_view = addViewToAnimLayout(animLayout, view, start_location);

        //用于保存动画结束位置的位置坐标
        int[] end_lo = new int[2];

        end_location.getLocationInWindow(end_lo); // 购物车（end的位置）的坐标

        //计算位移
        int x = end_lo[0] - start_location[0] + 50;
        //动画位移的y坐标 = 购物车的y坐标 - start的y坐标
        int y = end_lo[1] - start_location[1];
        // 动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, x, 0, y);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setRepeatCount(0);// 动画重复执行的次数
        translateAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimation);
        // The duration set on the AnimationSet also applies to the translation inside it, so the
        // flight lasts 800 ms.
        set.setDuration(800);// 动画的执行时间
        anim_view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The image is made visible as the flight begins.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the image ends the flight on screen before the layer itself is removed.
                view.setVisibility(View.INVISIBLE);
                // The layer leaves the decor view once its flight ends, after the current draw.
                final ViewGroup rootView = (ViewGroup) animLayout.getParent();
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(animLayout);
                    }
                });
            }
        });
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout(Context context) {
        // The cast requires the context to be an AtyCategoryGoods. The layer is added straight to
        // the decor view and matches its size, so it spans the window above the content.
        ViewGroup rootView = (ViewGroup) ((AtyCategoryGoods) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将商品移动的view添加到动画层,并返回该view
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // Inside the full-window layer, the margins act as absolute positioning. An icon at window
        // position (500, 900) gives left and top margins of 500 and 900, so the image starts right
        // over it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 使用绝对定位
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // 添加购物车
    private void addShopCart(CategoryGoods.Result catGoods, int shopNum) {
        // A null item only logs an error, and nothing is written.
        if (catGoods == null) {
            NSLog.d(Log.ERROR, "catGoods===Error=====(catGoods == null)=========>");
            return;
        }

        ShoppingCart shopCart = new ShoppingCart();
        int isSelf = catGoods.getIsSelf();
        shopCart.setGoodsId(catGoods.getId());
        // Only goods with isSelf 1 get the shop id "SELF"; for others shopId is left unset.
        // shopType keeps the raw isSelf value as a string.
        if (isSelf == 1) {
            shopCart.setShopId("SELF");
        }

        shopCart.setName(catGoods.getName());
        shopCart.setMarketPrice(String.valueOf(catGoods.getMarketPrice()));

        String thumb = catGoods.getThumb();
        // A null or empty thumb is stored as an empty string.
        if (!TextUtils.isEmpty(thumb)) {
            shopCart.setImgSrc("" + thumb);
        } else {
            shopCart.setImgSrc("");
        }
        shopCart.setShopType(String.valueOf(catGoods.getIsSelf()));

        // shopNum is the full count, so a repeat add overwrites the stored count with the raised
        // value.
        shopCart.setBuyNum(shopNum);
        shopCart.setSellPrice(String.valueOf(catGoods.getSellPrice()));
        // Every line written here is marked as chosen.
        shopCart.setIsChoose(true);
        // After the record is written, MsgHelper broadcasts the cart change.
        Master.getInstance().dbCoreData.updateShoppingCartGoods(shopCart);
        MsgHelper.broadcastShoppingCard(mContext);
    }

}
