/*
 * Groups one shop's cart lines. Lombok names the flag's accessors isChoose and setChoose.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

@Data
public class CartData {
    private Integer shopId;
    private String shopName;
    private List<Cart> carts;
    private boolean isChoose = true;//下单是否购买店内此商品
}
