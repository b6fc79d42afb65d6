/*
 * Holds one specification and value of a goods item, linked by goodsId; Lombok @Data adds
 * accessors.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class GoodsSpecification {

  private Integer id;
  private Integer goodsId;
  private String specification;
  private String value;
  private String picUrl;
  private String addTime;
  private Boolean deleted;


}
