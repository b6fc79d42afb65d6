/*
 * Maps one goods record to the xUtils database table GoodsObj, each field stored in the column its
 * @Column annotation names; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.online.market.common.entity;

import lombok.Data;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Data
@Table(name = "GoodsObj")
public class GoodsObj {

  /**
   * Marked isId, so xUtils uses id as the row key when saving, updating or deleting this record.
   */
  @Column(isId = true, name = "id")
  private int id;
  @Column(name="goodsSn")
  private String goodsSn;
  @Column(name="name")
  private String name;
  @Column(name="categoryId")
  private int categoryId;
  @Column(name="brandId")
  private int brandId;
  @Column(name="shopId")
  private int shopId;
  @Column(name="gallery")
  private Object gallery;
  @Column(name="keywords")
  private String keywords;
  @Column(name="brief")
  private String brief;
  /**
   * The Boolean and Double wrappers can hold null, while the int fields default to zero.
   */
  @Column(name="isOnSale")
  private Boolean isOnSale;
  @Column(name="sortOrder")
  private int sortOrder;
  @Column(name="picUrl")
  private String picUrl;
  @Column(name="shareUrl")
  private String shareUrl;
  @Column(name="isNew")
  private Boolean isNew;
  @Column(name="isHot")
  private Boolean isHot;
  @Column(name="unit")
  private String unit;
  @Column(name="counterPrice")
  private Double counterPrice;
  @Column(name="retailPrice")
  private Double retailPrice;
  @Column(name="addTime")
  private String addTime;
  @Column(name="detail")
  private String detail;
  @Column(name="deleted")
  private Boolean deleted;


}
