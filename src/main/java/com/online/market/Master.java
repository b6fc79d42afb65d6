/*
 * Application subclass that sets up process-wide services at start and then serves as a shared
 * holder. onCreate installs the crash handler, stores the static instance and context, and
 * prepares xUtils, the local databases, the image loader, the share SDK and the WeChat client.
 * Screens then read and write the cached location, user and balance, obtain the DbManager, and
 * call turn2Login to clear the session and go back to the login screen. getInstance and getContext
 * return null until onCreate has run.
 */
package com.online.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.online.market.common.constants.DataSp;
import com.online.market.common.entity.EntityLocation;
import com.online.market.common.entity.User;
import com.online.market.db.DBCoreData;
import com.online.market.db.ImportDB;
import com.online.market.ui.AtyLogin;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * @description: 入口
 */

public class Master extends Application {

    public static boolean isOpenLog = false;

    public String DB_NAME = "marketMall";

    private EntityLocation entityLocation;
    public DBCoreData dbCoreData = null;
    private User user;

    /**
     * The balance is kept as text and starts at "10" until setUserMoney replaces it.
     */
    private String userMoney = "10";

    public ImportDB importDB = null;
    private static Master INSTANCE;

    private static Context mContext;

    // 获取上下文
    public static Context getContext() {
        return mContext;
    }

    /**
     * Three nesting levels of string lists, public and not filled by this class; isLoadRegion is a
     * plain public flag kept alongside them.
     */
    public ArrayList<String> options1Items = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public boolean isLoadRegion = false;


    public static Master getInstance() {

        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, before INSTANCE and mContext are assigned, so anything it reaches through
        // Master during init sees them as null.
        CrashHandler.getInstance().init(getApplicationContext());
        INSTANCE = this;
        mContext = getApplicationContext();
        // Initialises xUtils before DBCoreData is built on the next line.
        initXutils();
        dbCoreData = new DBCoreData();
        initImageLoader();
        MobSDK.init(this);
        initNativeDB();
        // Called only to build and register the WeChat client early; the returned value is
        // ignored.
        getWxApi();
    }

    IWXAPI api;

    public IWXAPI getWxApi() {
        // The null check makes creation and registerApp happen once; later calls return the cached
        // client.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("YOUR_WX_APP_ID");
        }
        return api;
    }

    private void initNativeDB() {
        importDB = new ImportDB(this);
        // Opened once at start-up; turn2Login is the place where this class closes it.
        importDB.openDatabase();
    }

    public void showShare() {

        // Builds a share sheet with a fixed title, text, local image path and link, then shows it
        // with the Application as context.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("示例小店");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        // 分享链接
        oks.setUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Loader settings: 3 worker threads at priority NORM_PRIORITY - 2 (5 - 2 = 3). The memory
        // cache holds 10 * 1024 * 1024 = 10,485,760 bytes and the disk cache 50 MB, capped at 100
        // files with MD5-hashed names. The newest requests run first (LIFO). Downloads time out
        // after 5,000 ms to connect and 30,000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCacheSize(10 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initXutils() {
        x.Ext.init(this);
    }

    /**
     * DB_NAME is declared above, so its value is already set when this initialiser runs.
     */
    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName(DB_NAME)
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });

    /**
     * The same daoConfig is passed each time, so every caller gets a manager for the "marketMall"
     * database at version 1.
     */
    public DbManager getDbManager() {
        return x.getDb(daoConfig);
    }


    public EntityLocation getEntityLocation() {
        return entityLocation;
    }

    public void setEntityLocation(EntityLocation entityLocation) {
        this.entityLocation = entityLocation;
    }

    public User getUsr() {
        return user;
    }

    public void setUsr(User user) {
        this.user = user;
    }


    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Logs the user out in this order: it closes tracked activities and starts the login screen.
     * It then resets the stored session fields (login false; token, username and password empty;
     * both times 0), clears the cached user, closes importDB when present and finishes act.
     */
    public void turn2Login(Activity act){
        AtyManager.getInstance().exitAllActivity();
        act.startActivity(new Intent(act, AtyLogin.class));
        DataSp.getInstance(act).setLogin(false);
        DataSp.getInstance(act).setToken("");
        DataSp.getInstance(act).setExpireTime(0L);
        DataSp.getInstance(act).setRefreshTime(0L);
        Master.getInstance().dbCoreData.clearUser();
        DataSp.getInstance(act).setUsername("");
        DataSp.getInstance(act).setPassword("");
        if(Master.getInstance().importDB!=null){
            Master.getInstance().importDB.closeDatabase();
        }
        act.finish();
    }
}
