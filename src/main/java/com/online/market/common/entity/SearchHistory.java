/*
 * Search keyword record tied to a userId; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class SearchHistory {
    private Integer id;

    private Integer userId;

    private String keyword;

    private String fromType;

    private String addTime;

    private Boolean deleted;



}
