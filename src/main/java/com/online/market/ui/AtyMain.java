/*
 * Hosts the app's main screen and holds the upgrade check that other screens also call. onCreate
 * links the tab bar and pager so each selects the other, attaches a count badge to the cart tab
 * and seeds it from the stored cart. It then registers a broadcast receiver that either updates
 * that badge or jumps to the cart page. A worker HandlerThread receives one delayed message and
 * posts checkUpgrade back to the UI thread; that check compares the stored server version code
 * with the installed one and may open a dialog leading to ApkDownActivity. onDestroy removes both
 * receivers and stops the thread, and setAnim lets other code fly a view toward the cart tab.
 */
package com.online.market.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.online.market.AtyManager;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.ViewPagerAdapter;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.InitConfig;
import com.online.market.ui.fragment.CartFragment;
import com.online.market.ui.fragment.CategoryFragment;
import com.online.market.ui.fragment.HomeFragment;
import com.online.market.ui.fragment.MeFragment;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;

import java.util.List;

/**
 * Main screen: four tab pages in a ViewPager kept in step with a bottom navigation bar, a cart
 * badge driven by broadcasts, and an upgrade check that a background thread hands to the UI thread
 * three seconds after creation.
 */
public class AtyMain extends AppCompatActivity {
    ViewPager viewPager;
    BottomNavigationView bottomNavigationView;
    TextView buyGoodsNum;
    /**
     * Added to MobPush in initMobPush and removed in onDestroy, so push callbacks only reach this
     * screen while it exists.
     */
    private final MobReceiver mobReceiver = new MobReceiver();
    /**
     * The tab item that PageChangeListener checked last, kept so the next page change can uncheck
     * it; null until the first page change.
     */
    MenuItem menuItem;
    Handler mHandler;
    HandlerThread mThread;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always falls outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * The cart tab's view; setAnim reads its window position as the end point of the fly
     * animation.
     */
    View cartView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AtyManager.getInstance().addActivity(this);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        // Looked up through the bar rather than the layout, so it is the actual tab view whose
        // on-screen location setAnim needs.
        cartView = bottomNavigationView.findViewById(R.id.navigation_cart);
        viewPager = (ViewPager) findViewById(R.id.viewpager);



        // Two-way link: a tab tap moves the pager, and a page change (tap or swipe) checks the
        // matching tab.
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        initViewPager(viewPager);
        // Must run before setGoodsNum below, because it is what creates buyGoodsNum.
        initBadge();

        // Paired with unregisterReceiver in onDestroy; the receiver either updates the badge or
        // switches to the cart page.
        registerReceiver(broadcastReceiver, MsgHelper.CartFilter());
        // Seeds the badge from the stored cart so it is correct before any broadcast arrives; an
        // empty cart hides it.
        setGoodsNum(Master.getInstance().dbCoreData.getCartGoods().size());
        initPermission();

        // Must come before the delayed send below, because mHandler is created here. Message 0
        // hands checkUpgrade to the UI thread after 3000 ms.
        initBackThread();
        initMobPush();
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initMobPush() {
        if (mobReceiver != null) {
            MobPush.addPushReceiver(mobReceiver);
        }
    }

