/*
 * Holds one footprint entry with its goods display fields; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.online.market.common.vo;

import lombok.Data;

@Data
public class FootprintVo {
    int id;
    int goodsId;
    String addTime;
    String name;
    String brief;
    String picUrl;
    String retailPrice;

}
