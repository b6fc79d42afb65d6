/*
 * Drives the older screens of the shop under Robolectric: each test builds a screen with the
 * intent extras shown, taps its views through the row, press, swipe and opened helpers, and checks
 * the visible text against the local cart and browse-history tables read through Master's
 * dbCoreData. The @Before step empties the cart and the browse history of goods 1150, so cart
 * counts and the history count start from nothing in every test. categoryWithThreeInCart is the
 * shared setup for the cart tests: two taps on the first row and one on the second give three
 * pieces over two goods, 1150 and 1169. Tests that change the test server's config put it back in
 * a finally block.
 */
package com.online.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.common.entity.ShoppingAddress;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.ui.AtyApkDownload;
import com.online.market.ui.AtyCategoryGoods;
import com.online.market.ui.AtyGoodsClassify;
import com.online.market.ui.AtyGoodsDetail;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyMyAddress;
import com.online.market.ui.AtyMyAddressUpdate;
import com.online.market.ui.AtyNetWork;
import com.online.market.ui.AtyShoppingCart;
import com.online.market.ui.fragment.CartFragment_back;
import com.online.market.util.jsonData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens, each started as its callers in the code start it, on the bundled jsonData and the local tables. */
public class LegacyTest extends AppTestBase {

    /**
     * Set again before each test; its dbCoreData is the local store that the screens write and the
     * assertions read.
     */
    private Master master;

