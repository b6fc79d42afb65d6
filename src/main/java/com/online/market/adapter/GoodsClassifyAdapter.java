/*
 * Feeds a RecyclerView for a goods category screen: a banner of category ads on top, then one row
 * per recommended goods item with image, prices and name. onCreateViewHolder picks the holder from
 * getItemViewType, and the payload overload of onBindViewHolder fills it in. Tapping a row opens
 * the detail page, or the network page when offline. Tapping the cart icon writes the item to the
 * local cart store, broadcasts the change, and hands a thumbnail and the button's window position
 * to the hosting activity's setAnim. Both lists are held by reference and the setters do not
 * notify, so callers must notify the adapter after changing them.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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
import com.online.market.common.entity.GoodsClassifyAd;
import com.online.market.common.entity.RecGoods;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.AtyGoodsClassify;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyNetWork;
import com.online.market.util.UtilCommon;
import com.online.market.view.ImgLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter position 0 is always the banner header and every other position a goods row, so row
 * n shows goods n - 1.
 */
public class GoodsClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnBannerListener {
    /**
     * Ads for the header banner; each one adds its thumb path to the banner's image list.
     */
    private List<GoodsClassifyAd> mCarouselList = new ArrayList<>();
    private List<RecGoods> mRecGoods = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * The goods list is kept by reference, not copied, so later edits to it appear once the
     * adapter is notified.
     */
    public GoodsClassifyAdapter(Context context, List<RecGoods> mRecGoods) {
        this.mRecGoods = mRecGoods;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<RecGoods> getRecGoods() {
        return mRecGoods;
    }

    /**
     * Does not refresh anything; call a notify method afterwards so the item count and rows follow
     * the new list.
     */
    public void setRecGoods(List<RecGoods> recGoods) {
        this.mRecGoods = recGoods;
    }

    public List<GoodsClassifyAd> getCarouselList() {
        return mCarouselList;
    }

    public void setCarouselList(List<GoodsClassifyAd> carouselList) {
        this.mCarouselList = carouselList;
    }

    /**
     * Left empty on purpose: binding happens in the payload overload below, whose super call lands
     * here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
    int mPosition;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The banner is rebuilt from mCarouselList and restarted on every bind of position 0; an
        // empty ad list gives it no images.
        if (isHeader(position)) {//头部banner赋值
            CarouselHolder carouselHolder = (CarouselHolder) holder;
            List<String> images = new ArrayList<>();
            for (GoodsClassifyAd ad : mCarouselList) {
                images.add("http://static.market.example" + ad.getThumb());
            }
            carouselHolder.banner.setImages(images);
            carouselHolder.banner.setImageLoader(new ImgLoader());
            carouselHolder.banner.setOnBannerListener(this);
            carouselHolder.banner.start();
        } else {//内容赋值
            mPosition = position;
            RecommendHolder holder1 = (RecommendHolder) holder;
            // Declared final so the two click listeners capture this row's item. The listeners are
            // replaced on each bind, so a recycled view never keeps an old item.
            final RecGoods recGoods = mRecGoods.get(position - 1);
            ImgHelper.startNetWork("http://static.market.example" + recGoods.getThumb(), R.mipmap.ic_launcher, holder1.item_image, true, true, false);
            holder1.new_goodsprice.setText("￥" + recGoods.getSellPrice());
            holder1.old_goodsprice.setText("￥" + recGoods.getMarketPrice());
            // setFlags replaces all of the paint's flags, so each bind strikes through the market
            // price and keeps anti-aliasing on.
            holder1.old_goodsprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Any isSelf value other than 0 takes the branch that puts the self-run icon before
            // the name.
            if (recGoods.getIsSelf() == 0) holder1.item_goodsname.setText(recGoods.getName());
            else {//自营商品显示图标
                Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.title_myself);
                ImageSpan imgSpan = new ImageSpan(mContext,b);//定义一个 ImageSpan对象，参数表示 需要显示的图片资源文件
                SpannableString spanStr=new SpannableString("icon");//设置文本
                // The span covers all four characters of the placeholder, so only the image shows;
                // the goods name is then appended after it.
                spanStr.setSpan(imgSpan,0,4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//开始替换，注意第2和第3个参数表示从哪儿替换到哪儿
                holder1.item_goodsname.setText(spanStr);
                holder1.item_goodsname.append(recGoods.getName());
            }
            holder1.rlyt_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsDetail(recGoods.getId());
                }
            });
            holder1.shopcart_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoodsToCart(v, recGoods);
                }
            });
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Only shows the tapped banner index; it does not navigate anywhere.
        Toast.makeText(mContext, "你点击了：" + position, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View v = mInflater.inflate(R.layout.action_banner_layout, viewGroup, false);
            return new CarouselHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.item_type_rec, viewGroup, false);
            return new RecommendHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // An empty goods list gives 0 items, which hides the banner too; otherwise one extra slot
        // holds the header, e.g. 5 goods give 6 items.
        return mRecGoods.size() != 0 ? mRecGoods.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position)
                ? ITEM_VIEW_TYPE_HEADER
                : ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * Used both for choosing the view type and for choosing the bind branch, so both agree on
     * where the header is.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**--------------------------点击事件-------------------------------*/
    private void goodsDetail(int goodsId) {//跳转到商品详情
        // When offline the tap opens AtyNetWork instead; the goods id is passed under the extra
        // key id.
        if (UtilCommon.isNetworkAvailable(mContext)) {
            Intent i = new Intent(mContext, AtyGoodsDetailPage.class);
            i.putExtra("id", goodsId);
            mContext.startActivity(i);
        } else mContext.startActivity(new Intent(mContext, AtyNetWork.class));
    }

    private void addGoodsToCart(View v, RecGoods recGoods) {//加入购物车
        // If a cart row already exists for this id, its count goes up by one, e.g. buyNum 2
        // becomes 3; otherwise the item starts at 1.
        ShoppingCart shopCart = Master.getInstance().dbCoreData.getShoppingCartGoodsById(recGoods.getId());
        if (shopCart != null) {
            addShopCart(recGoods, shopCart.getBuyNum() + 1);
        } else {
            addShopCart(recGoods, 1);
        }
        final int location[] = new int[2];
        // The button's window coordinates become the start point passed to setAnim.
        v.getLocationInWindow(location);//获取当前按钮的位置
        ImageView goods = new ImageView(mContext);
        goods.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        // The thumbnail loads into a new 40 by 40 pixel view. mContext must be an
        // AtyGoodsClassify, or the cast on the next line throws.
        ImgHelper.startNetWork("http://static.market.example" + recGoods.getThumb(), R.mipmap.addshopcar, goods, true, true, false);
        ((AtyGoodsClassify) mContext).setAnim(goods, location);
    }

    /**
     * Builds a fresh ShoppingCart from the goods item, passes it to updateShoppingCartGoods and
     * then broadcasts, so listeners see the new cart. A null item does nothing.
     */
    private void addShopCart(RecGoods recGoods, int count) {//更新到数据库
        if (recGoods == null) {
            return;
        }
        ShoppingCart shoppingCart = new ShoppingCart();
        int shopType = recGoods.getIsSelf();
        shoppingCart.setGoodsId(recGoods.getId());
        // Only isSelf == 1 sets the SELF shop id; every other value leaves shopId unset.
        if (shopType == 1) shoppingCart.setShopId("SELF");
        shoppingCart.setName(recGoods.getName());
        shoppingCart.setMarketPrice(String.valueOf(recGoods.getMarketPrice()));
        String thumb = recGoods.getThumb();
        // An empty or null thumb is stored as an empty image path rather than null.
        if (!TextUtils.isEmpty(thumb)) shoppingCart.setImgSrc("" + thumb);
        else shoppingCart.setImgSrc("");
        shoppingCart.setShopType(String.valueOf(recGoods.getIsSelf()));
        shoppingCart.setBuyNum(count);
        shoppingCart.setSellPrice(String.valueOf(recGoods.getSellPrice()));
        // Rows that are added or updated are always marked as chosen.
        shoppingCart.setIsChoose(true);
        Master.getInstance().dbCoreData.updateShoppingCartGoods(shoppingCart);
        MsgHelper.broadcastShoppingCard(mContext);
    }

    /**
     * Header holder for position 0; it only holds the Banner view.
     */
    class CarouselHolder extends RecyclerView.ViewHolder {
        Banner banner;

        CarouselHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    /**
     * Row holder for every position after 0. It caches the views so binding does not look them up
     * again.
     */
    private class RecommendHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlyt_item;
        ImageView shopcart_image, item_image;
        TextView item_goodsname, new_goodsprice, old_goodsprice;

        public RecommendHolder(View itemView) {
            super(itemView);
            rlyt_item = itemView.findViewById(R.id.rlyt_item);
            shopcart_image = itemView.findViewById(R.id.shopcart_image);
            item_image = itemView.findViewById(R.id.item_image);
            item_goodsname = itemView.findViewById(R.id.item_goodsname);
            new_goodsprice = itemView.findViewById(R.id.new_goodsprice);
            old_goodsprice = itemView.findViewById(R.id.old_goodsprice);
        }
    }

}
