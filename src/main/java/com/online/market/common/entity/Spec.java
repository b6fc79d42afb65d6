/*
 * Pairs a specification name with its GoodsSpecification values; Lombok generates accessors.
 */
package com.online.market.common.entity;

import java.util.List;

import lombok.Data;

@Data
public class Spec {
    private String name;
    private List<GoodsSpecification> valueList;
}
