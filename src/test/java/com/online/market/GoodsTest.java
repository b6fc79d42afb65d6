/*
 * Holds the view-walking helpers the other tests share, plus tests of the goods detail page. The
 * helpers find views by id and text inside RecyclerViews, scroll until a row is laid out, click
 * and then idle the main looper, and build whichever activity the app asked to start. Combined,
 * detail() and choose() turn "open this goods and pick these specs" into a dialog ready for its
 * buttons. The tests cover the detail parts, spec choice with stock and price, favourites,
 * highlighting, group-on pricing on a reused page, goods without specs or unknown to the server,
 * and paged comments built through real orders.
 */
package com.online.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.common.constants.DataSp;
import com.online.market.common.entity.Cart;
import com.online.market.ui.AtyCommentList;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyGoodsHtmlDetail;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyOrderGoodsInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTestBase {

    /** The shown view with this id below root that holds the text. */
    static View cell(View root, String text, int id) {
        // Searches depth-first, testing a node before its children, so the outermost shown view
        // with the id that holds the text is returned. Returns null when no view matches.
        if (root.getId() == id && root.isShown() && findByText(root, text) != null) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = cell(((ViewGroup) root).getChildAt(i), text, id);
            if (v != null) return v;
        }
        return null;
    }

    /** Scrolls the list until a view with this id holding the text shows. */
    static View scrollTo(Activity a, int listId, String text, int id) {
        RecyclerView rv = a.findViewById(listId);
        // Waits until the adapter holds more than one item before walking positions.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the main looper idled so that RecyclerView lays the
            // row out before the tree is searched. If the last position yields no match, the text
            // is reported as an assertion failure.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (cell(rv, text, id) != null) return cell(rv, text, id);
        }
        throw new AssertionError(text);
    }

    static void tap(View v) {
        // Idling afterwards runs whatever the click posted to the main thread, so callers can
        // assert straight after tapping.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity, once `from` (or the app) started one of this class. */
    static Activity open(Activity from, Class<? extends Activity> c) {
        // A one-slot array lets the lambda keep the match.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every intent started so far and keeps the last one for this class. Intents
            // for other classes are consumed and lost, and waitFor repeats the drain until one
            // matches.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The screen is then created, started and resumed with that intent through setup().
        return Robolectric.buildActivity(c, found[0]).setup().get();
    }

    /** A goods detail from a cell of the home page, loaded. */
    static Activity detail(AtyMain main, String name, int cellId) {
        // The cell is found by scrolling the home list, then the started detail page is built and
        // waited on until the goods name shows in its window.
        scrollTo(main, R.id.recyclerView, name, cellId).performClick();
        Activity detail = open(main, AtyGoodsDetailPage.class);
        waitFor(() -> findByText(detail.getWindow().getDecorView(), name) != null);
        return detail;
    }

    /** Opens the spec chooser by the button and taps the values. */
    static Dialog choose(Activity detail, int button, String... values) {
        click(detail, button);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each value is found by its text and the tap goes to its parent. A value not on screen
        // ends in a NullPointerException.
        for (String v : values) tap((View) findByText(d.getWindow().getDecorView(), v).getParent());
        return d;
    }

    static String text(Object view) {
        // Throws ClassCastException for anything that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndItsChosenProductGoesToCartOrCheckout() throws Exception {
        AtyMain main = signIn();
        Activity detail = detail(main, "星辰手机 S1", R.id.new_goods_item);
        assertEquals("现价：￥1999.0", text(detail.findViewById(R.id.retail_price)));
        // The banner's first child is a ViewPager holding two pictures for this goods.
        assertEquals(2, ((ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        scrollTo(detail, R.id.goodsDetailPageRecyclerView, "星辰", R.id.brand_name);
        scrollTo(detail, R.id.goodsDetailPageRecyclerView, "星辰数码旗舰店", R.id.shop_name);
        scrollTo(detail, R.id.goodsDetailPageRecyclerView, "5000mAh", R.id.params_value);
        scrollTo(detail, R.id.goodsDetailPageRecyclerView, "星辰手机 S2", R.id.new_goods_item);
        ((SmartRefreshLayout) detail.findViewById(R.id.refreshLayout)).autoLoadMore(); // rebinds every part
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one decoration after rebinding shows that each rebind does not add another.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.relatedGoodsRecyclerView)).getItemDecorationCount());
        tap(scrollTo(detail, R.id.goodsDetailPageRecyclerView, "查看图文详情 >", R.id.more_detail_rl));
        WebView web = open(detail, AtyGoodsHtmlDetail.class).findViewById(R.id.webview);
        // The HTML description reaches the WebView through loadDataWithBaseURL, so the shadow's
        // last call holds it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<p>6.5英寸全面屏，长续航</p><img"));

        Dialog d = choose(detail, R.id.add_cart_btn);
        tap(d.findViewById(R.id.add_btn));
        // Adding before any spec is picked is refused with a toast.
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        tap(d.findViewById(R.id.add_num)); // before a spec: no stock to go by, the quantity stays 1
        choose(detail, R.id.add_cart_btn, "月光白", "64G");
        // The same dialog d is checked after choose() is called again, since the new picks land in
        // it. 月光白 64G has no stock, so only the sold-out button shows.
        assertEquals("库存：0", text(d.findViewById(R.id.stock_num)));
        assertTrue(d.findViewById(R.id.sell_out_btn).isShown() && !d.findViewById(R.id.add_btn).isShown());
        choose(detail, R.id.add_cart_btn, "曜石黑", "128G");
        tap(d.findViewById(R.id.add_num));
        // 曜石黑 128G costs 2199.0 with 5 in stock, and add_num now raises the quantity to 2.
        assertEquals("价格：￥2199.0 库存：5 2", text(d.findViewById(R.id.price)) + " " + text(d.findViewById(R.id.stock_num)) + " " + text(d.findViewById(R.id.buy_num)));
        tap(d.findViewById(R.id.add_btn));
        List<Cart> cart = Master.getInstance().dbCoreData.getCartGoods();
        assertEquals(1, cart.size());
        // The cart row holds goods 101, product 10102, quantity 2 and subtotal 2 × 2199.0 =
        // 4398.0, plus the shop name used for grouping. The badge counts 1 line.
        assertEquals("101 10102 2 4398.0 星辰数码旗舰店", cart.get(0).getGoodsId() + " " + cart.get(0).getProductId() + " " + cart.get(0).getBuyNum() + " " + cart.get(0).getSubTotal() + " " + cart.get(0).getShopName());
        assertEquals("1", text(detail.findViewById(R.id.goods_num_msg)));

        tap(choose(detail, R.id.buy_now_btn).findViewById(R.id.buy_btn));
        Activity checkout = open(detail, AtyOrderGoodsInfo.class);
        // Buy now keeps the chosen product and quantity, so the checkout gets product 10102 and
        // shows 4398.0.
        assertEquals(10102, checkout.getIntent().getIntExtra("productId", 0));
        waitFor(() -> "￥4398.0".equals(text(checkout.findViewById(R.id.goods_money))));
    }

    @Test
    public void favouriteFlipsAndStaysOnReopening() throws Exception {
        AtyMain main = signIn();
        // Runs two rounds: the first tap must give the checked heart and the second round's tap
        // the plain one. Each round opens a fresh page to check that the same state is shown.
        for (int collected : new int[]{R.mipmap.icon_collect_checked, R.mipmap.icon_collect}) {
            Activity detail = detail(main, "星辰手机 S1", R.id.new_goods_item);
            View heart = detail.findViewById(R.id.collect_btn);
            tap(heart);
            // Compares the resource the background was created from, as recorded by Robolectric.
            waitFor(() -> shadowOf(heart.getBackground()).getCreatedFromResId() == collected);
            detail.finish();
            Activity again = detail(main, "星辰手机 S1", R.id.new_goods_item);
            waitFor(() -> shadowOf(again.findViewById(R.id.collect_btn).getBackground()).getCreatedFromResId() == collected);
            again.finish();
        }
    }

    @Test
    public void specHighlightFollowsTheTappedValueBeyondTheFirstRow() throws Exception {
        Activity detail = detail(signIn(), "纯棉圆领T恤", R.id.new_goods_item);
        // Each pair taps its first value and expects that value red while the other value is not.
        // Sizes and colours are each tried in both directions.
        for (String[] tappedOther : new String[][]{{"XXL", "M"}, {"M", "XXL"}, {"红", "白"}, {"白", "红"}}) {
            Dialog d = choose(detail, R.id.add_cart_btn, tappedOther[0]);
            int red = detail.getResources().getColor(R.color._ff0000);
            assertEquals(red, ((TextView) findByText(d.getWindow().getDecorView(), tappedOther[0])).getCurrentTextColor());
            assertTrue(red != ((TextView) findByText(d.getWindow().getDecorView(), tappedOther[1])).getCurrentTextColor());
        }
    }

    static Intent goods(int id) {
        // Builds a detail page intent for the goods id without going through the home list.
        return new Intent(RuntimeEnvironment.getApplication(), AtyGoodsDetailPage.class).putExtra("id", id);
    }

    static String row(Cart c) {
        // Joins goodsId, productId, buyNum, retailPrice and subTotal with spaces.
        return c.getGoodsId() + " " + c.getProductId() + " " + c.getBuyNum() + " " + c.getRetailPrice() + " " + c.getSubTotal();
    }

    @Test
    public void groupOnKeepsTheGroupPriceAfterSingleAndAReusedPageFollowsItsNewGoods() throws Exception {
        signIn();
        // Kept as a controller so that newIntent can deliver a second intent to the same page.
        ActivityController<AtyGoodsDetailPage> page = Robolectric.buildActivity(AtyGoodsDetailPage.class, goods(101)).setup();
        Activity detail = page.get();
        waitFor(() -> findByText(detail.getWindow().getDecorView(), "星辰手机 S1") != null);
        Dialog d = choose(detail, R.id.add_cart_btn, "曜石黑", "128G");
        // Leaves a chosen product and a quantity of 2 on the page before it is reused.
        tap(d.findViewById(R.id.add_num));
        tap(d.findViewById(R.id.close_btn));
        // the page is reused for a group-on offer, as the group list opens it
        page.newIntent(goods(202).putExtra("isGroupOn", true).putExtra("groupOnPrice", 169.0));
        waitFor(() -> detail.findViewById(R.id.group_on_btn_rl).isShown());
        // The single-buy button opens the chooser for the new goods: size L at 199.0, with the
        // quantity back at 1.
        d = choose(detail, R.id.single_btn_rl, "L");
        assertEquals("价格：￥199.0 1", text(d.findViewById(R.id.price)) + " " + text(d.findViewById(R.id.buy_num)));
        tap(d.findViewById(R.id.close_btn));
        click(detail, R.id.group_on_btn_rl);
        // The group-on button puts goods 202, product 20202, into the cart at the passed
        // groupOnPrice, 169.0 for one piece.
        assertEquals("202 20202 1 169.0 169.0", row(Master.getInstance().dbCoreData.getCartGoods().get(0)));
    }

    @Test
    public void goodsWithoutSpecGroupsGoesToCartAndAFailedDetailIgnoresTaps() throws Exception {
        AtyMain main = signIn();
        Activity detail = detail(main, "星辰降噪耳机 Pro", R.id.new_goods_item);
        // With no spec values to pick, the add works at once: goods 114, product 11401, one piece
        // at 599.0.
        tap(choose(detail, R.id.add_cart_btn).findViewById(R.id.add_btn));
        assertEquals("114 11401 1 599.0 599.0", row(Master.getInstance().dbCoreData.getCartGoods().get(0)));
        // a goods the server no longer knows answers errno != 0
        Activity gone = Robolectric.buildActivity(AtyGoodsDetailPage.class, goods(999)).setup().get();
        // Waits until the latest dialog has closed after the error answer. After that, neither
        // button opens a dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(gone, R.id.collect_btn);
        click(gone, R.id.add_cart_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentsOfAGoodsAllOrWithPicturesPaged() throws Exception {
        AtyMain main = signIn();
        String token = DataSp.getInstance(RuntimeEnvironment.getApplication()).getToken();
        int address = CheckoutTest.address(token);
        // Builds 11 commented orders for product 10201 of goods 102, and only the first 3 comments
        // carry a picture. The list should therefore count 11 in all and 3 with pictures.
        for (int i = 0; i < 11; i++) {
            JSONObject pay = post("order/orderPay", token, json("addressId", address, "payType", 2, "productList", "[{\"id\":10201,\"goodsId\":102,\"number\":1,\"price\":1599}]"));
            int orderId = pay.getJSONObject("data").getIntValue("orderId");
            // The order number is cut out of out_trade_no in the returned orderInfo and reported
            // paid. The order is then shipped and confirmed so its line shows in tab 4 and can be
            // commented.
            server.paid(pay.getJSONObject("data").getString("orderInfo").replaceAll(".*out_trade_no=(\\w+).*", "$1"));
            server.shipped(orderId, null, null);
            post("order/confirm", token, json("orderId", orderId));
            JSONObject line = post("order/list", token, json("showType", 4)).getJSONArray("data").getJSONObject(0).getJSONArray("goodsList").getJSONObject(0);
            // The picture URL is the server base URL with its "app/" part replaced by "img/c.png".
            post("order/comment", token, json("orderGoodsId", line.get("id"), "star", 5, "content", "好评" + i, "picUrls", i < 3 ? "[\"" + server.baseUrl().replace("app/", "img/c.png") + "\"]" : "[]", "hasPicture", i < 3));
        }
        Activity detail = detail(main, "星辰手机 S2", R.id.new_goods_item);
        tap(scrollTo(detail, R.id.goodsDetailPageRecyclerView, "查看全部 >", R.id.comment_rl));
        Activity list = open(detail, AtyCommentList.class);
        RecyclerView rv = list.findViewById(R.id.commentListRecyclerView);
        // The first page holds 10 comments while the header counts all 11.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && "全部(11)".equals(text(list.findViewById(R.id.all_comment_btn))));
        assertEquals("有图(3)", text(list.findViewById(R.id.has_pic_btn)));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Switching filters restarts paging. Pictures-only gives 3, and going back to all gives
        // the first 10 again before the next load brings 11.
        click(list, R.id.has_pic_btn);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(list, R.id.all_comment_btn);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    static JSONObject json(Object... kv) {
        // Reads alternating keys and values, and keys must be Strings. An odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
