/*
 * Serializable shop record; Lombok @Data generates getters, setters, equals, hashCode and toString
 * covering all nine fields.
 */
package com.online.market.common.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Shop implements Serializable {
    private Integer id;

    private String shopName;

    private String master;

    private String mobile;

    private String address;

    private Integer status;

    private String addTime;

    private String avatar;

    private Boolean deleted;

}
