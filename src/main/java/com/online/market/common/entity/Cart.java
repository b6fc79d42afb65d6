/*
 * Maps one cart line to the local xUtils table cart, keyed by id. Lombok generates the accessors.
 */
package com.online.market.common.entity;

import lombok.Data;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Data
@Table(name = "cart")
public class Cart {
    @Column(isId = true,name = "id")
    private Integer id;
    @Column(name = "goodsId")
    private Integer goodsId;
    @Column(name = "goodsName")
    private String goodsName;
    @Column(name = "shopId")
    private Integer shopId;
    @Column(name = "shopName")
    private String shopName;
    @Column(name = "productId")
    private Integer productId;
    @Column(name = "spec")
    private String spec;
    /**
     * The field retailPrice is stored in the column named price, so table queries must use price.
     */
    @Column(name = "price")
    private Double retailPrice;
    @Column(name = "buyNum")
    private Integer buyNum;
    /**
     * A newly constructed line starts out chosen until something sets this to false.
     */
    @Column(name = "isChoose")
    private Boolean isChoose=true;
    @Column(name = "picUrl")
    private String picUrl;
    @Column(name = "subTotal")
    private Double subTotal;

}
