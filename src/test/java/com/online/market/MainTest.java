/*
 * Checks the main screen after sign-in: its bottom bar and pager stay in step, it asks for four
 * permissions and names the denied ones in a toast, and its upgrade check, run on a HandlerThread
 * after a 3 s delay, shows an upgrade dialog when the server's versionCode is newer but not when
 * no config was fetched or the version is equal. upgradeCheck advances the main looper and the
 * worker in a fixed order; nextStarted and upgradeDialog then read what the check produced. Tests
 * that change the server config set versionCode 1 and an empty appUrl again in finally.
 */
package com.online.market;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.online.market.ui.ApkDownActivity;
import com.online.market.ui.AtyLogin;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyWelCome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {

    /** Lets the 3 s pass after the start, runs the screen's worker thread and then the UI thread, where the check shows its dialog; returns the worker's looper. */
    private static Looper upgradeCheck(AtyMain main) throws Exception {
        // The worker thread is a private field, so it is read by reflection.
        java.lang.reflect.Field thread = AtyMain.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        Looper worker = ((HandlerThread) thread.get(main)).getLooper();
        // Order matters: skipping the first idle would leave the delayed work unrun, and skipping
        // the last would leave the worker's result not yet shown on the UI thread when the caller
        // looks for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return worker;
    }

    /** The next intent started, passing over the permission requests (Android shows those itself). */
    static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Pops started intents and drops the permission requests; for a queue of [permission
            // request, ApkDownActivity] it returns the ApkDownActivity intent, and on an empty
            // queue the wait tries again.
            do {
                next[0] = shadowOf(from).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        return next[0];
    }

    private static AlertDialog upgradeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list can hold dialogs no longer showing, so only a showing one with
            // the upgrade title counts; null means no upgrade dialog.
            if (d.isShowing() && "发现新版本".contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void tabsFollowBarAndSwipesPermissionsAsked() throws Exception {
        AtyMain main = signIn();
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bar = main.findViewById(R.id.navigation);
        // Cart is page 2 and me is page 3; moving the pager to page 1 checks bar item 1 and
        // unchecks item 3, so the link runs both ways.
        bar.findViewById(R.id.navigation_cart).performClick();
        assertEquals(2, pager.getCurrentItem());
        bar.findViewById(R.id.navigation_me).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertFalse(bar.getMenu().getItem(3).isChecked());
        // empty cart: no badge
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_count).getVisibility());

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // In the grant results 0 means granted and -1 denied; with the two storage permissions
        // denied, the toast lists exactly those two in brackets.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, -1, -1});
        assertEquals("[" + Manifest.permission.READ_EXTERNAL_STORAGE + ", " + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]权限拒绝,会影响相关功能使用",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionShowsUpgradeThatDownloadsAndOffersInstall() throws Exception {
        byte[] apk = "PK\3\4 the shop's apk".getBytes("ISO-8859-1");
        // 99 is above the app's version 1, which the equal-version test below relies on.
        server.setConfig("versionCode", 99);
        server.setConfig("appUrl", upload("app.apk", apk));
        try {
            AtyMain main = signIn();
            Looper worker = upgradeCheck(main);
            AlertDialog dialog = upgradeDialog();
            assertNotNull(dialog);
            assertEquals("有新版本可以更新，是否现在下载？", shadowOf(dialog).getMessage().toString());
            worker.quit(); // as the screen's onDestroy does; the dialog does not rest on that thread
            // The positive button leads to the download screen, found past the permission
            // requests.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent open = nextStarted(main);
            assertEquals(ApkDownActivity.class.getName(), open.getComponent().getClassName());
            // Built with that intent, the download screen saves the file at its path, fills the
            // progress bar to 100, starts the install intent and finishes.
            ApkDownActivity down = Robolectric.buildActivity(ApkDownActivity.class, open).setup().get();
            Intent install = nextStarted(down);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(Paths.get(down.path)));
            assertEquals(100, ((ProgressBar) down.findViewById(R.id.progressBar)).getProgress());
            assertTrue(down.isFinishing());
        } finally {
            server.setConfig("versionCode", 1);
            server.setConfig("appUrl", "");
        }
    }

    @Test
    public void firstStartWithoutConfigAndEqualVersionShowNoUpgrade() throws Exception {
        // first start: guide, login, main; the config is not fetched on this path
        String mobile = newMobile();
        account(mobile, "secret1");
        // The guide's third page holds the enter button, which leads to login.
        Activity nav = next(Robolectric.buildActivity(AtyWelCome.class).setup().get());
        ((ViewPager) nav.findViewById(R.id.viewpager)).setCurrentItem(2);
        clickText(nav, "进入");
        AtyLogin login = (AtyLogin) next(nav);
        type(login, R.id.phone, mobile);
        type(login, R.id.password, "secret1");
        click(login, R.id.loginBtn);
        AtyMain main = (AtyMain) next(login);
        // On this path the stored versionCode stays null, and the check shows no dialog.
        assertNull(Master.getInstance().dbCoreData.getInitConfig().getVersionCode());
        upgradeCheck(main);
        assertNull(upgradeDialog());

        // a later start fetches the config: the same version with a download address
        server.setConfig("appUrl", upload("app.apk", new byte[]{'P', 'K'}));
        try {
            // This time the welcome screen leads straight to main and stores versionCode 1, equal
            // to the app's, so no dialog shows even with a download URL.
            main = (AtyMain) next(Robolectric.buildActivity(AtyWelCome.class).setup().get());
            assertEquals(1, (int) Master.getInstance().dbCoreData.getInitConfig().getVersionCode());
            upgradeCheck(main);
            assertNull(upgradeDialog());
        } finally {
            server.setConfig("appUrl", "");
        }
    }
}
