/*
 * Browses the catalogue through home tiles, sub-categories, new and popular lists, search with its
 * history, brands, a shop and group buys. It checks counts and orders of goods against the fixed
 * data that MarketServer serves. The helpers scroll a RecyclerView until a text is laid out, tap
 * the nearest clickable ancestor of a view, and read the names of laid-out goods once the adapter
 * holds an exact count. The last test also checks out a group-buy item through the cart, using
 * helpers from CheckoutTest and GoodsTest, and reads the order back from the server.
 */
package com.online.market;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyOrderGoodsInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    /** Scrolls the list until a view showing `text` is laid out, and returns it. */
    private static TextView show(RecyclerView list, String text) {
        // Waits for data first; otherwise the bound check below would fail on an empty adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Scrolls to positions 0, 1, 2 and so on until the text is laid out, failing once every
        // position has been tried.
        for (int i = 0; findByText(list, text) == null; i++) {
            assertTrue(text, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            // A condition that is always true idles the main looper once, letting the scroll lay
            // out new rows.
            waitFor(() -> true);
        }
        return findByText(list, text);
    }

    /** Taps the nearest view around `v` that listens for clicks. */
    private static void tap(View v) {
        // Text views inside rows usually have no listener of their own, so the walk climbs parents
        // until one does.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls list listId to the view showing text and taps its clickable ancestor.
     */
    private static void tap(Activity a, int listId, String text) {
        tap(show(a.findViewById(listId), text));
    }

    /**
     * Taps a tile on the home screen's list and builds the activity it starts.
     */
    private static Activity openFromHome(AtyMain main, String text) {
        tap(main, R.id.recyclerView, text);
        return next(main);
    }

    /** Waits until the grid holds `count` goods; returns the names of the first ones laid out, e.g. "a,b,". */
    private static String names(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        // An exact count plus a bound first holder means the page is loaded and laid out, not just
        // counted.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
        StringBuilder s = new StringBuilder();
        // Stops at the first position without a holder, so only laid-out rows are named, each
        // followed by a comma.
        for (int i = 0; i < count && list.findViewHolderForAdapterPosition(i) != null; i++) {
            s.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.goods_name)).getText()).append(',');
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void subCategoryPagesUntilAShortPageAndReloadsOnTabSwitch() throws Exception {
        AtyMain main = signIn();
        Activity sub = openFromHome(main, "数码");
        names(sub, R.id.bottomRecyclerView, 10);
        SmartRefreshLayout refresh = sub.findViewById(R.id.subRefreshLayout);
        // The first page has 10 goods and the next brings 2 more. That short page marks the end,
        // so a further load shows the no-more toast.
        refresh.autoLoadMore();
        names(sub, R.id.bottomRecyclerView, 12);
        refresh.autoLoadMore();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Once the end is reached, autoLoadMore returns false.
        assertFalse(refresh.autoLoadMore());
        // Tapping a sub-category tab reloads the bottom grid with only that tab's goods.
        tap(findByText(sub.findViewById(R.id.topRecyclerView), "耳机"));
        assertEquals("星辰耳机 Air,星辰降噪耳机 Pro,", names(sub, R.id.bottomRecyclerView, 2));
        // The category page's cell opens the same screen on its own tab.
        click(main, R.id.navigation_dashboard);
        // The category tab loads its cells asynchronously, so the test waits for the label before
        // tapping.
        waitFor(() -> findByText(main.getWindow().getDecorView(), "耳机") != null);
        tap(findByText(main.getWindow().getDecorView(), "耳机"));
        assertEquals("星辰耳机 Air,星辰降噪耳机 Pro,", names(next(main), R.id.bottomRecyclerView, 2));
    }

    @Test
    public void newAndHotGoodsSortByPriceAndTimeAndFilterByCategory() throws Exception {
        AtyMain main = signIn();
        Activity list = openFromHome(main, "新品首发");
        int grid = R.id.goodsListRecyclerView;
        // Seven goods in the default order; only the first two laid out are compared.
        assertEquals("丝绒口红,纯棉圆领T恤,", names(list, grid, 7));
        // Each tap of price_btn flips the price order, so the leading names differ between the
        // first and second taps.
        click(list, R.id.price_btn);
        waitFor(() -> names(list, grid, 7).startsWith("高山乌龙茶,纯棉圆领T恤,"));
        click(list, R.id.price_btn);
        waitFor(() -> names(list, grid, 7).startsWith("星辰手机 Fold,星辰手机 S1,"));
        click(list, R.id.cat_btn);
        // Choosing a category in cat_Layout narrows the grid to its 3 goods, and all_btn brings
        // back all 7.
        tap(findByText(list.findViewById(R.id.cat_Layout), "手机"));
        waitFor(() -> names(list, grid, 3).startsWith("星辰手机 Fold,星辰手机 S1,"));
        click(list, R.id.all_btn);
        waitFor(() -> names(list, grid, 7).startsWith("丝绒口红,"));
        // The other home list opens the same grid, here with 6 goods.
        assertEquals("连帽外套,星辰手机 Pro,", names(openFromHome(main, "人气推荐"), grid, 6));
    }

    @Test
    public void searchListsMatchingGoodsAndKeepsAndClearsHistory() throws Exception {
        AtyMain main = signIn();
        click(main, R.id.searchBtn);
        Activity search = next(main);
        waitFor(() -> findByText(search.findViewById(R.id.hot_search_ll), "T恤") != null);
        // The search field opens with preset text, and a new account has no history shown.
        assertEquals("手机", text(search, R.id.et_search));
        assertFalse(search.findViewById(R.id.search_record_rl).isShown());
        // A whitespace-only keyword is refused with a toast.
        type(search, R.id.et_search, " ");
        click(search, R.id.search_btn);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search, "耳机");
        click(search, R.id.search_btn);
        assertEquals("星辰降噪耳机 Pro,星辰耳机 Air,", names(search, R.id.goodsListRecyclerView, 2));
        // Clearing the field shows that tapping a hot keyword searches with that keyword on its
        // own.
        type(search, R.id.et_search, "");
        tap(findByText(search.findViewById(R.id.hot_search_ll), "T恤"));
        assertEquals("纯棉圆领T恤,", names(search, R.id.goodsListRecyclerView, 1));
        type(search, R.id.et_search, "不存在的东西");
        click(search, R.id.search_btn);
        // A keyword with no matches shows the empty-result view.
        waitFor(() -> search.findViewById(R.id.no_search_result_rl).isShown());

        click(main, R.id.searchBtn);
        Activity again = next(main);
        View history = again.findViewById(R.id.search_record_ll);
        // Reopening search shows every keyword used, including the one that matched nothing.
        waitFor(() -> findByText(history, "不存在的东西") != null);
        assertNotNull(findByText(history, "T恤"));
        assertNotNull(findByText(history, "耳机"));
        click(again, R.id.delete_search_record);
        waitFor(() -> !again.findViewById(R.id.search_record_rl).isShown());
        // A third opening proves the cleared history stayed cleared.
        click(main, R.id.searchBtn);
        Activity third = next(main);
        waitFor(() -> findByText(third.findViewById(R.id.hot_search_ll), "T恤") != null);
        assertNull(findByText(third.findViewById(R.id.search_record_ll), "耳机"));
    }

    @Test
    public void brandListOpensABrandWithItsGoodsPaged() throws Exception {
        Activity brands = openFromHome(signIn(), "品牌制造商直供");
        RecyclerView list = brands.findViewById(R.id.brandListRecyclerView);
        // Four brands are listed; the first row shows its name and lowest price.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星辰", ((TextView) first.findViewById(R.id.brand_name)).getText());
        assertEquals("199.0起", ((TextView) first.findViewById(R.id.brand_lower_price)).getText());
        // The logo inside the brand row leads to the brand page, through its clickable ancestor.
        tap(first.findViewById(R.id.brand_logo_img));
        Activity brand = next(brands);
        assertEquals("星辰", text(brand, R.id.brand_detail_name));
        assertTrue(names(brand, R.id.brandGoodsRecyclerView, 10).startsWith("星辰手机 S1,星辰手机 S2,"));
        ((SmartRefreshLayout) brand.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more grows the brand's goods from 10 to 14.
        names(brand, R.id.brandGoodsRecyclerView, 14);
    }

    @Test
    public void shopGoodsFromTheGoodsDetailWithItsFilters() throws Exception {
        Activity goods = openFromHome(signIn(), "星辰手机 S1");
        // "全部商品" inside the goods detail list opens the shop for that goods.
        tap(goods, R.id.goodsDetailPageRecyclerView, "全部商品");
        Activity shop = next(goods);
        int grid = R.id.goodsListRecyclerView;
        assertEquals("星辰数码旗舰店", text(shop, R.id.shop_name));
        assertTrue(names(shop, grid, 10).startsWith("星辰手机 Mini,星辰手机 Max,"));
        // Each filter button reloads the grid: new_btn gives 4 goods, price_btn 10, and a category
        // choice 2.
        click(shop, R.id.new_btn);
        waitFor(() -> names(shop, grid, 4).startsWith("星辰手机 S2,星辰降噪耳机 Pro,"));
        click(shop, R.id.price_btn);
        waitFor(() -> names(shop, grid, 10).startsWith("星辰耳机 Air,"));
        click(shop, R.id.cat_btn);
        tap(findByText(shop.findViewById(R.id.cat_Layout), "耳机"));
        waitFor(() -> names(shop, grid, 2).equals("星辰耳机 Air,星辰降噪耳机 Pro,"));
    }

    @Test
    public void groupOnOffersOpenTheGroupBuyAndTheirCartIconAddsToTheCart() throws Exception {
        AtyMain main = signIn();
        Activity offers = openFromHome(main, "团购专区");
        RecyclerView list = offers.findViewById(R.id.brandListRecyclerView);
        // Three offers are listed; each row's cart icon and name lead to different actions.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日坚果礼盒", ((TextView) first.findViewById(R.id.hot_name)).getText().toString());
        tap(first.findViewById(R.id.cart_img));
        // Adding from the row updates the cart badge on the main screen.
        waitFor(() -> "1".equals(text(main, R.id.tv_msg_count)));
        tap(first.findViewById(R.id.hot_name));
        Activity detail = next(offers);
        // The group-buy detail shows the group price, which the cart and the order must also use.
        waitFor(() -> "￥78.0".equals(text(detail, R.id.group_on_money)));
        // the cart holds it at the group-buy price, and its checkout orders that product
        CheckoutTest.address(CheckoutTest.token());
        click(main, R.id.navigation_cart);
        CheckoutTest.cartShows(main, "共1件商品", "￥78.0");
        click(main, R.id.commit_order_btn);
        // Builds the checkout activity that the main screen started.
        Activity checkout = GoodsTest.open(main, AtyOrderGoodsInfo.class);
        // Waiting for the address name means checkout has finished loading before paying.
        waitFor(() -> "张三".equals(text(checkout, R.id.name)));
        click(checkout, R.id.aliPay_radioBtn);
        click(checkout, R.id.pay_btn);
        waitFor(() -> checkout.isFinishing());
        // Reads the first line of the first order from the server's order list.
        JSONObject line = post("order/list", CheckoutTest.token(), GoodsTest.json("showType", 1)).getJSONArray("data")
                .getJSONObject(0).getJSONArray("goodsList").getJSONObject(0);
        // The order holds the group-buy product, 1 piece, at 78.0, and not the regular price.
        assertEquals("30101 1 78.0", line.getString("productId") + " " + line.getString("number") + " " + line.getString("price"));
    }
}
