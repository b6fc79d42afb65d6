/*
 * Drives the cart and checkout screens end to end under Robolectric. Goods reach the cart through
 * detail pages opened with the GoodsTest helpers, the cart tab is read and edited, and each
 * checkout screen is built from the intent the app started. Server state is read back through post
 * calls, so address(token) and orders(showType) reach the same backend as the app, and both need
 * the signed-in user that every test first gets from signIn(). Alipay outcomes come from the
 * PayTask.paidForTests switch, and WeChat outcomes come from PayResp objects handed to the entry
 * activity.
 */
package com.online.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.online.market.alipay.AtyAliPayResult;
import com.online.market.common.constants.DataSp;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyOrderGoodsInfo;
import com.online.market.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.online.market.GoodsTest.choose;
import static com.online.market.GoodsTest.detail;
import static com.online.market.GoodsTest.json;
import static com.online.market.GoodsTest.open;
import static com.online.market.GoodsTest.tap;
import static com.online.market.GoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends AppTestBase {

    /** A default address of the signed-in user on the stand-in, as test data; its id. */
    static int address(String token) throws Exception {
        // Saves the address as the default, then reads the user's list back and returns the id of
        // its first entry. A user with several addresses gets whichever one the server lists
        // first.
        post("address/saveOrUpdate", token, json("name", "张三", "tel", "13900001111", "province", "广东省", "city", "深圳市", "county", "南山区",
                "addressDetail", "科技园1号", "isDefault", true));
        return post("address/queryByUid", token, new JSONObject()).getJSONObject("data").getJSONArray("addressList").getJSONObject(0).getIntValue("id");
    }

    static String token() {
        // Reads the token the app stored at sign-in, so it is usable only after signIn() has run
        // in the same test.
        return DataSp.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    /** Puts a phone (one of two shops) and a pan (the other) into the cart through their detail pages. */
    static void fillCart(AtyMain main) {
        // The phone is picked with 曜石黑 and 64G (1999.0) and the pan with no spec values (159.0),
        // so a fresh cart totals 2158.0. Each detail page is finished once its item is added, and
        // the helper ends on the cart tab.
        Activity phone = detail(main, "星辰手机 S1", R.id.new_goods_item);
        tap(choose(phone, R.id.add_cart_btn, "曜石黑", "64G").findViewById(R.id.add_btn));
        phone.finish();
        Activity pan = detail(main, "不粘炒锅", R.id.new_hot_item);
        tap(choose(pan, R.id.add_cart_btn).findViewById(R.id.add_btn));
        pan.finish();
        click(main, R.id.navigation_cart);
    }

    /** The shown cart or order row holding the text. */
    static View row(Activity a, int listId, String text) {
        // Only children currently attached to the list are searched, so a row scrolled out of view
        // is not found. Group rows match on the shop name and child rows on the goods name, and
        // the text becomes the failure message when no row holds it.
        ViewGroup list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    static void cartShows(AtyMain main, String count, String money) {
        // Both labels are joined with a space so that one assertion reports the count and the
        // money together on a mismatch.
        assertEquals(count + " " + money, text(main.findViewById(R.id.cart_num_tv)) + " " + text(main.findViewById(R.id.cart_money)));
    }

    static String orders(int showType) throws Exception {
        StringBuilder s = new StringBuilder();
        // Reads the first ten orders of the given tab and flattens every goods line to "name
        // status;". For example, two unpaid lines give "星辰手机 S1 101;不粘炒锅 101;", in the order the
        // server answers.
        for (Object o : post("order/list", token(), json("showType", showType, "page", 1, "size", 10)).getJSONArray("data")) {
            for (Object g : ((JSONObject) o).getJSONArray("goodsList")) {
                s.append(((JSONObject) g).getString("goodsName")).append(' ').append(((JSONObject) g).getIntValue("orderStatus")).append(';');
            }
        }
        return s.toString();
    }

    @Test
    public void cartGroupsByShopSelectsCountsAndDeletesTheChosen() throws Exception {
        AtyMain main = signIn();
        fillCart(main);
        // Two checked lines give 1999.0 + 159.0 = 2158.0.
        cartShows(main, "共2件商品", "￥2158.0");
        // Raising the phone to 2 makes the money 2 × 1999.0 + 159.0 = 4157.0. The count stays at 2
        // because it counts checked lines, not pieces.
        tap(row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_add));
        cartShows(main, "共2件商品", "￥4157.0");
        assertEquals("2", text(row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_num)));
        // Two reductions from 2 bring the quantity to 1, and the second one leaves it at 1, so the
        // total is 2158.0 again.
        tap(row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_reduce));
        tap(row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_reduce));
        cartShows(main, "共2件商品", "￥2158.0");
        // Unchecking the pan takes its 159.0 and its line out of both labels.
        tap(row(main, R.id.cart_expandable_list, "不粘炒锅").findViewById(R.id.item_child_check));
        cartShows(main, "共1件商品", "￥1999.0");
        // Unchecking the phone's shop group unchecks its child as well, and the empty total uses a
        // different currency sign and spacing. Ordering with nothing checked is then refused with
        // a toast.
        tap(row(main, R.id.cart_expandable_list, "星辰数码旗舰店").findViewById(R.id.check_box));
        cartShows(main, "共0件商品", "¥ 0.0");
        click(main, R.id.commit_order_btn);
        assertEquals("请选择下单商品", ShadowToast.getTextOfLatestToast());
        // In edit mode, deleting with nothing selected opens a dialog asking for a selection and
        // deletes nothing.
        click(main, R.id.edit_btn);
        click(main, R.id.del_select_btn);
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择需要删除的商品"));
        ShadowDialog.getLatestDialog().dismiss();
        // Checking the pan's shop group selects its single line, which the delete button counts.
        tap(row(main, R.id.cart_expandable_list, "木几家居馆").findViewById(R.id.check_box));
        assertEquals("删除(1)", text(main.findViewById(R.id.del_select_btn)));
        click(main, R.id.del_select_btn);
        // After the confirm, one line is left in the local cart database, and the list shows its
        // shop group and its goods row.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, Master.getInstance().dbCoreData.getCartGoods().size());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.cart_expandable_list)).getChildCount());
        // The phone line is checked again and edit mode is left before ordering, so the checkout
        // opens with that line's 1999.0 only.
        tap(row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_check));
        click(main, R.id.edit_btn);
        click(main, R.id.commit_order_btn);
        Activity checkout = open(main, AtyOrderGoodsInfo.class);
        waitFor(() -> "￥1999.0".equals(text(checkout.findViewById(R.id.goods_money))));
        // a row's delete icon removes just that row
        click(main, R.id.navigation_home);
        fillCart(main);
        // The tab is switched back to home and the cart refilled with both goods, then the pan's
        // own delete icon is used without edit mode or a confirm dialog.
        tap(row(main, R.id.cart_expandable_list, "不粘炒锅").findViewById(R.id.del_cart_goods_btn));
        assertEquals(null, findByText(main.findViewById(R.id.cart_expandable_list), "不粘炒锅"));
        assertEquals("星辰手机 S1", Master.getInstance().dbCoreData.getCartGoods().get(0).getGoodsName());
        cartShows(main, "共1件商品", "￥1999.0");
    }

    @Test
    public void cartCheckoutPlacesTheOrderAndAlipayAnswersUnpaid() throws Exception {
        AtyMain main = signIn();
        fillCart(main);
        // Without a saved address, the checkout still loads the goods total but shows the
        // no-address view and refuses to pay.
        click(main, R.id.commit_order_btn);
        Activity noAddress = open(main, AtyOrderGoodsInfo.class);
        waitFor(() -> "￥2158.0".equals(text(noAddress.findViewById(R.id.goods_money))));
        assertTrue(noAddress.findViewById(R.id.no_address).isShown());
        click(noAddress, R.id.pay_btn);
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        noAddress.finish();

        // Once an address exists, the same commit fills the checkout from the server's default
        // address.
        address(token());
        click(main, R.id.commit_order_btn);
        Activity checkout = open(main, AtyOrderGoodsInfo.class);
        waitFor(() -> "张三".equals(text(checkout.findViewById(R.id.name))));
        assertEquals("广东省深圳市南山区科技园1号 实付：￥2158.0", text(checkout.findViewById(R.id.address_tv)) + " " + text(checkout.findViewById(R.id.pay_money_tv)));
        // The two lines come from two shops, so the order list has two groups.
        assertEquals(2, ((ExpandableListView) checkout.findViewById(R.id.order_expandable_list)).getExpandableListAdapter().getGroupCount());
        click(checkout, R.id.aliPay_radioBtn);
        type(checkout, R.id.message_tv, "请尽快发货");
        // With PayTask.paidForTests false, the Alipay answer is unpaid. The result screen reports
        // failure, the checkout closes, both lines stay as unpaid orders with status 101, and the
        // cart is emptied.
        click(checkout, R.id.pay_btn);
        Activity result = open(checkout, AtyAliPayResult.class);
        assertEquals("很抱歉！支付失败，请尽快支付", text(result.findViewById(R.id.padTxtView)));
        assertTrue(checkout.isFinishing());
        assertEquals("星辰手机 S1 101;不粘炒锅 101;", orders(1));
        assertEquals(0, Master.getInstance().dbCoreData.getCartGoods().size());
    }

    @Test
    public void buyNowPaidByAlipayClosesTheGoodsAndTheProviderNoticeMarksItPaid() throws Exception {
        AtyMain main = signIn();
        address(token());
        // The pan goes into the cart first so that the later check can show that buying the phone
        // now leaves other cart lines in place.
        Activity pan = detail(main, "不粘炒锅", R.id.new_hot_item);
        tap(choose(pan, R.id.add_cart_btn).findViewById(R.id.add_btn));
        pan.finish();
        Activity detail = detail(main, "星辰手机 S1", R.id.new_goods_item);
        try {
            // Makes the Alipay task report success. The finally block resets the flag so later
            // tests get the unpaid answer again.
            PayTask.paidForTests = true;
            tap(choose(detail, R.id.buy_now_btn, "月光白", "128G").findViewById(R.id.buy_btn));
            Activity checkout = open(detail, AtyOrderGoodsInfo.class);
            waitFor(() -> "张三".equals(text(checkout.findViewById(R.id.name))));
            click(checkout, R.id.aliPay_radioBtn);
            click(checkout, R.id.pay_btn);
            Activity result = open(checkout, AtyAliPayResult.class);
            assertEquals("恭喜您！支付成功", text(result.findViewById(R.id.padTxtView)));
            // A payment closes the goods page (the pay-success broadcast).
            assertTrue(detail.isFinishing());
        } finally {
            PayTask.paidForTests = false;
        }
        // The success reported on the client leaves the order on the server listed as unpaid
        // (101).
        assertEquals("星辰手机 S1 101;", orders(1));
        // Only the bought line leaves the cart.
        click(main, R.id.navigation_cart);
        // Only the pan remains: one line at 159.0, with the badge counting that one line.
        cartShows(main, "共1件商品", "￥159.0");
        waitFor(() -> "1".equals(text(main.findViewById(R.id.tv_msg_count))));
        JSONArray list = post("order/list", token(), json("showType", 1)).getJSONArray("data");
        // Sending the provider's notice for this order number moves the line to tab 2 with status
        // 201.
        server.paid(list.getJSONObject(0).getJSONArray("goodsList").getJSONObject(0).getString("orderSn"));
        assertEquals("星辰手机 S1 201;", orders(2));
    }

    @Test
    public void wechatPayRequestIsNotTakenWithoutWeChatAndItsEntryShowsAResult() throws Exception {
        AtyMain main = signIn();
        address(token());
        Activity detail = detail(main, "高山乌龙茶", R.id.new_goods_item);
        tap(choose(detail, R.id.buy_now_btn).findViewById(R.id.buy_btn));
        Activity checkout = open(detail, AtyOrderGoodsInfo.class);
        waitFor(() -> "张三".equals(text(checkout.findViewById(R.id.name))));
        // Tea at 45.0 plus a fare of 10 gives 55.0 to pay.
        assertEquals("￥45.0 ￥10 实付：￥55.0", text(checkout.findViewById(R.id.goods_money)) + " " + text(checkout.findViewById(R.id.fare)) + " " + text(checkout.findViewById(R.id.pay_money_tv)));
        // Earlier log lines are dropped so that the search below sees only what this payment logs.
        ShadowLog.clear();
        // No payment radio is clicked here, and the order is still created as unpaid (101) before
        // the request goes out.
        click(checkout, R.id.pay_btn);
        waitFor(() -> orders(1).equals("高山乌龙茶 101;"));
        // The served WeChat SDK takes the PayReq and, with no WeChat app here, refuses it.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.contains("sendReq failed")));
        // A refused request leaves the checkout open.
        assertFalse(checkout.isFinishing());

        // The entry activity is driven directly on one instance with errCode -2 and then 0. -2
        // must show the failure text and 0 the success text.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        for (int code : new int[]{-2, 0}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            entry.onResp(resp);
            assertEquals(code == 0 ? "恭喜您！支付成功" : "很抱歉！支付失败，请尽快支付", text(entry.findViewById(R.id.padTxtView)));
        }
    }
}
