/*
 * Models a goods detail response: the outer class wraps a single nested Result under data, which
 * groups the goods with its shop, several lists and one comment.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Comment;
import com.online.market.common.entity.GoodsAttribute;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.GrouponRules;
import com.online.market.common.entity.Issue;
import com.online.market.common.entity.Product;
import com.online.market.common.entity.Shop;
import com.online.market.common.entity.Spec;

import java.util.List;

import lombok.Data;

/**响应的json结构*/
@Data
public class GoodsDetailResult {
    private Result data;

    @Data
    public static class Result {
        GoodsObj goods;
        Shop shop;
        int userHasCollect;
        List<Issue> issueList;
        List<GoodsAttribute> attributeList;
        List<Product> productList;
        /**
         * Brand and goodsList element types are borrowed from HomeResult's nested classes, so
         * editing those changes this shape too.
         */
        HomeResult.Result.Brand brand;
        List<GrouponRules> groupRuleList;
        List<HomeResult.Result.RecGoods.Goods> goodsList;
        List<Spec> specList;
        Comment comment;

    }
}