    @Before
    public void emptyLocalTables() {
        master = Master.getInstance();
        // Clearing the whole cart and the history row of goods 1150 keeps counts from one test out
        // of the next; the detail test depends on its history count going 1 and then 2.
        master.dbCoreData.delShoppingCart();
        master.dbCoreData.delBrowseHistoryById(1150);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * layout exists before any view lookup.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The list binds rows after its data arrives, so the wait runs until a holder exists at that
     * adapter position; looking it up earlier could return null.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the shown text, or on its row where it is a row of a list. */
    private static void press(View root, String text) {
        // The wait covers text that appears only once data has loaded.
        waitFor(() -> findByText(root, text) != null);
        TextView view = findByText(root, text);
        // When the label is itself a ListView row, performItemClick is used so the list's
        // item-click listener fires; a plain click on the row view would not reach that listener.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    /** The screen that the tap started, with the goods id it carries. */
    private static String opened(Activity from, View tapped) {
        tapped.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Yields for example ".ui.AtyGoodsDetailPage 1154": the short class name is relative to
        // the app package, and an intent without an id extra gives 0.
        return intent.getComponent().getShortClassName() + " " + intent.getIntExtra("id", 0);
    }

    private int inCart(int goodsId) {
        ShoppingCart row = master.dbCoreData.getShoppingCartGoodsById(goodsId);
        // A goods with no cart row counts as 0, so deleted goods and never-added goods read the
        // same.
        return row == null ? 0 : row.getBuyNum();
    }

    /** A finger put down at (x, y0) and lifted at (x, y1). */
    private static void swipe(View view, float x, float y0, float y1) throws InterruptedException {
        // All four events share one down time t, with event times 50 ms apart, so the view sees
        // them as one gesture.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The moves go to the midpoint and then the end; for y0 = 990 and y1 = 10 that is 500,
        // then 10, and the finger lifts at 10.
        float[] ys = {y0, (y0 + y1) / 2, y1, y1};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
        }
        idle(60);
    }

    /** NewAdapter's tag goods page with the first goods added twice and the second once. */
    private AtyCategoryGoods categoryWithThreeInCart() {
        // Tag code 03 with its tag name is the intent this screen is started with; row 0 turns out
        // to be goods 1150 and row 1 goods 1169.
        AtyCategoryGoods aty = start(AtyCategoryGoods.class, new Intent().putExtra("tagCode", "03").putExtra("tagName", "肉蛋时蔬"));
        // The row is looked up again before every tap rather than kept, so each tap goes to the
        // holder currently bound at that position.
        row(aty, R.id.recyclerView, 0).findViewById(R.id.addToShopCart).performClick();
        row(aty, R.id.recyclerView, 0).findViewById(R.id.addToShopCart).performClick();
        row(aty, R.id.recyclerView, 1).findViewById(R.id.addToShopCart).performClick();
        return aty;
    }

    @Test
    public void goodsClassifyMenuGridAndQuickAdd() throws Exception {
        // The first classify entry supplies the name and goodsCount that the menu labels are built
        // from, e.g. a name X with goodsCount 7 shows as "X(7)" and its all entry as "全部(7)".
        JSONObject first = post("goods/goodsClassify", null, new JSONObject()).getJSONArray("data").getJSONObject(0);
        AtyGoodsClassify aty = start(AtyGoodsClassify.class, new Intent().putExtra("index", 3).putExtra("indexName", "肉蛋时蔬"));
        View menu = aty.findViewById(R.id.menuView);
        waitFor(() -> findByText(menu, "销量") != null);
        // The menu is opened by its category label, then the first sub-entry is chosen, then its
        // all entry with the same count.
        press(menu, "肉蛋时蔬");
        press(menu, first.getString("name") + "(" + first.getIntValue("goodsCount") + ")");
        press(menu, "全部(" + first.getIntValue("goodsCount") + ")");
        assertTrue(findByText(menu, first.getString("name")).isShown());

        RecyclerView grid = aty.findViewById(R.id.recyclerView);
        // Twenty-four goods plus one more adapter item; the goods rows checked below start at
        // position 1.
        assertEquals(24 + 1, grid.getAdapter().getItemCount());
        View goods = row(aty, R.id.recyclerView, 1);
        assertEquals("【热卖】农家有机洋葱头 新鲜紫洋葱 圆葱500g", text(goods, R.id.item_goodsname));
        // Two taps on goods 1154 and one on 1155 give 2 and 1 in the cart, and the badge shows 3,
        // the total pieces rather than the number of goods.
        goods.findViewById(R.id.shopcart_image).performClick();
        goods.findViewById(R.id.shopcart_image).performClick();
        row(aty, R.id.recyclerView, 2).findViewById(R.id.shopcart_image).performClick();
        idle(60);
        assertEquals(2, inCart(1154));
        assertEquals(1, inCart(1155));
        assertEquals("3", text(aty.getWindow().getDecorView(), R.id.buyGoodsNum));
        // Tapping the item's body opens the detail page with the goods id as its id extra.
        assertEquals(".ui.AtyGoodsDetailPage 1154", opened(aty, goods.findViewById(R.id.rlyt_item)));
        click(aty, R.id.fab);
        assertTrue(next(aty) instanceof AtyShoppingCart);
    }

    @Test
    public void categoryGoodsAddToCart() throws Exception {
        AtyCategoryGoods aty = categoryWithThreeInCart();
        idle(60);
        // The row is looked up again after the idle so that the name is read from the holder bound
        // once the taps have been handled.
        assertEquals("新鲜西红柿 洋柿子番茄无公害蔬菜500g", text(row(aty, R.id.recyclerView, 1), R.id.goodsName));
        assertEquals(2, inCart(1150));
        assertEquals(1, inCart(1169));
        assertEquals("3", text(aty.getWindow().getDecorView(), R.id.buyGoodsNum));
        assertEquals(".ui.AtyGoodsDetailPage 1169", opened(aty, row(aty, R.id.recyclerView, 1).findViewById(R.id.goods_ll)));
        click(aty, R.id.fab);
        assertTrue(next(aty) instanceof AtyShoppingCart);
    }

    @Test
    public void goodsDetailPagesCartAndHistory() throws Exception {
        // With an empty intent the screen shows the bundled jsonData.goodsDetailData, whose name
        // is compared with the first page's title.
        AtyGoodsDetail aty = start(AtyGoodsDetail.class, new Intent());
        waitFor(() -> aty.findViewById(R.id.goods_name) != null);
        assertEquals(JSON.parseObject(jsonData.goodsDetailData).getString("name"), text(aty.findViewById(R.id.first_framelayout), R.id.goods_name));
        // Opening the detail page records one browse of 1150; the second start at the end of the
        // test raises it to 2.
        assertEquals("1", master.dbCoreData.getBrowseHistoryById(1150).getHistoryNum());
        click(aty, R.id.detail_joinshopcart);
        click(aty, R.id.detail_joinshopcart);
        // Two joins of the same goods keep one cart row, whose buyNum becomes 2, and the badge
        // reads 2.
        assertEquals(1, master.dbCoreData.getShoppingCart().size());
        assertEquals(2, inCart(1150));
        assertEquals("2", text(aty.getWindow().getDecorView(), R.id.tv_unread_count));

        // up to the end of the first page, then on up to the second one
        View drag = aty.findViewById(R.id.draglayout);
        // Each swipe runs from 10 px above the bottom to 10 px below the top of the drag layout.
        swipe(drag, 100, drag.getHeight() - 10, 10);
        swipe(drag, 100, drag.getHeight() - 10, 10);
        // A scroll offset equal to the layout height means the second page fills the view.
        assertEquals(drag.getHeight(), drag.getScrollY());
        assertEquals(View.GONE, aty.findViewById(R.id.progressbar).getVisibility());
        WebView web = aty.findViewById(R.id.nextpager_webview);
        // The hidden progress bar and the web view holding jsonData.goodsDetailWebViewData show
        // that the second page has loaded its content.
        assertEquals(jsonData.goodsDetailWebViewData, shadowOf(web).getLastLoadDataWithBaseURL().data);

        click(aty, R.id.detail_shopcart);
        assertTrue(next(aty) instanceof AtyShoppingCart);
        start(AtyGoodsDetail.class, new Intent());
        assertEquals("2", master.dbCoreData.getBrowseHistoryById(1150).getHistoryNum());
    }

    @Test
    public void shoppingCartSelectCountDelete() throws Exception {
        AtyCategoryGoods category = categoryWithThreeInCart();
        click(category, R.id.fab);
        AtyShoppingCart cart = (AtyShoppingCart) next(category);
        View screen = cart.getWindow().getDecorView();
        // Two pieces of 1150 and one of 1169 total 7.99.
        assertEquals("合计:￥7.99", text(screen, R.id.txtViewPrice));
        assertEquals("去结算(3)", text(screen, R.id.balanceBtn));
        // Raising row 0 makes 1150 three; reducing row 1, already at 1, leaves it at 1, so the
        // total rises by one 1150 piece: 9.99 - 7.99 = 2.00 each, and 1169 costs 7.99 - 4.00 =
        // 3.99.
        row(cart, R.id.cartRecyclerView, 0).findViewById(R.id.raiseNumBtn).performClick();
        row(cart, R.id.cartRecyclerView, 1).findViewById(R.id.reduceNumBtn).performClick();
        assertEquals("1", text(row(cart, R.id.cartRecyclerView, 1), R.id.numInput));
        assertEquals(3, inCart(1150));
        assertEquals("合计:￥9.99", text(screen, R.id.txtViewPrice));
        // Unchoosing row 1 drops its 3.99 from 9.99, leaving 3 × 2.00 = 6.0; the settle button
        // counts the 3 chosen pieces.
        row(cart, R.id.cartRecyclerView, 1).findViewById(R.id.select_cb).performClick();
        assertEquals("合计:￥6.0", text(screen, R.id.txtViewPrice));
        assertEquals("去结算(3)", text(screen, R.id.balanceBtn));

        // The edit item switches the cart to delete mode; confirming the dialog removes only the
        // chosen goods, 1150, so 1169 is the one row left.
        shadowOf(cart).clickMenuItem(R.id.cart_edit);
        click(cart, R.id.deleteBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.getWindow().getDecorView();
        assertTrue(findByText(box, "确定要删除选中的商品？").isShown());
        findByText(box, "确定").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, inCart(1150));
        assertEquals(1, inCart(1169));
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).getAdapter().getItemCount());
        // the unchosen row left in the first place is chosen by a tap
        row(cart, R.id.cartRecyclerView, 0).findViewById(R.id.select_cb).performClick();
        idle(60);
        assertTrue(((CheckBox) row(cart, R.id.cartRecyclerView, 0).findViewById(R.id.select_cb)).isChecked());
        // The tap is also written to the cart table's isChoose flag.
        assertTrue(master.dbCoreData.getShoppingCartGoodsById(1169).getIsChoose());
    }

    @Test
    public void cartFragmentBackSelectAndDelete() throws Exception {
        // The category screen only fills the cart with the same three pieces.
        categoryWithThreeInCart();
        // A bare AppCompatActivity hosts the fragment in its content view; commitNow creates the
        // fragment's view before the lookups below.
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        CartFragment_back fragment = new CartFragment_back();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View screen = host.getWindow().getDecorView();
        assertEquals("合计:￥7.99", text(screen, R.id.txtViewPrice));
        // Unchoosing row 0 removes 1150's 2 × 2.00, leaving 1169's 3.99 and one chosen piece.
        row(host, R.id.cartRecyclerView, 0).findViewById(R.id.select_cb).performClick();
        assertEquals("合计:￥3.99", text(screen, R.id.txtViewPrice));
        assertEquals("去结算(1)", text(screen, R.id.balanceBtn));
        click(host, R.id.deleteBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the chosen goods removes 1169, leaving 1150's two pieces.
        idle(60);
        assertEquals(2, inCart(1150));
        assertEquals(0, inCart(1169));
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.cartRecyclerView)).getAdapter().getItemCount());

        // its view made again shows each row once
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detach and attach tear down and rebuild the fragment's view, so the count checks that
        // the rebuilt list holds the one row once.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.cartRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void networkRetryOpensMain() throws Exception {
        AtyNetWork aty = start(AtyNetWork.class, new Intent());
        ConnectivityManager cm = (ConnectivityManager) aty.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the retry shows the network toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(aty, R.id.net_again);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aty).peekNextStartedActivity());
        // With the network restored, the retry finishes this screen and starts the main screen.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(aty, R.id.net_again);
        assertTrue(aty.isFinishing());
        assertTrue(next(aty) instanceof AtyMain);
    }

    @Test
    public void myAddressSwipeMenuAndUpdateForm() throws Exception {
        AtyMyAddress list = start(AtyMyAddress.class, new Intent());
        View address = row(list, R.id.mMenuRecyclerView, 0);
        assertEquals("古古惑惑", text(address, R.id.my_address));
        assertTrue(findByText(address, "默认").isShown());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart is a tap rather than a swipe; the toast
        // carries the row's position 0.
        address.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        address.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(60);
        assertEquals("我是第0条。", ShadowToast.getTextOfLatestToast());

        // The row's right button opens the update form with that row's ShoppingAddress, whose id
        // is 363.
        address.findViewById(R.id.right_imgbtn).performClick();
        AtyMyAddressUpdate form = (AtyMyAddressUpdate) next(list);
        assertEquals("363", ((ShoppingAddress) form.getIntent().getSerializableExtra("shoppingAddress")).getId());
        // Each step holds name, phone, address and the toast that save should show: an empty name,
        // then an empty phone, then a phone of 11 digits that the form rejects, then an address of
        // a single space, which counts as empty.
        String[][] steps = {{"", "", "", "请输入联系人姓名"}, {"王五", "", "", "请输入收货人电话号码"},
                {"王五", "12345678901", "示例路2号", "请输入正确的手机号！"}, {"王五", "13912345678", " ", "请输入收货地址"}};
        for (String[] step : steps) {
            type(form, R.id.edit_name, step[0]);
            type(form, R.id.edit_phone, step[1]);
            type(form, R.id.et_address, step[2]);
            click(form, R.id.bottom_btn_save);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }

        // The delete entry of the row's menu removes the address, leaving the list empty.
        findByText(address, "删除").performClick();
        idle(60);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.mMenuRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void apkDownloadFetchesTheAppUrlAndInstalls() throws Exception {
        // ISO-8859-1 maps each char to one byte, so the string read back at the end compares equal
        // to the uploaded bytes; upload returns the URL that serves them.
        String apk = "PK\3\4 the shop's apk", url = upload("app.apk", apk.getBytes("ISO-8859-1"));
        server.setConfig("appUrl", url);
        try {
            startToLogin(); // the app's start stores config/queryConfig, appUrl included
            // The download screen is started only once the stored init config holds this URL.
            waitFor(() -> url.equals(master.dbCoreData.getInitConfig().getAppUrl()));
            AtyApkDownload aty = start(AtyApkDownload.class, new Intent());
            waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
            Intent install = shadowOf(aty).getNextStartedActivity();
            // The screen downloads the file and starts an intent with the package-archive type;
            // reading its data URI gives back the uploaded bytes.
            assertEquals("application/vnd.android.package-archive", install.getType());
            InputStream in = aty.getContentResolver().openInputStream(install.getData());
            // The "\\A" delimiter makes next() return the whole stream as one token.
            assertEquals(apk, new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next());
            assertTrue(aty.isFinishing());
        } finally {
            // Resetting in finally gives later tests an empty appUrl even if an assertion failed.
            server.setConfig("appUrl", "");
        }
    }
}
