/*
 * Data holder for a category record; Lombok generates accessors, equals, hashCode and toString.
 */
package com.online.market.common.entity;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Category {
    private Integer id;

    private String name;

    private String keywords;

    private String description;

    private Integer pid;

    private String iconUrl;

    private String picUrl;

    private String level;

    /**
     * As a Byte, the sort order can only range from -128 to 127.
     */
    private Byte sortOrder;

    private String addTime;

    private Boolean deleted;
}
