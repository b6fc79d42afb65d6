/*
 * Checks the home feed and the category tab of the main activity against the server's data. It
 * counts and reads rows of the home RecyclerView and clicks entries, inspecting the intents they
 * start without launching the screens. It also fills the cart with the quick add buttons and tests
 * pull-to-refresh. Fragment roots are looked up in the support fragment manager, so a tab's
 * fragment must be attached before page() is called.
 */
package com.online.market;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyBrandDetail;
import com.online.market.ui.AtyBrandList;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtySubCategory;
import com.online.market.ui.fragment.CategoryFragment;
import com.online.market.ui.fragment.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    static View page(AtyMain main, Class<? extends Fragment> type) {
        // Returns the root view of the first attached fragment of the given type, and fails with
        // the type when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** The row at `position`, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // 50 ms of looper time lets the scroll and layout run so that a view holder exists for the
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent open(AtyMain main, View view, Class<?> screen) {
        // The intent is only checked and returned; the screen itself is not built.
        view.performClick();
        Intent intent = MainTest.nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View parent(View view) {
        // Clickable items hold their label in a child TextView, so clicks go to its parent.
        return (View) view.getParent();
    }

    @Test
    public void homeFeedShowsServerDataRefreshesAndOpensEntries() throws Exception {
        AtyMain main = signIn();
        View home = page(main, HomeFragment.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // banner, categories, notices, group-buy, brands, new, hot, five recommended rows (and spacers)
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("手机", ((TextView) home.findViewById(R.id.searchBtn)).getText().toString());
        // Row 0 is the banner, whose first child is a ViewPager with three pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        View categories = row(list, 1);
        for (String name : new String[]{"数码", "服装", "食品", "家居", "美妆"}) {
            assertNotNull(name, findByText(categories, name));
        }
        assertNotNull(findByText(row(list, 2), "新用户注册即可下单，满88元包邮"));
        assertNotNull(findByText(row(list, 3), "每日坚果礼盒"));
        View brands = row(list, 5);
        assertNotNull(findByText(brands, "青柚"));
        View news = row(list, 7);
        assertNotNull(findByText(news, "星辰降噪耳机 Pro"));
        assertNotNull(findByText(row(list, 9), "连帽外套"));
        assertNotNull(findByText(row(list, 14), "更多美妆好物"));

        // each entry opens its screen with what that screen reads
        Intent intent = open(main, parent(findByText(row(list, 1), "服装")), AtySubCategory.class);
        // 服装 is category 2, and its name travels with the id.
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("服装", intent.getStringExtra("name"));
        intent = open(main, parent(findByText(row(list, 5), "山禾")), AtyBrandDetail.class);
        // The brand is passed as a whole Serializable object rather than an id.
        assertEquals("山禾", ((HomeResult.Result.Brand) intent.getSerializableExtra("brand")).getName());
        open(main, row(list, 5).findViewById(R.id.item_ll), AtyBrandList.class);
        View goods = parent(findByText(row(list, 7), "星辰手机 S1"));
        intent = open(main, goods, AtyGoodsDetailPage.class);
        assertEquals(101, intent.getIntExtra("id", 0));

        // the quick "+" puts the goods' first product into the cart tab; a second tap raises its quantity
        goods.findViewById(R.id.cart_img).performClick();
        waitFor(() -> "1".equals(GoodsTest.text(main.findViewById(R.id.tv_msg_count))));
        goods.findViewById(R.id.cart_img).performClick();
        GoodsTest.scrollTo(main, R.id.recyclerView, "不粘炒锅", R.id.new_hot_item).findViewById(R.id.cart_img).performClick();
        click(main, R.id.navigation_cart);
        waitFor(() -> findByText(main.findViewById(R.id.cart_expandable_list), "不粘炒锅") != null
                && "2".equals(GoodsTest.text(CheckoutTest.row(main, R.id.cart_expandable_list, "星辰手机 S1").findViewById(R.id.item_child_num))));
        assertNotNull(findByText(CheckoutTest.row(main, R.id.cart_expandable_list, "星辰手机 S1"), "曜石黑  64G  "));
        assertEquals("1", GoodsTest.text(CheckoutTest.row(main, R.id.cart_expandable_list, "不粘炒锅").findViewById(R.id.item_child_num)));
        // The phone twice and the pan once give 2 × 1999.0 + 159.0 = 4157.0 over two lines.
        CheckoutTest.cartShows(main, "共2件商品", "￥4157.0");
        TextView badge = main.findViewById(R.id.tv_msg_count);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());
        // a new start counts the same cart
        AtyMain again = Robolectric.buildActivity(AtyMain.class).setup().get();
        assertEquals("2", GoodsTest.text(again.findViewById(R.id.tv_msg_count)));

        // pull to refresh asks again; the header closes when the answer is in
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        // The refresh layout's first child is the header, shown while the request is out.
        View header = refresh.getChildAt(0);
        assertTrue(header.isShown());
        waitFor(() -> !header.isShown());
        // A refresh replaces the feed instead of appending to it, so the count stays at 15.
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryBrowserShowsTheChosenCategoryAndOpensASubCategory() throws Exception {
        AtyMain main = signIn();
        click(main, R.id.navigation_dashboard);
        // The dashboard tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View page = page(main, CategoryFragment.class);
        RecyclerView left = page.findViewById(R.id.leftRecyclerView), right = page.findViewById(R.id.rightRecyclerView);
        // At first the first category's children are shown on the right.
        waitFor(() -> left.getAdapter().getItemCount() == 5 && findByText(right, "数码分类") != null);
        assertNotNull(findByText(right, "耳机"));
        parent(findByText(left, "服装")).performClick();
        waitFor(() -> findByText(right, "服装分类") != null);
        assertNull(findByText(right, "耳机"));
        // The sub-category intent carries the parent category's id and name, the chosen child's
        // cId 22, position 1 and the category-page flag.
        Intent intent = open(main, parent(findByText(right, "外套")), AtySubCategory.class);
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("服装", intent.getStringExtra("name"));
        assertEquals(22, intent.getIntExtra("cId", 0));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertTrue(intent.getBooleanExtra("isFormCategoryPage", false));
    }
}
