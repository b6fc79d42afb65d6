/*
 * Robolectric tests of the order screens: the order list and its status tabs, the order detail's
 * actions, express tracking, and rating with photos. Each test signs in, then creates orders
 * through the server API with order(), which pays, ships and confirms each order according to the
 * status asked for. Screens are then opened from the me tab with orders(). rows() and waitRows()
 * read the list as "goods name status" strings, open() taps a row into its detail, and act()
 * confirms a detail button's question and waits for the detail to close.
 */
package com.online.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.common.constants.DataSp;
import com.online.market.ui.AtyCommentDetail;
import com.online.market.ui.AtyCommentList;
import com.online.market.ui.AtyExpressList;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyMyOrder;
import com.online.market.ui.AtyOrderDetail;
import com.online.market.ui.AtyOrderGoodsInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3000dp-tall screen lets each RecyclerView lay out every loaded row; rows() and open() see
 * only laid-out child views, so a shorter screen would hide later orders.
 */
@Config(qualifiers = "h3000dp")
public class OrderTest extends AppTestBase {

    /**
     * Zero until the first order() call in a test saves an address, which later calls reuse; JUnit
     * makes a new instance per test, so each test saves its own.
     */
    private int addressId;

    @Test
    public void orderTabsShowTheOrdersInTheirStatesPaged() throws Exception {
        AtyMain main = signIn();
        // Twelve orders, one per goods id: 102 received (401), 103 shipped (301), 104 paid (201),
        // 105 to 113 unpaid (101); the list puts the newest first, so 113 leads and 102 is last.
        order(102, 401);
        order(103, 301);
        order(104, 201);
        for (int goods = 105; goods <= 113; goods++) {
            order(goods, 101);
        }
        AtyMyOrder list = orders(main, R.id.my_order);
        // Page one holds ten rows: the nine unpaid orders and the paid one, leaving the two oldest
        // for page two.
        waitRows(list, "[星辰耳机 Air 待付款, 星辰手机 Classic 待付款, 星辰手机 Fold 待付款, 星辰手机 Play 待付款, 星辰手机 Note 待付款, "
                + "星辰手机 Go 待付款, 星辰手机 Mini 待付款, 星辰手机 Max 待付款, 星辰手机 Pro 待付款, 星辰手机 Lite 待发货]");
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more appends page two, 10 + 2 = 12 rows, with S3 and S2 at indexes 10 and 11.
        waitFor(() -> rows(list).size() == 12);
        assertEquals("[星辰手机 S3 待收货, 星辰手机 S2 已收货]", rows(list).subList(10, 12).toString());
        // The unpaid tab keeps only the nine 101 orders, and the oldest, goods 105, is last at
        // index 8.
        click(list, R.id.un_pay_btn);
        waitFor(() -> rows(list).size() == 9);
        assertEquals("星辰手机 Pro 待付款", rows(list).get(8));
        click(list, R.id.un_send_btn);
        waitRows(list, "[星辰手机 Lite 待发货]");
        click(list, R.id.un_receive_btn);
        waitRows(list, "[星辰手机 S3 待收货]");
        click(list, R.id.un_comment_btn);
        waitRows(list, "[星辰手机 S2 已收货]");
        // The me tab's unsent row opens a list already on the paid-but-unshipped tab.
        waitRows(orders(main, R.id.unSend_ll), "[星辰手机 Lite 待发货]");
    }

