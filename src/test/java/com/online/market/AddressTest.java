/*
 * Drives the address manager from start to finish: it signs in a new account, adds two addresses
 * while checking the validation toasts, edits the second one's detail and default flag, then
 * deletes the first through its menu and confirm dialog. The rows helper renders every shown row
 * as one string, so a whole list state can be checked in a single assertion. Region text is set
 * only through the picker dialog, which the pick helper drives.
 */
package com.online.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.online.market.common.entity.Address;
import com.online.market.ui.AtyAddressManager;
import com.online.market.ui.AtyEditAddress;
import com.online.market.ui.AtyMain;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * rows() reads only the RecyclerView's attached children, so a very tall screen keeps every
 * address row laid out and counted.
 */
@Config(qualifiers = "h2000dp")
public class AddressTest extends AppTestBase {

    @Test
    public void addEditAndDeleteAddresses() throws Exception {
        AtyMain main = signIn();
        click(main, R.id.navigation_me);
        click(main, R.id.address_ll);
        AtyAddressManager manager = (AtyAddressManager) next(main);
        // A fresh account has no addresses, so the empty-state view must appear before adding.
        waitFor(() -> manager.findViewById(R.id.not_address_ll).isShown());

        AtyEditAddress edit = add(manager);
        type(edit, R.id.edit_name, "张三");
        // A ten-digit mobile is refused with a toast, and the save does not leave the editor.
        type(edit, R.id.edit_mobile, "1380013800");
        type(edit, R.id.edit_detail_address, "科技园1号");
        click(edit, R.id.save_btn);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_mobile, "13800138000");
        // The picker lists come from raw/market.db through RegionDao.
        pick(edit, 0, 1, 2);
        // Picking rows 0, 1 and 2 yields the three region names, joined with two spaces each.
        assertEquals("广东省  深圳市  南山区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        click(edit, R.id.save_btn);
        waitFor(edit::isFinishing);
        // Saving finishes the editor first; the manager's list then reloads with the new row.
        waitFor(() -> rows(manager).size() == 1);

        // The second one is not made default: the first stays the one checkout takes.
        edit = add(manager);
        // With every field empty, the name is the first thing checked.
        click(edit, R.id.save_btn);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_name, "李四");
        type(edit, R.id.edit_mobile, "13900139000");
        type(edit, R.id.edit_detail_address, "文三路2号");
        pick(edit, 1, 0, 1);
        click(edit, R.id.default_checkbox);
        click(edit, R.id.save_btn);
        waitFor(() -> rows(manager).size() == 2);
        // Each entry is "name mobile regions+detail", with " 默认" only on the row whose default
        // marker is shown.
        assertEquals("[张三 13800138000 广东省深圳市南山区科技园1号 默认, 李四 13900139000 浙江省杭州市西湖区文三路2号]", rows(manager).toString());
        // The locally stored default is still the first address.
        assertEquals("张三", Master.getInstance().dbCoreData.getAddress(true).getName());

        // An edit of the detail only keeps the regions, on the server and in the stored copy checkout reads.
        manager.<RecyclerView>findViewById(R.id.addressRecyclerView).getChildAt(1).findViewById(R.id.item_rl).performClick();
        AtyEditAddress change = (AtyEditAddress) next(manager);
        type(change, R.id.edit_detail_address, "文三路8号");
        click(change, R.id.default_checkbox);
        click(change, R.id.save_btn);
        waitFor(change::isFinishing);
        Address stored = Master.getInstance().dbCoreData.getAddress(true);
        // The stored copy's four parts, concatenated, must match the new detail with the unchanged
        // regions.
        assertEquals("浙江省杭州市西湖区文三路8号", stored.getProvince() + stored.getCity() + stored.getCounty() + stored.getAddressDetail());
        // After the edit, the default marker has moved to the second row.
        waitFor(() -> rows(manager).toString().equals("[张三 13800138000 广东省深圳市南山区科技园1号, 李四 13900139000 浙江省杭州市西湖区文三路8号 默认]"));

        manager.<RecyclerView>findViewById(R.id.addressRecyclerView).getChildAt(0).findViewById(R.id.item_rl).performClick();
        AtyEditAddress delete = (AtyEditAddress) next(manager);
        // Row 0 is the first address; deletion goes through the editor's menu item, then the
        // dialog's positive button.
        shadowOf(delete).clickMenuItem(R.id.delete_address_btn);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(manager).size() == 1);
        assertEquals("[李四 13900139000 浙江省杭州市西湖区文三路8号 默认]", rows(manager).toString());
    }

    /**
     * Taps the manager's add menu item and builds the editor it started.
     */
    private AtyEditAddress add(AtyAddressManager manager) {
        shadowOf(manager).clickMenuItem(R.id.add_address_btn);
        return (AtyEditAddress) next(manager);
    }

    /** Opens the region picker and taps the given row in each of its three lists, then 确定. */
    private void pick(AtyEditAddress edit, int... rows) {
        // Tapping area_ll shows the region dialog, which getLatestAlertDialog then returns.
        click(edit, R.id.area_ll);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> lists = new ArrayList<>();
        // ListViews are gathered depth-first from the dialog's window, and the first three are
        // taken as the three lists in order.
        collect(dialog.getWindow().getDecorView(), ListView.class, lists);
        for (int i = 0; i < 3; i++) {
            // The row is passed as both position and id; rows must hold at least three values.
            lists.get(i).performItemClick(null, rows[i], rows[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirm button finishes before the caller
        // reads the fields.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Each shown address row as "name tel address default?". */
    private static List<String> rows(AtyAddressManager manager) {
        RecyclerView list = manager.findViewById(R.id.addressRecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Default rows get the " 默认" suffix only when default_tv is actually shown.
            out.add(text(row, R.id.name) + " " + text(row, R.id.mobile) + " " + text(row, R.id.address_tv)
                    + (row.findViewById(R.id.default_tv).isShown() ? " 默认" : ""));
        }
        return out;
    }

    private static String text(View root, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree in pre-order, adding the root itself when it matches and then each
     * descendant in child order.
     */
    private static <T> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }
}
