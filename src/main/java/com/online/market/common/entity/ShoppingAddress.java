/*
 * Data holder for a delivery address; it is Serializable, so it can be put into an Intent or
 * Bundle extra.
 */
package com.online.market.common.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 收货地址
 */
@Data
public class ShoppingAddress implements Serializable {

    private String isDefault; //0:未默认,1:默认
    private String tel;
    private String address;
    private String sex;
    private String id;
    private String storeTitle;
    private String linkName;
    private String shopId;
}
