/*
 * Describes an order response entry: DataBean pairs one ShopBean with a list of OrderGoodsListBean
 * rows, each holding goods, price, address and status fields.
 */
package com.online.market.common.response;

import java.util.List;

import lombok.Data;

/**
 * The outer class has no fields or annotation of its own and only serves as a namespace for
 * DataBean.
 */
public class MyOrder {

    @Data
    public static class DataBean {

        private ShopBean shop;
        private List<OrderGoodsListBean> orderGoodsList;

        @Data
        public static class ShopBean {
            private String avatar;
            private int id;
            private String shopName;
        }

        @Data
        public static class OrderGoodsListBean {
            private String addTime;
            private String address;
            private String consignee;
            private double freightPrice;
            private int goodsId;
            private String goodsName;
            private int id;
            private String mobile;
            private int number;
            private int orderStatus;
            private String picUrl;
            private double price;
            private String orderSn;
        }
    }
}