    @Test
    public void detailButtonsChangeTheOrderAndTheListFollows() throws Exception {
        AtyMain main = signIn();
        order(102, 401);
        order(103, 301);
        order(104, 201);
        // Eleven orders this time (105 to 112 unpaid), so page two holds only S2.
        for (int goods = 105; goods <= 112; goods++) {
            order(goods, 101);
        }
        AtyMyOrder list = orders(main, R.id.my_order);
        waitFor(() -> rows(list).size() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> rows(list).size() == 11);

        // A received order on page 2: buy again opens its goods; delete reloads the list from page 1.
        AtyOrderDetail detail = open(list, "星辰手机 S2");
        // A received order offers delete as its main button and shows the ￥1599.0 it paid.
        assertEquals("已收货 删除订单 ￥1599.0", text(detail, R.id.pay_state) + " " + button(detail) + " " + text(detail, R.id.pay_money));
        click(detail, R.id.again_buy_btn);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        // Buying again opens the goods page with the order's goods id, 102.
        assertEquals(AtyGoodsDetailPage.class.getName() + " 102", buy.getComponent().getClassName() + " " + buy.getIntExtra("id", 0));
        act(detail, R.id.pay_order_btn, "您确定要删除此订单吗？");
        // Ten orders remain and all fit on page one, so S3 moves up from page two to index 9.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("星辰手机 S3 待收货", rows(list).get(9));

        detail = open(list, "星辰手机 S3");
        assertEquals("确认收货", button(detail));
        act(detail, R.id.pay_order_btn, "您确定要确认收货吗？");
        // Confirming receipt keeps S3 at index 9 but turns it to 已收货.
        waitFor(() -> rows(list).get(9).equals("星辰手机 S3 已收货"));

        detail = open(list, "星辰手机 Lite");
        assertEquals("申请退款", button(detail));
        act(detail, R.id.pay_order_btn, "您确定要申请退款吗？");
        // The refund request leaves the paid order at index 8 as 退款中.
        waitFor(() -> rows(list).get(8).equals("星辰手机 Lite 退款中"));

        detail = open(list, "星辰手机 Classic");
        // Classic (goods 112) is the newest order, at index 0; an unpaid order shows both cancel
        // and pay buttons.
        assertEquals("取消订单 去付款", text(detail, R.id.cancel_order_btn) + " " + button(detail));
        act(detail, R.id.cancel_order_btn, "您确定要取消此订单吗？");
        waitFor(() -> rows(list).get(0).equals("星辰手机 Classic 已取消"));
        // A cancelled order's main button deletes it, after which Fold (111) becomes the first
        // row.
        act(open(list, "星辰手机 Classic"), R.id.pay_order_btn, "您确定要删除此订单吗？");
        waitFor(() -> rows(list).get(0).equals("星辰手机 Fold 待付款"));

        // Paying again goes back to checkout with the order's items.
        detail = open(list, "星辰手机 Fold");
        click(detail, R.id.pay_order_btn);
        AtyOrderGoodsInfo checkout = (AtyOrderGoodsInfo) next(detail);
        // Checkout receives the order's 14-digit serial number and totals the single ￥6999.0 item.
        assertTrue(checkout.getIntent().getStringExtra("orderSn").matches("\\d{14}"));
        waitFor(() -> "实付：￥6999.0".equals(text(checkout, R.id.pay_money_tv)));
        assertTrue(findByText(checkout.getWindow().getDecorView(), "星辰手机 Fold") != null);
    }

    @Test
    public void trackingShowsTheShippedOrdersTracesNewestFirst() throws Exception {
        AtyMain main = signIn();
        // Goods 302 is placed, paid and shipped, and order() ships it with tracking number "ZT"
        // plus the order id.
        int id = order(302, 301);
        AtyMyOrder list = orders(main, R.id.unReceive_ll);
        waitRows(list, "[高山乌龙茶 待收货]");
        // ￥45 of goods under the free-freight line: ￥10 freight, paid in the list and the detail
        assertEquals("实付：55.0", text(((RecyclerView) list.findViewById(R.id.orderRecyclerView)).getChildAt(0), R.id.order_price));
        AtyOrderDetail detail = open(list, "高山乌龙茶");
        // Freight, goods-plus-freight total and payment: 45 + 10 = 55.
        assertEquals("￥10.0 ￥55.0 ￥55.0", text(detail, R.id.face) + " " + text(detail, R.id.retail_price) + " " + text(detail, R.id.pay_money));
        assertEquals("中通快递 ZT" + id, text(detail, R.id.ship_channel) + " " + text(detail, R.id.ship_sn));
        click(detail, R.id.ship_layout);
        AtyExpressList express = (AtyExpressList) next(detail);
        RecyclerView traces = express.findViewById(R.id.expressListRecyclerView);
        // Three traces, newest first: the top one is the delivery in progress and carries the new
        // marker; the bottom one is the pickup.
        waitFor(() -> traces.getChildCount() == 3);
        assertTrue(text(traces.getChildAt(0), R.id.tvAcceptStation).startsWith("快件正在派送中"));
        assertTrue(traces.getChildAt(0).findViewById(R.id.tv_new).isShown());
        assertEquals("商家已发货，中通快递已揽件", text(traces.getChildAt(2), R.id.tvAcceptStation));
    }

