/*
 * Copies a raw string map of a payment result into three fields, keeping only the resultStatus,
 * result and memo keys and ignoring any other key; Lombok @Data generates the accessors.
 */
package com.online.market.alipay;

import android.text.TextUtils;

import java.util.Map;

import lombok.Data;

@Data
public class AliPayResult {
	
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(Map<String, String> rawResult) {
        // A null map returns early, so all three fields stay null.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
        	if (TextUtils.equals(key, "resultStatus")) {
        		resultStatus = rawResult.get(key);
        	} else if (TextUtils.equals(key, "result")) {
        		result = rawResult.get(key);
        	} else if (TextUtils.equals(key, "memo")) {
        		memo = rawResult.get(key);
        	}
        }
    }
	
}
