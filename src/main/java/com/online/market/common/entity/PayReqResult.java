/*
 * Holds a prepared payment request's fields as strings; Lombok @Data generates getters, setters,
 * equals, hashCode and toString for them.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * <pre>
 * timeStamp：时间戳
 * nonceStr：随机数
 * sign：签名
 * </pre>
 */
@Data
public class PayReqResult {
    private String appId;
    private String prepayId;
    private String nonceStr;
    private String sign;
    private String mchId;
    private String timeStamp;
    private String packageValue;
    private String apiKey;
}
