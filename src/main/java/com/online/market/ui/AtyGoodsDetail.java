/*
 * Shows a product's details from bundled JSON in two stacked fragments inside a drag layout, with
 * a bottom bar for back, favourite, cart and add-to-cart. onCreate binds the views first and then
 * loads data: it parses the detail, registers a cart broadcast receiver, seeds the badge count
 * from the local store and records a browse-history entry. Adding to cart writes a ShoppingCart
 * row with an incremented count, broadcasts the change, and drops a small product image from the
 * back button toward the badge on a temporary layer over the whole window. The receiver registered
 * in initData is unregistered in onDestroy.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.BrowseHistory;
import com.online.market.common.entity.GoodsDetail;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.fragment.FragmentGoodsDetailNextPager;
import com.online.market.ui.fragment.FragmentGoodsDetailPager;
import com.online.market.util.NSLog;
import com.online.market.util.UtilNumber;
import com.online.market.util.jsonData;
import com.online.market.view.WgtDragLayout;

import java.util.List;

public class AtyGoodsDetail extends BaseActivity implements View.OnClickListener {

    public static final String RETURN_ACTIVITY = "returnActivity";
    public static boolean mIsClickCollected = false;
    private ImageView ibtnBack;
    private RelativeLayout detail_shopcart;
    private LinearLayout detail_fav;
    private TextView detail_fav_text;
    private TextView detail_joinshopcart;
    private TextView tv_unread_count;

    private Handler mHandler;
    private String mGoodsId;
    private FragmentGoodsDetailPager mFrgGoodsDetailPager;
    private FragmentGoodsDetailNextPager mFrgGoodsDetailNextPager;
    private boolean mIsCollected = false;
    private int mIsself;
    private WgtDragLayout draglayout;
    GoodsDetail goodsDetail;

    /**
     * Reads the "num" extra, defaulting to 0 when absent, so a broadcast without it hides the
     * badge through setGoodsNum.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.medical.imaction_shopping_card".equals(intent.getAction())) {
                int num = intent.getIntExtra("num", 0);
                setGoodsNum(num);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.aty_goods_detail);
        initView();
        initData();

    }

    private void initView() {

        tv_unread_count = findViewById(R.id.tv_unread_count);
        detail_fav_text = this.findViewById(R.id.detail_fav_text);
        draglayout = this.findViewById(R.id.draglayout);
        detail_fav = this.findViewById(R.id.detail_fav);
        detail_shopcart = this.findViewById(R.id.detail_shopcart);
        detail_joinshopcart = this.findViewById(R.id.detail_joinshopcart);
        ibtnBack = this.findViewById(R.id.ibtnBack);
        detail_fav.setOnClickListener(this);
        detail_shopcart.setOnClickListener(this);
        detail_joinshopcart.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        // Both fragments are added in one transaction: the upper page goes into first_framelayout
        // and the lower page into second_framelayout, which the drag layout reveals.
        mFrgGoodsDetailPager = new FragmentGoodsDetailPager();
        mFrgGoodsDetailNextPager = new FragmentGoodsDetailNextPager();
        getSupportFragmentManager().beginTransaction().add(R.id.first_framelayout, mFrgGoodsDetailPager).
                add(R.id.second_framelayout, mFrgGoodsDetailNextPager).commit();

        // The lower page builds its view only when the drag layout reports a drag to the next
        // page, not when it is created.
        WgtDragLayout.ShowNextPageNotifier nextIntf = new WgtDragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                mFrgGoodsDetailNextPager.initView();
            }
        };

        draglayout.setNextPageListener(nextIntf);
    }

    private void initData() {
        // Every later step that touches the product reads this field, including cart adds and
        // browse history, so initData must finish before any add-to-cart click.
        goodsDetail = JSON.parseObject(jsonData.goodsDetailData, GoodsDetail.class);
        // Registered here and unregistered in onDestroy. setGoodsNum below seeds the badge so it
        // is right before any broadcast arrives.
        registerReceiver(broadcastReceiver, MsgHelper.shoppingCardFilter());
        setGoodsNum(Master.getInstance().dbCoreData.getBuyNum());
        //浏览历史
        addBrowseHistory(goodsDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    //事件
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID. Unmatched IDs fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.ibtnBack:
                this.finish();
                break;
            case R.id.detail_fav:
                NSLog.d(Log.ERROR, "onGoodsDetailClick======mGoodsId=========>" + mGoodsId);
                // After logging, the favourite button is disabled, so later taps are ignored while
                // this screen is alive.
                detail_fav.setEnabled(false);
                break;
            case R.id.detail_shopcart:
                startActivity(new Intent(this, AtyShoppingCart.class));
                break;
            case R.id.detail_joinshopcart:
                addToGoodsCart(view);
                break;

            default:
                break;
        }
    }

    /**
     * Increments an existing cart row or starts a new one at 1. For example, a stored buy count of
     * 2 is written back as 3. The animation then runs whichever branch was taken.
     */
    private void addToGoodsCart(View view) {

        ShoppingCart dbGood = Master.getInstance().dbCoreData.getShoppingCartGoodsById(goodsDetail.getId());
        if (dbGood != null) {
            addShopCart(goodsDetail, dbGood.getBuyNum() + 1);
        } else {
            addShopCart(goodsDetail, 1);
        }

        //2.动画
        //返回按钮的坐标作为动画起点
        int[] startLoc = new int[2];
        // The back button's window coordinates are the animation's start point. The badge is read
        // in the same coordinate space, so their difference is the distance to travel.
        ibtnBack.getLocationInWindow(startLoc);

        final ImageView buyImg = new ImageView(this);
        // LayoutParams sizes are in raw pixels, so the image is 40 by 40 px whatever the screen
        // density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 40);// 设置buyImg的宽高
        buyImg.setLayoutParams(lp);
        List<String> paths = goodsDetail.getImages();
        // Loads the first image path, appended to the static host prefix, into buyImg, with the
        // add-to-cart icon as a placeholder. When the image list is null, only an error is logged
        // and the animation runs with an empty image.
        if (paths != null) {
            ImgHelper.startNetWork("http://static.market.example" + paths.get(0), R.mipmap.cvs_btn_addshopcar, buyImg, true, true, false);
        } else {
            NSLog.d(Log.ERROR, "uri===图片地址====error=======>" + paths);
        }

        //开始掉落动画
        setAnim(buyImg, startLoc);
    }

    /**
     * Builds a complete cart row from the detail and passes it to updateShoppingCartGoods, which
     * receives a full row both for a new item and for an existing one. It then broadcasts through
     * MsgHelper so the bottom icons can update. A null detail is logged and nothing is written.
     */
    private void addShopCart(GoodsDetail detail, int buyNum) {
        if (detail == null) {
            NSLog.d(Log.ERROR, "null===============>" + detail);
            return;
        }
        ShoppingCart addGood = new ShoppingCart();
        // isSelf is compared as text: only when it converts to "1" is shopId set to SELF;
        // otherwise shopId stays unset.
        String shopType = "" + detail.getIsSelf();
        addGood.setGoodsId(detail.getId());
        if ("1".equals(shopType)) {
            addGood.setShopId("SELF");
        }
        // In Java, string concatenation turns a null field into the text "null", so every text
        // field stored here is non-null.
        addGood.setName("" + detail.getName());
        addGood.setSpec("" + detail.getSpec());
        addGood.setShortInfo("" + detail.getShortInfo());
        addGood.setMarketPrice("" + detail.getMarketPrice());
        addGood.setImgSrc(detail.getThumb());
        addGood.setShopType("" + detail.getIsSelf());
        addGood.setUrv("" + detail.getUrv());
        addGood.setType("" + detail.getType());
        addGood.setBuyNum(buyNum);
        addGood.setSellPrice("" + detail.getSellPrice());
        addGood.setIsChoose(true);
        Master.getInstance().dbCoreData.updateShoppingCartGoods(addGood);
        MsgHelper.broadcastShoppingCard(this);//通知底部图标变化
    }

    /**
     * 浏览历史
     */
    private void addBrowseHistory(GoodsDetail detail) {
        // Reads any existing history row and writes it back with its count raised by one. A stored
        // "4" is parsed by UtilNumber.IntegerValueOf and written as 5. An item with no history row
        // starts at 1.
        BrowseHistory history = Master.getInstance().dbCoreData.getBrowseHistoryById(detail.getId());
        if (history != null) {
            int num = UtilNumber.IntegerValueOf(history.getHistoryNum());
            NSLog.d(Log.ERROR, "浏览历史已有数据===============>" + num);
            addBrowseHistory(detail, num + 1);
        } else {
            NSLog.d(Log.ERROR, "浏览历史库第一次添加数据===============>" + history);
            addBrowseHistory(detail, 1);
        }
    }

    /**
     * 浏览历史
     */
    private void addBrowseHistory(GoodsDetail detail, int num) {
        // Writes a fresh BrowseHistory row built from the detail. The count arrives already
        // computed by the single-argument overload.
        if (detail == null) {
            NSLog.d(Log.ERROR, "null===============>" + detail);
            return;
        }
        BrowseHistory history = new BrowseHistory();
        history.setGoodsId(detail.getId());

        history.setName("" + detail.getName());
        history.setSpec("" + detail.getSpec());
        history.setShortInfo("" + detail.getShortInfo());
        history.setMarketPrice("" + detail.getMarketPrice());
        // Unlike the cart row, a null thumbnail is stored as an empty string here.
        if (detail.getThumb() != null) {
            history.setImgSrc(detail.getThumb());
        } else {
            history.setImgSrc("");
        }
        history.setShopType("" + detail.getIsSelf());
        history.setType("" + detail.getType());
        // The count is stored as text, which is why the lookup above parses it back to an int.
        history.setHistoryNum("" + num);
        history.setSellPrice("" + detail.getSellPrice());
        Master.getInstance().dbCoreData.updateBrowseHistory(history);
    }

    /**
     * Any positive count shows the badge with that number; zero or a negative count hides it,
     * using GONE so it takes no space.
     */
    private void setGoodsNum(int num) {
        if (num > 0) {
            tv_unread_count.setVisibility(View.VISIBLE);
            tv_unread_count.setText(String.valueOf(num));
        } else {
            tv_unread_count.setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer is added to the decor view so the falling image can cross the whole window.
        // Each call adds a new layer; setAnim removes it when the image lands.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 设置动画view在动画层中的起始位置
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // The start coordinates become the left and top margins inside the full-window
        // LinearLayout, so the image begins at the back button's position.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * @Description: 动画掉落
     */
    public void setAnim(final View v, int[] startLocation) {

        // Each add-to-cart call gets its own layer, so overlapping taps animate independently;
        // each layer is removed in its own end callback.
        final ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];
        // The badge's window coordinates are the end point.
        tv_unread_count.getLocationInWindow(endLocation); // 获取动画结束时候的坐标位置（徽章view所在位置）

        // The displacement is the badge position minus the start position. For example, a start of
        // (30, 60) and a badge at (600, 1800) give endX 570 and endY 1740.
        int endX = 0 - startLocation[0] + endLocation[0];    // 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];              // 动画位移的y坐标
        // The translation begins 100 px right of and 130 px above the laid-out position, then
        // accelerates toward the badge offset.
        TranslateAnimation translateAnimX = new TranslateAnimation(100, endX, -130, endY);
        translateAnimX.setInterpolator(new AccelerateInterpolator());
        translateAnimX.setRepeatCount(0);//动画重复执行的次数
        translateAnimX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimX);
        // On an AnimationSet, setDuration also applies to its child animations, so the translation
        // runs for 800 ms.
        set.setDuration(800);// 动画的执行时间
        // The listener is attached after startAnimation. It still receives the start callback,
        // because the animation begins on the next drawn frame.
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is hidden at the end, and its layer leaves the decor view.
                v.setVisibility(View.INVISIBLE);
                ((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Clears pending messages with what 0 and drops the handler. The null check lets the method
     * run repeatedly, including when no handler was ever set.
     */
    public void stopAutoFlowTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        mHandler = null;
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop, so queued messages are removed as soon as the screen is no
        // longer visible.
        stopAutoFlowTimer();
        super.onStop();
    }


}