    @Test
    public void ratingWithPhotosShowsInTheGoodsCommentList() throws Exception {
        AtyMain main = signIn();
        // Goods 103 at 401 is received, so it waits for a rating.
        order(103, 401);
        AtyMyOrder list = orders(main, R.id.unComment_ll);
        waitRows(list, "[星辰手机 S3 已收货]");
        AtyOrderDetail detail = open(list, "星辰手机 S3");
        click(detail, R.id.go_comment_btn);
        AtyCommentDetail rate = (AtyCommentDetail) next(detail);
        ((ViewGroup) rate.findViewById(R.id.star)).getChildAt(3).performClick();
        assertEquals("比较满意", text(rate, R.id.score_result));
        type(rate, R.id.suggest_content, "拍照清楚，很好用");
        File picture = new File(rate.getCacheDir(), "picked.png");
        // The picked photo is the test server's image, fetched from img/ beside app/ and saved in
        // the cache dir so it can be handed back as a file URI.
        try (InputStream in = new URL(server.baseUrl().replace("app/", "img/p.png")).openStream()) {
            Files.copy(in, picture.toPath());
        }
        ViewGroup photos = rate.findViewById(R.id.photo_ll);
        // Each round opens the add-photo sheet, chooses the album entry, returns the saved file as
        // the picker's result, and waits for one more thumbnail.
        for (int i = 1; i <= 5; i++) {
            click(rate, R.id.add_photo_btn);
            Dialog sheet = ShadowDialog.getLatestDialog();
            findByText(sheet.getWindow().getDecorView(), "从手机相册选择").performClick();
            Intent pick = shadowOf(rate).getNextStartedActivityForResult().intent;
            shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            final int count = i;
            waitFor(() -> photos.getChildCount() == count);
        }
        // A sixth add is refused with the five-picture toast and opens no sheet, so the latest
        // dialog is the already closed fifth sheet.
        click(rate, R.id.add_photo_btn);
        assertEquals("最多支持5张图片上传", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        click(rate, R.id.commit_btn);
        // Committing the rating returns to an order list where the order stays 已收货.
        AtyMyOrder after = (AtyMyOrder) next(rate);
        waitRows(after, "[星辰手机 S3 已收货]");

        detail = open(after, "星辰手机 S3");
        // Once the order is rated, the detail hides its rate button.
        assertTrue(!detail.findViewById(R.id.go_comment_btn).isShown());
        click(detail, R.id.again_buy_btn);
        AtyGoodsDetailPage goods = (AtyGoodsDetailPage) next(detail);
        waitFor(() -> findByText(goods.getWindow().getDecorView(), "评价(1)") != null);
        goods.findViewById(R.id.comment_rl).performClick();
        AtyCommentList comments = (AtyCommentList) next(goods);
        RecyclerView rows = comments.findViewById(R.id.commentListRecyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("拍照清楚，很好用", text(rows.getChildAt(0), R.id.comment_content));
        // The photo strip's first child is the container that holds all five pictures.
        assertEquals(5, ((ViewGroup) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.comment_img_ll)).getChildAt(0)).getChildCount());
        // Both the all and the with-photo filters count the one comment.
        waitFor(() -> "全部(1) 有图(1)".equals(text(comments, R.id.all_comment_btn) + " " + text(comments, R.id.has_pic_btn)));

        // opened without its item, the screen has nothing to rate: its commit stays on the screen
        AtyCommentDetail none = org.robolectric.Robolectric.buildActivity(AtyCommentDetail.class).setup().get();
        click(none, R.id.commit_btn);
        assertTrue(!none.isFinishing());
    }

