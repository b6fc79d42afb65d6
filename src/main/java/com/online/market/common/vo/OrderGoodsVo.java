/*
 * Puts order fields and one goods line of that order into a single serializable row; Lombok @Data
 * generates its accessors, equals and hashCode.
 */
package com.online.market.common.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderGoodsVo  implements Serializable{

    private String addTime;
    private String address;
    private String consignee;
    private double freightPrice;
    private int goodsId;
    private String goodsName;
    private int id;
    private String mobile;
    private int number;
    private int comment;
    private int orderId;
    private String orderSn;
    private String shipSn;
    private String shipChannel;
    private int orderStatus;
    private String picUrl;
    private double price;
    Object specifications;
    /**
     * Boxed, so it can stay null when unset, while the int ids default to 0.
     */
    private Integer productId;


}
