/*
 * Keeps app settings and session values under fixed keys in a SharedPreferences file named "data",
 * reached through one lazily created shared instance. Each getter passes its key and a fallback to
 * the inherited getValue, and each setter passes its key and value to setValue, so callers never
 * handle key strings. The fallbacks decide what callers see before anything is saved: an empty
 * string for text values, 0 for times and the cart count, and 1 for the order type.
 */
package com.online.market.common.constants;

import android.content.Context;

/**
 * SharePreferences 类
 * 
 */
public class DataSp extends CommonSp{

	private static final String SP_NAME = "data";
	private static final String IS_FIRST_RUN = "is_first_run";//是否进入过应用
	private static final String IS_Login = "is_Login";//是否登陆过
	private static final String IS_LOAD_REGION = "isLoadRegion";
	private static final String TOKEN = "token";
	private static final String USER = "user";
	private static final String PROVINCE = "province";
	private static final String CITY = "city";
	private static final String COUNTY = "county";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String EXPIRE_TIME = "expireTime";
	private static final String REFRESH_TIME = "refreshTime";
	private static final String ORDER_CODE = "orderCode";
	private static final String ORDER_TYPE = "orderType";
	private static final String SHOPCART_NUM = "ShopCartNum";
	private static final String SHOPCART_PRICE = "ShopCartPrice";
	private static final String SHOPCART_CHOOSE = "shopCartChoose";
	private static final String DEVICEUUID = "deviceUUID";

	/**
	 * Shared by every caller once created; it holds whatever Context was passed on the first call.
	 */
	private static DataSp instance = null;

	private DataSp(Context context) {
		super(context, SP_NAME);
	}

	/**
	 * Only the Context from the first call is used; later calls ignore their argument and return
	 * the same object.
	 */
	public static final DataSp getInstance(Context context) {
		// The unlocked check skips locking once the instance exists, and the check inside the lock
		// stops two threads that both passed the first check from building two instances.
		if (instance == null) {
			synchronized (DataSp.class) {
				if (instance == null) {
					instance = new DataSp(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The caller chooses the fallback, so isFirstRun(true) answers true until setFirstRun has
	 * stored a value.
	 */
	public boolean isFirstRun(boolean defaultValue) {
		return getValue(IS_FIRST_RUN, defaultValue);
	}
	
	public void setFirstRun(boolean first) {
		setValue(IS_FIRST_RUN, first);
	}

	public boolean isLogin(boolean defaultValue) {
		return getValue(IS_Login, defaultValue);
	}

	public void setLogin(boolean login) {
		setValue(IS_Login, login);
	}
	
	/**
	 * Reads false until setLoadRegion(true) has been called.
	 */
	public boolean isLoadRegion() {
		return getValue(IS_LOAD_REGION, false);
	}

	public void setLoadRegion(boolean region) {
		setValue(IS_LOAD_REGION, region);
	}

	/**
	 * An empty string means no token has been saved.
	 */
	public String getToken() {
		return getValue(TOKEN, "");
	}

	public void setToken(String token) {
		setValue(TOKEN, token);
	}

	public String getProvince() {
		return getValue(PROVINCE, "");
	}

	public void setProvince(String province) {
		setValue(PROVINCE, province);
	}

	public String getCity() {
		return getValue(CITY, "");
	}

	public void setCity(String city) {
		setValue(CITY, city);
	}

	public String getCounty() {
		return getValue(COUNTY, "");
	}

	public void setCounty(String county) {
		setValue(COUNTY, county);
	}

	public String getUsername() {
		return getValue(USERNAME, "");
	}

	public void setUsername(String username) {
		setValue(USERNAME, username);
	}

	public String getPassword() {
		return getValue(PASSWORD, "");
	}

	public void setPassword(String password) {
		setValue(PASSWORD, password);
	}
	
	/**
	 * Returns 0 when no expiry time has been stored, so callers must treat 0 as unset.
	 */
	public long getExpireTime() {
		return getValue(EXPIRE_TIME, 0L);
	}

	public void setExpireTime(long expireTime) {
		setValue(EXPIRE_TIME, expireTime);
	}

	public long getRefreshTime() {
		return getValue(REFRESH_TIME, 0L);
	}

	public void setRefreshTime(long refreshTime) {
		setValue(REFRESH_TIME, refreshTime);
	}

	public String getOrderCode() {
		return getValue(ORDER_CODE, "");
	}

	public void setOrderCode(String code) {
		setValue(ORDER_CODE, code);
	}

	/**
	 * Falls back to 1, not 0, when no order type has been saved.
	 */
	public int getOrderType() {
		return getValue(ORDER_TYPE, 1);
	}

	public void setOrderType(int type) {
		setValue(ORDER_TYPE, type);
	}

	/**
	 * Unlike most getters here, the fallback for a missing id comes from the caller.
	 */
	public String getDeviceUUID(String defaultValue) {
		return getValue(DEVICEUUID, defaultValue);
	}

	public void setDeviceUUID(String uuid) {
		setValue(DEVICEUUID, uuid);
	}
	
	public int getShopCartNum() {
		return getValue(SHOPCART_NUM, 0);
	}

	public void setShopCartNum(int num) {
		setValue(SHOPCART_NUM, num);
	}

	/**
	 * The price is stored as text, so callers parse and format it themselves.
	 */
	public String getShopCartPrice() {
		return getValue(SHOPCART_PRICE, "");
	}

	public void setShopCartPrice(String price) {
		setValue(SHOPCART_PRICE, price);
	}
	
	public String getShopCartChoose() {
		return getValue(SHOPCART_CHOOSE, "");
	}
	
	public void setShopCartChoose(String choose) {
		setValue(SHOPCART_CHOOSE, choose);
	}
}
