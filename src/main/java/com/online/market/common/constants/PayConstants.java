/*
 * Shared payment constants: merchant account and key strings, plus two distinct integer result
 * codes, 1 and 2.
 */
package com.online.market.common.constants;

public class PayConstants {

	 // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";
    //结果
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
}