    private void initBackThread(){
        //创建工作线程并启动
        mThread = new HandlerThread(getLocalClassName());

        mThread.start();
        // Bound to the worker's looper, so handleMessage runs off the UI thread; any message other
        // than 0 is ignored.
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    // The dialog belongs to the UI thread, which outlives this worker's looper.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because it builds and shows an AlertDialog.
                            checkUpgrade(AtyMain.this);
                        }
                    });
                }
            }
        };
    }


    /**检查是否需要版本需要升级; true when the upgrade is offered (AtyVersionCheck asks too)*/
    static boolean checkUpgrade(Activity activity){
        // A missing server version code is treated as 0, which never exceeds a positive installed
        // code. For example, server 12 against installed 10 goes on to the dialog, while 10
        // against 10 returns false.
        InitConfig initConfig = Master.getInstance().dbCoreData.getInitConfig();
        int curVersionCode = initConfig.getVersionCode() == null ? 0 : initConfig.getVersionCode();
        if(curVersionCode > getVersionCode(activity)){
            // Without a download URL no dialog is shown and false is returned, even when the
            // server version is newer.
            if(!TextUtils.isEmpty(initConfig.getAppUrl())){
                if(initConfig.getForceUpdate()){
                    showUpgradeDialog(activity, R.string.app_upgrade_title, R.string.app_force_upgrade_tip, true, initConfig.getUpdateContent());
                }else{
                    showUpgradeDialog(activity, R.string.app_upgrade_title, R.string.app_upgrade_tip, false,initConfig.getUpdateContent());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The message is updateContent when it is non-empty, otherwise the tip string. A forced
     * upgrade gets only a confirm button, which opens ApkDownActivity, and cannot be cancelled. An
     * optional one also gets a cancel button that only dismisses.
     */
    private static void showUpgradeDialog(final Activity activity, int appUpgradeTitle, int upgradeTip,
                                   boolean forceUpdate, String updateContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if(!TextUtils.isEmpty(updateContent)){
            builder.setIcon(R.mipmap.app_logo);
            builder.setTitle(appUpgradeTitle).setMessage(updateContent);
        }else {
            builder.setIcon(R.mipmap.app_logo);
            builder.setTitle(appUpgradeTitle).setMessage(upgradeTip);
        }
        if(forceUpdate){
            // Back presses and outside taps cannot close the dialog, so confirming is the only way
            // out.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, ApkDownActivity.class);
                            activity.startActivity(intent);
                        }
                    });
        }else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, ApkDownActivity.class);
                            activity.startActivity(intent);
                        }
                    });
        }

        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms finish the screen. For example, a press at t=10000 shows
        // the toast and stores 10000; a second press at 11500 (gap 1500) finishes, while one at
        // 12500 (gap 2500) toasts again. Back is consumed in every case, so the default back
        // handling never runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if((System.currentTimeMillis()-exitTime) > 2000){
                ToastUtils.showMessage(this,"再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both version getters read the same PackageInfo and differ only in the field returned;
     * getVersionCode is what checkUpgrade compares against.
     */
    public static String getVersionName(Context mContext) {
        return getPackageInfo(mContext).versionName;
    }

    public static int getVersionCode(Context mContext) {
        return getPackageInfo(mContext).versionCode;
    }

    /**
     * Looks up this app's own package; on any exception it prints the stack trace and returns
     * null.
     */
    private static android.content.pm.PackageInfo getPackageInfo(Context context) {
        android.content.pm.PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * quit() drops messages still queued, so a pending upgrade check is discarded. Nulling the
     * fields makes a second call do nothing.
     */
    private void stopBackThread(){
        if(mThread != null){
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }

    /**
     * Requests camera, phone-state and storage permissions through Acp in one batch; a grant needs
     * no action here.
     */
    private void initPermission() {
        /**权限申请*/
        Acp.getInstance(AtyMain.this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> permissions) {
                // Only warns, listing the denied permissions; the screen keeps running without
                // them.
                ToastUtils.showMessage(AtyMain.this, permissions.toString() + "权限拒绝,会影响相关功能使用");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mobReceiver != null) {
            MobPush.removePushReceiver(mobReceiver);
        }
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
        // If the screen closes within the 3 s delay, this discards the queued upgrade check before
        // it can reach the UI thread.
        stopBackThread();
        // Closes the shared import database when the main screen goes away; it is null-checked
        // first.
        if(Master.getInstance().importDB != null){
            Master.getInstance().importDB.closeDatabase();
        }
    }

    /**
     * Positive counts show the number; zero or a negative count hides the badge entirely.
     */
    private void setGoodsNum(int num){
        if(num>0){
            buyGoodsNum.setVisibility(View.VISIBLE);
            buyGoodsNum.setText(String.valueOf(num));
        }else {
            buyGoodsNum.setVisibility(View.GONE);
        }
    }

    private void initBadge(){
        // Relies on the bar's internal layout: its first child is the menu view, and the item view
        // at index 2 is the cart tab, the same index the cart page has in the pager.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);
        // The menu view is passed only to supply layout params; the badge is then attached to the
        // item view by hand.
        View badge = LayoutInflater.from(this).inflate(R.layout.menu_badge, menuView, false);
        itemView.addView(badge);
        buyGoodsNum = (TextView) badge.findViewById(R.id.tv_msg_count);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // On the first page change menuItem is still null, so item 0 is taken to be the one
            // currently checked.
            if (menuItem != null) {
                menuItem.setChecked(false);
            }
            else {
                bottomNavigationView.getMenu().getItem(0).setChecked(false);
            }
            // The page index is used directly as the menu index, so menu order must match page
            // order; for example, page 2 checks the cart tab.
            menuItem = bottomNavigationView.getMenu().getItem(position);
            menuItem.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps each tab to its page index, which in turn fires onPageSelected and re-checks
            // the same item. Returning true lets the bar show the tap as selected, while an
            // unknown id returns false.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_cart:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_me:
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }

    };

    private void initViewPager(ViewPager viewpager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        HomeFragment homeFragment = new HomeFragment();
        CategoryFragment categoryFragment = new CategoryFragment();
        CartFragment cartFragment = new CartFragment();
        MeFragment meFragment = new MeFragment();

        // The order of adding fixes the page indices 0 to 3 that the tab switch, the badge and the
        // cart broadcast rely on.
        adapter.addFragment(homeFragment);
        adapter.addFragment(categoryFragment);
        adapter.addFragment(cartFragment);
        adapter.addFragment(meFragment);
        viewpager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every fragment alive from any page, so switching
        // tabs never recreates them.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * Receives MobPush callbacks for custom messages, notifications, notification taps and tag or
     * alias operations, and writes each to NSLog.
     */
    class MobReceiver implements MobPushReceiver {
        @Override
        public void onCustomMessageReceive(Context context, MobPushCustomMessage customMessage) {
            NSLog.d("lyl", "onCustomMessageReceive:" + customMessage.toString());
        }

        @Override
        public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            NSLog.d("lyl", "MobPush onNotifyMessageReceive:" + mobPushNotifyMessage.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Message Receive:" + mobPushNotifyMessage.toString();

        }

        @Override
        public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            NSLog.d("lyl", "MobPush onNotifyMessageOpenedReceive:" + mobPushNotifyMessage.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "Click Message:" + mobPushNotifyMessage.toString();
        }

        @Override
        public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            NSLog.d("lyl", "onTagsCallback:" + operation + "  " + errorCode);
        }

        @Override
        public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            NSLog.d("lyl", "onAliasCallback:" + alias + "  " + operation + "  " + errorCode);
        }
    }
    /**
     * Handles two actions. The cart-count action carries the new total in the extra num; a missing
     * extra reads as 0 and hides the badge. The other action switches the pager to the cart page
     * at index 2.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.medical.imaction_shopping_card".equals(action)){
                int num = intent.getIntExtra("num", 0);
                setGoodsNum(num);
            }else if("com.medical.imaction_main_cart_page".equals(action) && viewPager != null){
                viewPager.setCurrentItem(2);
            }
        }
    };


    /**
     * Flies v from start_location to the cart tab. v is put into a new full-window overlay on the
     * decor view, placed by margins at start_location, then moved over 800 ms with an accelerating
     * translation. v is shown while moving and made invisible at the end. start_location must be
     * in window coordinates to match getLocationInWindow below.
     */
    public void setAnim(final View v, int[] start_location){
        //创建一个新的视图来显示动画
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View goView = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        cartView.getLocationInWindow(end_location);
        //动画结束的位置
        int x = end_location[0] - start_location[0] + 50;
        int y = end_location[1] - start_location[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimation);
        set.setDuration(800);
        goView.startAnimation(set);
        // Registering after startAnimation still catches onAnimationStart, because the animation
        // only begins on the next drawn frame.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    //得到根部局内容，并且生成一个动画层
    private ViewGroup createAnimLayout() {
        // Each call adds a transparent LinearLayout filling the decor view, with a fixed id, on
        // top of the window content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);

        animLayout.setId(Integer.MAX_VALUE-1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view only through left and top margins inside the overlay. Because the overlay
     * fills the window, these margins equal window coordinates.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

}
