/*
 * Models the home-page response as a plain data holder: an error number and message wrap one
 * Result, which groups every section the home screen receives (default keyword, titles, goods
 * lists, banners, brands, categories, topics, recommendations, notices and group buys). Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for each class here, so there is
 * no logic and no order of calls to respect. Goods entries inside Result reuse the shared GoodsObj
 * entity, while the nested goods classes keep their own flat field sets.
 */
package com.online.market.common.response;

import com.online.market.common.entity.GoodsObj;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * desc   : Home Result
 */
@Data
public class HomeResult {

    /**
     * Status number paired with errMsg and the data payload; nothing in this class ties their
     * values together, so readers check each one.
     */
    private int errNo;
    private Result data;
    private String errMsg;

    @Data
    public static class Result {
        private String defaultKeyword;
        /**
         * Holds one Title object despite the list-like name; it carries the heading text and
         * images for the other sections.
         */
        private Title titleList;
        private List<GoodsObj> newGoodsList;
        private List<Banner> bannerList;
        private List<Brand> brandList;
        private List<Category> categoryList;
        private List<GoodsObj> hotGoodsList;
        private List<Topic> topicList;
        private List<RecGoods> recGoodsList;
        private List<Notify> notifyList;
        private List<GroupOn> groupOnList;

        @Data
        public static class Title {
            private String newTitle;

            private String newImageUrl;
            private String hotTitle;
            private String hotImageUrl;
            private String brandTitle;
            private String topicTitle;
            private String notifyTitle;
            private String groupTitle;
        }

        @Data
        public static class GroupOn {
            /**
             * Boxed Double and Integer types let these group-buy values stay null when unset,
             * unlike the primitive fields elsewhere, which default to zero or false.
             */
            private Double groupOnPrice;
            private Integer groupOnMember;
            private Integer attend;
            private GoodsObj goods;
        }

        @Data
        public static class HotGoods {
            private int id;
            private String goodsSn;
            private String name;
            private int categoryId;
            private int brandId;
            private int shopId;
            private List<String> gallery;
            private String keywords;
            private String brief;
            /**
             * For a primitive boolean whose name starts with is, Lombok makes isOnSale() the
             * getter and setOnSale() the setter, so code must not call isIsOnSale or setIsOnSale;
             * isNew and isHot follow the same rule.
             */
            private boolean isOnSale;
            private int sortOrder;
            private String picUrl;
            private String shareUrl;
            private boolean isNew;
            private boolean isHot;
            private String unit;
            private double counterPrice;
            private double retailPrice;
            private String addTime;
            private String detail;
            private boolean deleted;
            private int version;
        }

        @Data
        public static class Category {
            private int id;
            private String name;
            private String keywords;
            private String description;
            /**
             * Parent category id as a primitive int, so a category with no parent set reads as
             * zero rather than null.
             */
            private int pid;
            private String iconUrl;
            private String picUrl;
            private String level;
            private int sortOrder;
            private String addTime;
            private boolean deleted;
            private int version;
        }

        @Data
        public static class Banner {

            private int id;
            private String name;
            private String link;
            private String url;
            private int position;
            private String content;
            /**
             * Typed as Object, so any value can be stored here and readers must check its runtime
             * type before use; the same holds for the other Object fields in Brand and Topic.
             */
            private Object startTime;
            private Object endTime;
            private boolean enabled;
            private String addTime;
            private boolean deleted;
            private int version;
        }

        @Data
        public static class Brand implements Serializable {
            private int id;
            private String name;
            private String description;
            private String picUrl;
            private Object sortOrder;
            private double floorPrice;
            private Object addTime;
            private Object deleted;
            private Object version;
        }


        @Data
        public static class NewGoods {
            private int id;
            private String goodsSn;
            private String name;
            private int categoryId;
            private int brandId;
            private int shopId;
            /**
             * Here gallery is a bare Object, whereas HotGoods and RecGoods.Goods type it as a List
             * of String, so these goods classes cannot be swapped for one another.
             */
            private Object gallery;
            private String keywords;
            private String brief;
            private boolean isOnSale;
            private int sortOrder;
            private String picUrl;
            private String shareUrl;
            private boolean isNew;
            private boolean isHot;
            private String unit;
            private double counterPrice;
            private double retailPrice;
            private String addTime;
            private String detail;
            private boolean deleted;
            private int version;
        }

        @Data
        public static class RecGoods {
            private String name;
            private int id;
            /**
             * The recommendation group's goods reuse GoodsObj; the nested Goods class below has
             * its own field layout and is not the element type of this list.
             */
            private List<GoodsObj> goodsList;

            @Data
            public static class Goods {
                private int id;
                private String goodsSn;
                private String name;
                private int categoryId;
                private int brandId;
                private int shopId;
                private List<String> gallery;
                private String keywords;
                private String brief;
                private boolean isOnSale;
                private int sortOrder;
                private String picUrl;
                private Object shareUrl;
                private boolean isNew;
                private boolean isHot;
                private String unit;
                private double counterPrice;
                private double retailPrice;
                private String addTime;
                private String detail;
                private boolean deleted;
                private int version;
            }

        }

        @Data
        public static class Topic {
            private int id;
            private String title;
            private String subtitle;
            private double price;
            /**
             * Read count is stored as text, not a number, so sorting or summing it needs a parse
             * first.
             */
            private String readCount;
            private String picUrl;
            private Object sortOrder;
            private Object goods;
            private Object addTime;
            private Object content;
            private Object deleted;
            private Object version;
        }

        @Data
        public static class Notify {

            private int id;
            private String content;
        }

    }
}
