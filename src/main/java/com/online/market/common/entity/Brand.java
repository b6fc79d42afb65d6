/*
 * A Lombok data holder for a brand. It has no xUtils table annotations, and floorPrice uses
 * BigDecimal.
 */
package com.online.market.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class Brand implements Serializable {
    private Integer id;
    private String name;
    private String description;
    private String picUrl;
    private Byte sortOrder;
    private BigDecimal floorPrice;
    private String addTime;
    private Boolean deleted;

}
