/*
 * Carries a group-buy rule for one goods item, with discount, discountMember and expireTime;
 * Lombok @Data adds accessors.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class GrouponRules {

  private Integer id;
  private Integer goodsId;
  private String goodsName;
  private String picUrl;
  private Double discount;
  private Integer discountMember;
  private String addTime;
  private String expireTime;
  private Boolean deleted;


}
