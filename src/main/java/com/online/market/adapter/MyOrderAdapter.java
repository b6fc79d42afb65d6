/*
 * Shows one card per order, where each OrderGoodsResult supplies a shop and its goods. Binding
 * adds one inflated child view per goods item, sums quantity times price plus freight into the
 * paid amount, and shows the status text from OrderUtil. Tapping the card opens AtyOrderDetail
 * with the status, shop, order id and the goods list as a JSON string. setData swaps the list and
 * redraws.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Shop;
import com.online.market.common.response.OrderGoodsResult;
import com.online.market.common.vo.OrderGoodsVo;
import com.online.market.ui.AtyOrderDetail;
import com.online.market.util.OrderUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单列表面
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Must be non-null, since getItemCount and binding read it directly.
     */
    List<OrderGoodsResult> aList;

    public MyOrderAdapter(Context context, List<OrderGoodsResult> aList) {
        mContext = context;
        this.aList = aList;
    }

    public void setData(List<OrderGoodsResult> aList) {
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderGoodsItemHolder) {
            //订单一级单位[包含多件商品]对象
            OrderGoodsResult orderGoodsResult = aList.get(position);
            //每个订单属于哪个店铺的商品
            final Shop shop = orderGoodsResult.getShop();
            //每个订单都有多件同样或不同的商品
            final List orderGoodsList = orderGoodsResult.getGoodsList();

            OrderGoodsItemHolder orderGoodsItemHolder = (OrderGoodsItemHolder) holder;
            orderGoodsItemHolder.shop_name.setText(shop.getShopName());
            // Holders are reused, so child views from an earlier order are removed before this
            // order's goods are added.
            orderGoodsItemHolder.order_goods_layout.removeAllViews();

            BigDecimal totalPrice = new BigDecimal(0);
            String orderSn = null;
            int orderStatus = 0;
            int orderId = 0;
            double freightPrice = 0;
            for (int i = 0; i < orderGoodsList.size(); i++) {
                // The goods list is a raw List, so each element is cast; an element that is not an
                // OrderGoodsVo throws ClassCastException.
                OrderGoodsVo orderGoodsVo = (OrderGoodsVo) orderGoodsList.get(i);
                // Inflated with no parent, so the child's XML root layout params are dropped and
                // addView below gives it the LinearLayout's default params.
                View goodsItemView = View.inflate(mContext, R.layout.aty_order_child_item, null);
                ImageView goods_img = (ImageView) goodsItemView.findViewById(R.id.goods_img);
                TextView goods_name = (TextView) goodsItemView.findViewById(R.id.goods_name);
                TextView goods_num = (TextView) goodsItemView.findViewById(R.id.goods_num);
                View child_line = goodsItemView.findViewById(R.id.child_line);

                ImgHelper.startNetWork(orderGoodsVo.getPicUrl(), 0, goods_img, true, true, false);
                goods_name.setText(orderGoodsVo.getGoodsName());
                goods_num.setText("共" + orderGoodsVo.getNumber() + "件商品");

                //最后一件商品不显示分隔线
                if (i == (orderGoodsList.size() - 1)) {
                    child_line.setVisibility(View.GONE);
                }
                //计算每个订单实付多少钱
                double number = orderGoodsVo.getNumber();
                double price = orderGoodsVo.getPrice();
                // number * price is computed in double first, and the BigDecimal keeps any binary
                // rounding of that product until the setScale below.
                totalPrice = totalPrice.add(new BigDecimal(number * price));
                orderGoodsItemHolder.order_goods_layout.addView(goodsItemView);

                // The order number, status, id and freight are taken from the last goods item. With
                // no goods they stay null, 0, 0 and 0, and the label reads "订单编号：null".
                orderSn = orderGoodsVo.getOrderSn();
                freightPrice = orderGoodsVo.getFreightPrice();
                orderStatus = orderGoodsVo.getOrderStatus();
                orderId = orderGoodsVo.getOrderId();
            }
            orderGoodsItemHolder.order_sn.setText("订单编号：" + orderSn);
            // Two goods at 19.9 and one at 5.0 give 39.8 + 5.0 = 44.8 (up to double rounding).
            // Freight 10 makes 54.8, setScale(2, ROUND_HALF_UP) gives 54.80, and doubleValue
            // prints 54.8, so trailing zeros do not appear.
            orderGoodsItemHolder.order_price.setText("实付：" + totalPrice.add(new BigDecimal(freightPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            orderGoodsItemHolder.pay_state.setText(OrderUtil.orderStatusText(orderStatus));
            // Final copies so the anonymous click listener below can capture the values from the
            // loop.
            final int order_status = orderStatus;
            final int orderIdValue = orderId;
            //点击订单跳转到详情页面
            orderGoodsItemHolder.order_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyOrderDetail.class);
                    intent.putExtra("orderStatus", order_status);
                    intent.putExtra("shop", shop);
                    intent.putExtra("orderId", orderIdValue);
                    // The goods go over as a fastjson string; shop is passed as an extra and so
                    // must be Serializable or Parcelable.
                    intent.putExtra("orderGoodsList", JSON.toJSONString(orderGoodsList));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the order count; aList must be non-null.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View orderGoodsView = LayoutInflater.from(mContext).inflate(R.layout.aty_order_group_item, viewGroup, false);
        return new OrderGoodsItemHolder(orderGoodsView);
    }

    class OrderGoodsItemHolder extends RecyclerView.ViewHolder {
        TextView shop_name;
        TextView order_price;
        TextView order_sn;
        TextView pay_state;
        LinearLayout order_goods_layout;
        LinearLayout order_layout;

        OrderGoodsItemHolder(View view) {
            super(view);
            shop_name = view.findViewById(R.id.shop_name);
            order_price = view.findViewById(R.id.order_price);
            order_sn = view.findViewById(R.id.order_sn);
            pay_state = view.findViewById(R.id.pay_state);
            order_goods_layout = view.findViewById(R.id.order_goods_layout);
            order_layout = view.findViewById(R.id.order_layout);
        }
    }


}
