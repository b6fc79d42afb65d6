/*
 * Pairs one shop with the order goods listed under it; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Shop;
import com.online.market.common.vo.OrderGoodsVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class OrderGoodsResult implements Serializable {
    private Shop shop;
    private List<OrderGoodsVo> goodsList;
}
