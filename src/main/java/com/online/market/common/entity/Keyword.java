/*
 * Lombok data holder for a keyword with its url, two flags, sort order and deleted state.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class Keyword {
    private Integer id;
    private String keyword;
    private String url;
    private Boolean isHot;
    private Boolean isDefault;
    private Integer sortOrder;
    private String addTime;
    private Boolean deleted;
}