    /** An order of one piece of the goods, placed for the signed-in user as checkout does, then moved on by payment, shop and user to the status. */
    private int order(int goodsId, int status) throws Exception {
        // The token saved for the signed-in user authorizes each call below.
        String token = DataSp.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // Only the first call in a test saves a default address and reads back its id.
        if (addressId == 0) {
            post("address/saveOrUpdate", token, JSONObject.parseObject("{\"name\":\"王五\",\"tel\":\"13700137000\",\"province\":\"浙江省\","
                    + "\"city\":\"杭州市\",\"county\":\"西湖区\",\"addressDetail\":\"文三路1号\",\"isDefault\":true}"));
            addressId = post("address/queryByUid", token, new JSONObject()).getJSONObject("data").getJSONArray("addressList").getJSONObject(0).getIntValue("id");
        }
        // These are the fields checkout sends to order/orderPay, with no message, coupon or group
        // buy.
        JSONObject body = JSONObject.parseObject("{\"message\":\"\",\"couponId\":0,\"grouponRulesId\":0,\"grouponLinkId\":0,\"payType\":2}");
        body.put("addressId", addressId);
        // productList is sent as a JSON string, not an array, and the product id is derived from
        // the goods id, e.g. goods 102 gives 102 * 100 + 1 = 10201.
        body.put("productList", "[{\"goodsId\":" + goodsId + ",\"id\":" + (goodsId * 100 + 1) + ",\"number\":1}]");
        JSONObject data = post("order/orderPay", token, body).getJSONObject("data");
        int id = data.getIntValue("orderId");
        // Each status includes the steps below it: 201 pays, 301 also ships, and 401 also confirms
        // receipt.
        if (status >= 201) {
            // The regex replaces the whole of orderInfo with the word characters after
            // out_trade_no=, e.g. a=1&out_trade_no=AB12&b=2 gives AB12.
            server.paid(data.getString("orderInfo").replaceAll(".*out_trade_no=(\\w+).*", "$1"));
        }
        if (status >= 301) {
            // The carrier and "ZT" plus the order id are what the tracking test reads back.
            server.shipped(id, "中通快递", "ZT" + id);
        }
        if (status >= 401) {
            // The user's confirmation must answer errno 0 for the order to reach received.
            assertEquals(0, post("order/confirm", token, JSONObject.parseObject("{\"orderId\":" + id + "}")).getIntValue("errno"));
        }
        return id;
    }

    /** The me tab's order row: the order list it opens. */
    private static AtyMyOrder orders(AtyMain main, int row) {
        // The order rows live on the me tab, so it is selected first; the list returned is the
        // screen the row's tap started.
        click(main, R.id.navigation_me);
        click(main, row);
        return (AtyMyOrder) next(main);
    }

    /** Each shown order as "goods name status". */
    private static List<String> rows(AtyMyOrder list) {
        // Only child views are read, so only laid-out rows count; an empty list gives [].
        RecyclerView view = list.findViewById(R.id.orderRecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            out.add(text(view.getChildAt(i), R.id.goods_name) + " " + text(view.getChildAt(i), R.id.pay_state));
        }
        return out;
    }

    /**
     * If waiting fails with an AssertionError, assertEquals repeats the check so the failure shows
     * the expected and actual rows.
     */
    private static void waitRows(AtyMyOrder list, String expected) {
        try {
            waitFor(() -> rows(list).toString().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(list).toString());
        }
    }

    /**
     * Taps the order layout of every row whose goods name matches, then takes the screen the list
     * started.
     */
    private static AtyOrderDetail open(AtyMyOrder list, String goodsName) {
        RecyclerView view = list.findViewById(R.id.orderRecyclerView);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (text(view.getChildAt(i), R.id.goods_name).equals(goodsName)) {
                view.getChildAt(i).findViewById(R.id.order_layout).performClick();
            }
        }
        return (AtyOrderDetail) next(list);
    }

    /** Taps the button, agrees to the question asked, and waits until the detail screen closes. */
    private static void act(AtyOrderDetail detail, int button, String question) {
        click(detail, button);
        // The question appears as the latest dialog, an AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(findByText(dialog.getWindow().getDecorView(), question) != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Callers then wait for the list to show the change.
        waitFor(detail::isFinishing);
    }

    /**
     * The detail's main action button, whose label follows the order's status (删除订单, 确认收货, 申请退款 or
     * 去付款 in these tests).
     */
    private static String button(AtyOrderDetail detail) {
        return text(detail, R.id.pay_order_btn);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The id must name a TextView under root, or the cast or a null view fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
