/*
 * Section marker that holds its layout type, set at construction, and a span count.
 */
package com.online.market.common.entity;

import lombok.Data;

/**
 * 列表中的一个版块，type 决定版块的布局
 */
@Data
public class HomeBase {

    private int type;
    private int spanCount;

    public HomeBase(int type) {
        this.type = type;
    }
}
