/*
 * Defines broadcast action strings, with senders that send an Intent for an action and factories
 * that build IntentFilters for receivers. The cart senders read a count from Master's dbCoreData
 * and put it in the "num" extra; the other senders carry no extras. The filters overlap on
 * purpose: ACTION_PAY_SUCCESS is in the cart, address and order filters, so one
 * broadcastPaySuccess reaches all three kinds of receivers.
 */
package com.online.market.common.constants;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.online.market.Master;

public class MsgHelper {

	public static final String ACTION_SHOPPING_CARD = "com.medical.imaction_shopping_card";
	public static final String ACTION_MAIN_CART_PAGE = "com.medical.imaction_main_cart_page";
	public static final String ACTION_PAY_SUCCESS = "com.medical.im.ACTION_PAY_SUCCESS";
	public static final String ACTION_ADDRESS= "com.medical.imaction_address";
	public static final String ACTION_COLLECT = "com.medical.imaction_collect";
	public static final String ACTION_UPDATE_USER = "com.medical.imaction_update_user";
	public static final String ACTION_ORDER = "com.medical.imaction_order";
	
	public static IntentFilter shoppingCardFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_SHOPPING_CARD);
		return filter;
	}
	
	public static void broadcastShoppingCard(Context context) {
		// The count comes from getBuyNum and travels under the extra key "num", which receivers
		// must read with the same key.
		int num = Master.getInstance().dbCoreData.getBuyNum();
		Intent intentInfo = new Intent();
		intentInfo.putExtra("num", num);
		intentInfo.setAction(ACTION_SHOPPING_CARD);
		context.sendBroadcast(intentInfo);
	}

	/**
	 * A receiver using this filter gets broadcasts from broadcastShoppingCard, broadcastCart,
	 * broadcastCartPage and broadcastPaySuccess.
	 */
	public static IntentFilter CartFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_SHOPPING_CARD);
		filter.addAction(MsgHelper.ACTION_MAIN_CART_PAGE);
		filter.addAction(MsgHelper.ACTION_PAY_SUCCESS);
		return filter;
	}
	
	public static void broadcastCart(Context context) {
		// This uses the same action and extra key as broadcastShoppingCard, but the count is the
		// size of the getCartGoods list. A receiver cannot tell the two senders apart by action
		// alone.
		int num = Master.getInstance().dbCoreData.getCartGoods().size();
		Intent intentInfo = new Intent();
		intentInfo.putExtra("num", num);
		intentInfo.setAction(ACTION_SHOPPING_CARD);
		context.sendBroadcast(intentInfo);
	}
	
	public static IntentFilter addressFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_ADDRESS);
		filter.addAction(MsgHelper.ACTION_PAY_SUCCESS);
		return filter;
	}
	
	/**
	 * Sends no extras, so receivers must reload whatever they show.
	 */
	public static void broadcastAddress(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_ADDRESS);
		context.sendBroadcast(intentInfo);
	}

	public static void broadcastPaySuccess(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_PAY_SUCCESS);
		context.sendBroadcast(intentInfo);
	}

	public static void broadcastCartPage(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_MAIN_CART_PAGE);
		context.sendBroadcast(intentInfo);
	}

	public static IntentFilter collectFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_COLLECT);
		return filter;
	}
	
	public static void broadcastCollect(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_COLLECT);
		context.sendBroadcast(intentInfo);
	}
	
	public static IntentFilter orderFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_ORDER);
		filter.addAction(MsgHelper.ACTION_PAY_SUCCESS);
		return filter;
	}
	
	public static void broadcastOrder(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_ORDER);
		context.sendBroadcast(intentInfo);
	}
	
	public static IntentFilter updateUserFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MsgHelper.ACTION_UPDATE_USER);
		return filter;
	}
	
	public static void broadcastUpdateUser(Context context) {
		Intent intentInfo = new Intent();
		intentInfo.setAction(ACTION_UPDATE_USER);
		context.sendBroadcast(intentInfo);
	}
}
