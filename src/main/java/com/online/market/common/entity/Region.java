/*
 * Region record; its fields are package-private, but @Data still generates public getters and
 * setters.
 */
package com.online.market.common.entity;

import lombok.Data;

@Data
public class Region {
    Integer id;
    Integer pid;
    String name;
    Integer type;
    Integer code;
}
