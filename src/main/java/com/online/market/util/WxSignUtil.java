package com.online.market.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付签名(MD5)
 */
public class WxSignUtil {

    /**
     * 参数按名字排序，拼成 k=v&... (空值与 sign 不参与)，末尾加 key=商户密钥，MD5 后转大写
     */
    public static String generateSignature(Map<String, String> params, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            if (!"sign".equals(entry.getKey()) && value != null && value.trim().length() > 0) {
                sb.append(entry.getKey()).append('=').append(value.trim()).append('&');
            }
        }
        sb.append("key=").append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
