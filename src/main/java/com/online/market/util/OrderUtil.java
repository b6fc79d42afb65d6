/*
 * Maps an order status code to the label shown for it.
 */
package com.online.market.util;

/**
 * 订单状态
 */
public class OrderUtil {

    public static String orderStatusText(int orderStatus) {
        switch (orderStatus) {
            case 101:
                return "待付款";
            case 102:
                return "已取消";
            case 103:
                return "已取消(系统)";
            case 201:
                return "待发货";
            case 202:
                return "退款中";
            case 203:
                return "已退款";
            case 301:
                return "待收货";
            case 401:
                return "已收货";
            case 402:
                return "已收货(系统)";
            // Any code outside the nine listed, including 0, yields an empty string rather than
            // null.
            default:
                return "";
        }
    }
}
