/*
 * Static payment configuration strings and two distinct integer message flags.
 */
package com.online.market.alipay;

public class PayConstants {
	
	public static final String PARTNER = "";
	public static final String SELLER = "";
	// 商户私钥
	public static final String RSA_PRIVATE = "";
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;
	
}
