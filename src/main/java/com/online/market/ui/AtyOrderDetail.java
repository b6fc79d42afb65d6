/*
 * Shows one order's details from data passed in the launching intent and offers actions that
 * depend on the order's status code. onCreate runs initView, which reads the intent extras, binds
 * views and sets button labels from the status, then initData, which adds one row per ordered item
 * and fills the order-wide labels from each item in turn. In onClick, taps either copy the goods
 * into the local cart and open payment, or pass through handlerTips's confirmation dialog to
 * handlerOrder, which posts orderId and shopId to an API path. The screen closes after a
 * successful call or when a pay-success broadcast arrives.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.Shop;
import com.online.market.common.vo.OrderGoodsVo;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.OrderUtil;

import java.math.BigDecimal;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyOrderDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "shop" extra; its id and name fill each cart row in saveGoods, and its id is
     * sent with every order request.
     */
    Shop shop;
    ImageView goods_img;
    TextView goods_name, spec, goods_price, goods_num;
    TextView order_time, order_sn, pay_money;
    TextView pay_order_btn, cancel_order_btn;
    TextView pay_state, name, mobile, address, goods_total_price, face, retail_price;
    TextView net_again;
    LinearLayout order_goods_layout;

    /**
     * The row view and row widgets are fields reassigned for each item in initData, so after the
     * loop they refer to the last inflated row.
     */
    View view;
    /**
     * Filled from the "orderId" extra, which defaults to 0 when absent.
     */
    Integer orderId;
    /**
     * Set from every item in initData, so it ends up holding the last item's order serial; it is
     * passed to the payment screen.
     */
    String orderSn;
    /**
     * Defaults to 0; codes 101, 102, 103, 201, 301, 401 and 402 select labels, row buttons and
     * actions, and any other code leaves the buttons as the layout defines them.
     */
    Integer orderStatus;
    int showType;
    RelativeLayout ship_layout;
    TextView ship_channel, ship_sn;
    /**
     * Overwritten on each loop pass in initData; the ship_layout click listener reads this field
     * at click time, so it sends the last item's shipping data.
     */
    OrderGoodsVo orderGoodsVo;
    List<OrderGoodsVo> orderGoodsList;
    PromptDialog promptDialog;
    /**
     * Closes the screen when an intent with the pay-success action arrives; registered in initView
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.medical.im.ACTION_PAY_SUCCESS".equals(intent.getAction())) {
                finish();
            }
        }
    };
    TextView again_buy_btn = null;
    TextView go_comment_btn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_detail);
        // initView must run first: initData reads orderGoodsList and orderStatus and writes to
        // views that initView binds.
        initView();
        initData();
    }

    private void initView() {

        registerReceiver(broadcastReceiver, MsgHelper.orderFilter());
        setToolBarTitle("订单详情");
        hideDisplayShowTitle();
        showBackBtn();
        promptDialog = new PromptDialog(this);
        // getIntExtra returns the given default 0 when the extra is missing.
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        shop = (Shop) getIntent().getSerializableExtra("shop");
        // The extra is a JSON array string; each element becomes one OrderGoodsVo row in initData.
        orderGoodsList = JSON.parseArray(getIntent().getStringExtra("orderGoodsList"), OrderGoodsVo.class);
        order_time = findViewById(R.id.order_time);
        order_sn = findViewById(R.id.order_sn);
        pay_money = findViewById(R.id.pay_money);
        cancel_order_btn = findViewById(R.id.cancel_order_btn);
        pay_order_btn = findViewById(R.id.pay_order_btn);
        ship_layout = findViewById(R.id.ship_layout);
        ship_channel = findViewById(R.id.ship_channel);
        ship_sn = findViewById(R.id.ship_sn);

        // ship_layout has no case in onClick and falls through to default; for status 301,
        // initData replaces this listener with one that opens tracking.
        cancel_order_btn.setOnClickListener(this);
        ship_layout.setOnClickListener(this);
        pay_order_btn.setOnClickListener(this);
        pay_state = findViewById(R.id.pay_state);
        order_goods_layout = findViewById(R.id.order_goods_layout);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        address = findViewById(R.id.address);
        goods_total_price = findViewById(R.id.goods_total_price);
        face = findViewById(R.id.face);
        retail_price = findViewById(R.id.retail_price);

        // The status label is set before setButtonState so both reflect the same code.
        pay_state.setText(OrderUtil.orderStatusText(orderStatus));
        setButtonState(orderStatus);
        NSLog.d(Log.ERROR, "订单状态--" + orderStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Maps a status code to the two bottom buttons, e.g. 201 hides cancel and shows only the
     * refund button, while 101 shows cancel plus pay. Each label set here must match the branch
     * onClick takes for the same code.
     */
    private void setButtonState(int orderStatus) {
        if (orderStatus == 101) {
            cancel_order_btn.setVisibility(View.VISIBLE);
            cancel_order_btn.setText("取消订单");
            pay_order_btn.setVisibility(View.VISIBLE);
            pay_order_btn.setText("去付款");
        }
        else if (orderStatus == 103) {
            cancel_order_btn.setVisibility(View.VISIBLE);
            cancel_order_btn.setText("删除订单");
            pay_order_btn.setVisibility(View.VISIBLE);
            pay_order_btn.setText("去付款");
        }
        else if (orderStatus == 201) {
            cancel_order_btn.setVisibility(View.GONE);
            pay_order_btn.setVisibility(View.VISIBLE);
            pay_order_btn.setText("申请退款");
        }
        else if (orderStatus == 301) {
            cancel_order_btn.setVisibility(View.GONE);
            pay_order_btn.setVisibility(View.VISIBLE);
            pay_order_btn.setText("确认收货");
        }
        else if (orderStatus == 401 || orderStatus == 102) {
            cancel_order_btn.setVisibility(View.GONE);
            pay_order_btn.setVisibility(View.VISIBLE);
            pay_order_btn.setText("删除订单");
        }

    }

    private void initData() {

        // Clearing first keeps rows from stacking up if this method runs again.
        order_goods_layout.removeAllViews();
        // Running goods total, accumulated exactly in BigDecimal across items.
        BigDecimal bigDecimal = new BigDecimal(0);
        for (int i = 0; i < orderGoodsList.size(); i++) {
            orderGoodsVo = orderGoodsList.get(i);
            view = View.inflate(this, R.layout.aty_order_detail_item, null);
            goods_img = view.findViewById(R.id.goods_img);
            goods_name = view.findViewById(R.id.goods_name);
            spec = view.findViewById(R.id.spec);
            goods_price = view.findViewById(R.id.goods_price);
            goods_num = view.findViewById(R.id.goods_num);
            again_buy_btn = view.findViewById(R.id.again_buy_btn);
            go_comment_btn = view.findViewById(R.id.go_comment_btn);

            goods_name.setText(orderGoodsVo.getGoodsName());
            // Strips commas, quotes and brackets from the spec's text form, e.g. text ["red","L"]
            // shows as red, then a tab and spaces, then L.
            spec.setText(orderGoodsVo.getSpecifications().toString().replace(",", "\t    ").replace("\"", "").replace("[", "").replace("]", ""));
            goods_price.setText("￥" + orderGoodsVo.getPrice());
            goods_num.setText("x" + orderGoodsVo.getNumber());

            // Loads the item's picture into this row's image view.
            ImgHelper.startNetWork(orderGoodsVo.getPicUrl(), 0, goods_img, true, true, false);
            order_goods_layout.addView(view);

            // Order-wide labels are rewritten on every pass, so the last item's values are the
            // ones left showing; the T separator in the timestamp becomes two spaces.
            order_time.setText("下单时间：" + orderGoodsVo.getAddTime().replace("T", "  "));
            order_sn.setText("订单编号：" + orderGoodsVo.getOrderSn());
            orderSn = orderGoodsVo.getOrderSn();
            // Each item's number times price is added to the running total, which is rounded
            // half-up to two places after every addition. Two items at 9.99 plus one at 5.5 give
            // 25.48 goods; the paid labels add the order's freight once, e.g. 25.48 + 10 = 35.48.
            bigDecimal = bigDecimal.add(new BigDecimal(orderGoodsVo.getNumber() * orderGoodsVo.getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Adds the current item's freight to the running goods total only for display, without
            // changing bigDecimal.
            double paid = bigDecimal.add(new BigDecimal(orderGoodsVo.getFreightPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            pay_money.setText("￥" + paid);
            goods_total_price.setText("￥" + bigDecimal.doubleValue());
            // Shows the freight amount of the item being processed, so the last item's freight is
            // what remains.
            face.setText("￥" + orderGoodsVo.getFreightPrice());
            retail_price.setText("￥" + paid);
            name.setText(orderGoodsVo.getConsignee());
            mobile.setText(orderGoodsVo.getMobile());
            address.setText(orderGoodsVo.getAddress());

            // Buy-again and comment buttons appear only for status 401 or 402, and the comment
            // button is hidden once the item's comment value is above 0.
            if ((orderStatus == 401 || orderStatus == 402)) {
                again_buy_btn.setVisibility(View.VISIBLE);
                if (orderGoodsVo.getComment() > 0) {
                    go_comment_btn.setVisibility(View.GONE);
                } else {
                    go_comment_btn.setVisibility(View.VISIBLE);
                }
            } else {
                again_buy_btn.setVisibility(View.GONE);
                go_comment_btn.setVisibility(View.GONE);
            }

            // A final copy of the index, so each row's listeners fetch their own item from
            // orderGoodsList when tapped.
            final int finalI = i;
            again_buy_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderGoodsVo orderGoodsVo = orderGoodsList.get(finalI);
                    Bundle bundle = new Bundle();
                    // Opens the goods page by goods id so the user can buy it again.
                    bundle.putInt("id", orderGoodsVo.getGoodsId());
                    openActivity(AtyGoodsDetailPage.class, bundle);
                }
            });

            go_comment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AtyOrderDetail.this, AtyCommentDetail.class);
                    // Passes the whole item to the comment screen.
                    intent.putExtra("orderGoodsVo", orderGoodsList.get(finalI));
                    startActivity(intent);
                }
            });

            // Shipping info is only shown for status 301; its listener reads the orderGoodsVo
            // field when tapped, not the row's own item.
            if (orderStatus == 301) {
                ship_layout.setVisibility(View.VISIBLE);
                ship_channel.setText(orderGoodsVo.getShipChannel());
                ship_sn.setText(orderGoodsVo.getShipSn());

                ship_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AtyOrderDetail.this, AtyExpressList.class);
                        intent.putExtra("shipChannel", orderGoodsVo.getShipChannel());
                        intent.putExtra("shipSn", orderGoodsVo.getShipSn());
                        startActivity(intent);
                    }
                });

            } else {
                ship_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_order_btn:
                // Status 101 cancels and 103 deletes; in the other handled statuses setButtonState
                // hides this button.
                if (orderStatus == 101) {
                    handlerTips("您确定要取消此订单吗？", "order/cancel");
                } else if (orderStatus == 103) {
                    handlerTips("您确定要删除此订单吗？", "order/delete");
                }
                break;
            case R.id.pay_order_btn:

                // Unpaid orders (101, 103) are copied into the local cart first, then the payment
                // screen opens with the order serial.
                if ((orderStatus == 101) || (orderStatus == 103)) {
                    saveGoods();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderSn", orderSn);
                    openActivity(AtyOrderGoodsInfo.class, bundle);

                } else if (orderStatus == 201) {

                    handlerTips("您确定要申请退款吗？", "order/refund");
                } else if (orderStatus == 301) {

                    handlerTips("您确定要确认收货吗？", "order/confirm");
                } else if (orderStatus == 401 || (orderStatus == 102)) {
                    handlerTips("您确定要删除此订单吗？", "order/delete");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存物品
     */
    private void saveGoods() {
        // A single Cart instance is refilled for each item and handed to saveCartGoods after each
        // refill; shop fields are set once for all items.
        Cart cart = new Cart();
        cart.setShopId(shop.getId());
        cart.setShopName(shop.getShopName());
        for (OrderGoodsVo orderGoodsVo : orderGoodsList) {
            cart.setGoodsId(orderGoodsVo.getGoodsId());
            cart.setGoodsName(orderGoodsVo.getGoodsName());
            cart.setRetailPrice(orderGoodsVo.getPrice());
            // Subtotal is number times unit price, e.g. 2 × 9.99 = 19.98, computed as a double.
            cart.setSubTotal(orderGoodsVo.getNumber() * orderGoodsVo.getPrice());

            cart.setSpec(String.valueOf(orderGoodsVo.getSpecifications()));
            cart.setIsChoose(true);
            cart.setProductId(orderGoodsVo.getProductId());
            cart.setBuyNum(orderGoodsVo.getNumber());
            cart.setPicUrl(orderGoodsVo.getPicUrl());
            // Deletes the cart entry matching this goods id and spec text before saving the
            // refilled cart.
            Master.getInstance().dbCoreData.delCartGoodsBySpec(orderGoodsVo.getGoodsId(), String.valueOf(orderGoodsVo.getSpecifications()));
            Master.getInstance().dbCoreData.saveCartGoods(cart);
        }
        // Broadcasts that the cart has changed after all items are saved.
        MsgHelper.broadcastCart(AtyOrderDetail.this);
    }

    /**
     * Asks for confirmation; cancel does nothing, and confirm sends the request for the given API
     * path.
     */
    private void handlerTips(String message, final String api) {
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Integer shopId = shop.getId();
                // Returns without a request if the shop has no id.
                if (shopId == null || orderId == null) {
                    return;
                }
                handlerOrder(orderId, shopId, api);
            }
        }).show();
    }

    private void handlerOrder(int orderId, int shopId, String api) {
        // The loading prompt stays up until the request answers.
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject = new JSONObject();
        // The body is a JSON object with orderId and shopId, posted to a path such as
        // order/cancel.
        jsonObject.put("orderId", orderId);
        jsonObject.put("shopId", shopId);
        new HttpStringClient<Void>().post(this, api, jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String message, Void data) {
                promptDialog.dismiss();
                // Only code 0 broadcasts the order change and closes the screen; any other code
                // just dismisses the loading prompt and leaves the screen open.
                if (code == 0) {
                    MsgHelper.broadcastOrder(AtyOrderDetail.this);
                    finish();
                }
            }

            @Override
            public void onFailure(String fail) {
                // The failure text is logged and an error replaces the loading prompt.
                promptDialog.showError("获取失败");
                NSLog.d(Log.ERROR, fail);
            }
        }, Void.class);
    }
}
