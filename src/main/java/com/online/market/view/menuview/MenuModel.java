/*
 * Holds one filter menu entry: key, shown value, goods count and optional child entries for the
 * second-level list.
 */
package com.online.market.view.menuview;

import java.util.List;

/**
 * 下拉菜单项, chindMenu为其二级菜单
 */
public class MenuModel {

    public String key;
    public String value;
    public int goodsCount;
    /**
     * 选中后菜单栏上显示的名称, 为空时显示value
     */
    public String name;
    public List<MenuModel> chindMenu;

    public MenuModel(String key, String value, int goodsCount, List<MenuModel> chindMenu) {
        this.key = key;
        this.value = value;
        this.goodsCount = goodsCount;
        this.chindMenu = chindMenu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // Only null falls back to value; an empty string passed to setName is shown as empty.
        return name != null ? name : value;
    }
}
