/*
 * Drives the me tab's screens for a signed-in user and checks each change where it shows: on the
 * screens, in the locally stored User, and on the server, through a fresh auth/login or the
 * server's recorded feedback. Helpers open a tab row (me), answer dialogs (dialogText, confirm),
 * return a generated PNG as a camera or gallery result (pickPhoto), type the SMS code the server
 * issued (code) and try a sign-in (signsIn). The password and mobile tests end by signing in, so a
 * change counts only when the login screen accepts the new values and refuses the old ones. Tests
 * that change versionCode or appUrl put them back in finally.
 */
package com.online.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.online.market.common.constants.DataSp;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.User;
import com.online.market.ui.ApkDownActivity;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyLogin;
import com.online.market.ui.AtyMain;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    private static User stored() {
        return Master.getInstance().dbCoreData.getUser();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The width of the picture that the avatar view shows, 0 when it shows none. */
    private static float shownWidth(Activity activity) throws Exception {
        // The image loader's CircleDrawable keeps the bitmap's bounds in the private mBitmapRect,
        // so its width tells which picture is shown: 64 before any upload, 40 after a 40 px
        // upload; any other drawable reads 0.
        Object shown = ((ImageView) activity.findViewById(R.id.head_img)).getDrawable();
        Field rect = CircleBitmapDisplayer.CircleDrawable.class.getDeclaredField("mBitmapRect");
        rect.setAccessible(true);
        return shown instanceof CircleBitmapDisplayer.CircleDrawable ? ((RectF) rect.get(shown)).width() : 0;
    }

    /** Opens a row of the me tab: its screen. */
    private static Activity me(AtyMain main, int row) {
        click(main, R.id.navigation_me);
        click(main, row);
        return next(main);
    }

    private static void dialogText(String text) {
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Idling the main looper lets work posted by the click run before the caller checks the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A new PNG of the given width, by camera or from the gallery, through the screen's photo sheet. */
    private static void pickPhoto(Activity activity, int button, int width, boolean camera) throws Exception {
        click(activity, button);
        dialogText(camera ? "拍照" : "从手机相册选择");
        // The picture is width × 20 px, so each picked photo can be told apart by its width.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, pick.getAction());
        // the camera writes to the cache file that its output URI names
        File file = camera ? new File(activity.getCacheDir(), ((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment())
                : File.createTempFile("pick", ".png");
        // For the camera the PNG goes to the cache file named by the last segment of the
        // EXTRA_OUTPUT URI; for the gallery, to a temp file; both results carry the file URI as
        // data.
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static JSONObject login(String mobile, String password) throws Exception {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("password", password);
        // A fresh login returns the user as the server stores it, so the tests compare avatar and
        // nickname with it.
        return post("auth/login", null, body);
    }

    /** Taps the positive button of the latest (AppCompat) alert. */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The code screen: the SMS code typed, then its button. */
    private static Activity code(Activity codeScreen, String mobile) {
        // The code screen must show the mobile the code was sent to; the code view's first child
        // gets the code the test server issued for that mobile.
        assertEquals(mobile, text(codeScreen, R.id.inputCode_phone));
        ((EditText) ((ViewGroup) codeScreen.findViewById(R.id.code_view)).getChildAt(0)).setText(server.smsCode(mobile));
        click(codeScreen, R.id.sure_btn);
        return codeScreen;
    }

    @Test
    public void profileShowsTheUserChangesTheAvatarAndLogsOut() throws Exception {
        AtyMain main = signIn();
        String mobile = stored().getMobile();
        Activity info = me(main, R.id.head_rl_btn);
        // The default nickname is "用户" plus the mobile from index 7, e.g. 13912345678 gives
        // "用户5678".
        assertEquals("用户" + mobile.substring(7), text(info, R.id.nickname));
        assertEquals("用户" + mobile.substring(7), text(main, R.id.nickname));

        waitFor(() -> shownWidth(info) == 64 && shownWidth(main) == 64);
        pickPhoto(info, R.id.head_rl_btn, 40, false);
        // The stored avatar becomes a server /files/ URL, and a fresh login returns that same URL.
        waitFor(() -> stored().getAvatar().contains("/files/"));
        String url = stored().getAvatar();
        assertEquals(url, login(mobile, "secret1").getJSONObject("data").getJSONObject("user").getString("avatar"));
        // Both the profile screen and the main screen now show the 40 px picture.
        waitFor(() -> shownWidth(info) == 40 && shownWidth(main) == 40);

        click(info, R.id.exit_btn);
        // Once the logout dialog is confirmed, the login flag, token and stored mobile are cleared
        // and the login screen opens.
        confirm();
        assertTrue(next(info) instanceof AtyLogin);
        assertFalse(DataSp.getInstance(info).isLogin(false));
        assertEquals("", DataSp.getInstance(info).getToken());
        assertNull(stored().getMobile());
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() throws Exception {
        AtyMain main = signIn();
        Activity info = me(main, R.id.head_rl_btn);
        click(info, R.id.nickname_rl_btn);
        Activity edit = next(info);
        type(edit, R.id.key_ed, "小林");
        shadowOf(edit).clickMenuItem(R.id.commit);
        // The commit menu item saves the nickname; the profile screen, the main screen and the
        // server then all show it.
        waitFor(edit::isFinishing);
        assertEquals("小林", stored().getNickname());
        assertEquals("小林", text(info, R.id.nickname));
        assertEquals("小林", text(main, R.id.nickname));
        assertEquals("小林", login(stored().getMobile(), "secret1").getJSONObject("data").getJSONObject("user").getString("nickname"));
    }

    /** Types the account into the login screen and taps login: true when the main screen opens. */
    private static boolean signsIn(Activity login, String mobile, String password) {
        // Emptying the queue means the peek below sees only what this tap started.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // forgets what earlier screens started (AtyMain's permission request)
        }
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        // The wait ends on either a started screen or the wrong-credentials alert; the result is
        // true only when the started screen is AtyMain.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || "用户名或密码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return shadowOf(login).peekNextStartedActivity() != null && next(login) instanceof AtyMain;
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        AtyMain main = signIn();
        String mobile = stored().getMobile();
        Activity info = me(main, R.id.head_rl_btn);
        click(info, R.id.modify_pwd_rl_btn);
        Activity ask = next(info);
        type(ask, R.id.phone, mobile);
        click(ask, R.id.regBtn);
        // The reset path runs from the mobile entry through the code screen to the reset screen.
        Activity reset = next(code(next(ask), mobile));
        // On the reset screen the phone field holds the confirmation and the password field the
        // new password; a mismatch puts an error on the password field.
        type(reset, R.id.phone, "newpass2");
        type(reset, R.id.password, "newpass1");
        click(reset, R.id.regBtn);
        assertEquals("两次密码不一致", String.valueOf(((EditText) reset.findViewById(R.id.password)).getError()));
        type(reset, R.id.phone, "newpass1");
        click(reset, R.id.regBtn);
        Activity login = next(reset);
        // After the reset only the new password signs in.
        assertFalse(signsIn(login, mobile, "secret1"));
        assertTrue(signsIn(login, mobile, "newpass1"));
    }

    @Test
    public void changedMobileIsTheOneThatSignsIn() throws Exception {
        AtyMain main = signIn();
        String old = stored().getMobile(), mobile = newMobile();
        Activity check = me(main, R.id.mobile_ll);
        // The check screen takes the old mobile and password before the new mobile can be entered.
        type(check, R.id.phone, old);
        type(check, R.id.password, "secret1");
        click(check, R.id.regBtn);
        Activity ask = next(check);
        type(ask, R.id.phone, old);
        click(ask, R.id.regBtn);
        // A new mobile equal to the old one is refused with an error on the phone field.
        assertEquals("新手机号不能与原手机号相同", String.valueOf(((EditText) ask.findViewById(R.id.phone)).getError()));
        type(ask, R.id.phone, mobile);
        click(ask, R.id.regBtn);
        Activity codeScreen = code(next(ask), mobile);
        confirm();
        // After the code and the confirm dialog, the login screen accepts only the new mobile with
        // the unchanged password.
        Activity login = next(codeScreen);
        assertFalse(signsIn(login, old, "secret1"));
        assertTrue(signsIn(login, mobile, "secret1"));
    }

    @Test
    public void favouritesAndFootprintsPageAndOpenTheirGoods() throws Exception {
        AtyMain main = signIn();
        String token = DataSp.getInstance(main).getToken();
        // For ids 101 to 112 the same body serves both calls: type 0 with valueId adds a
        // favourite, id records a footprint; 12 items fill a page of 10 and a second page of 2.
        for (int id = 101; id <= 112; id++) {
            JSONObject body = new JSONObject();
            body.put("type", 0);
            body.put("valueId", id);
            body.put("id", id);
            post("collect/addOrDelete", token, body);
            post("goods/detail", token, body);
        }
        for (int row : new int[]{R.id.collect_ll, R.id.foot_ll}) {
            Activity list = me(main, row);
            RecyclerView goods = list.findViewById(R.id.collectRecyclerView);
            // Both rows open screens with the same list and refresh views, so one set of checks
            // covers both.
            waitFor(() -> goods.getAdapter().getItemCount() == 10);
            SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            waitFor(() -> goods.getAdapter().getItemCount() == 12);
            // Resetting toasts keeps an older toast from ending the wait below.
            ShadowToast.reset();
            // A third load finds nothing more: the toast shows and the count stays 12.
            refresh.autoLoadMore();
            waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(12, goods.getAdapter().getItemCount());
            goods.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity detail = next(list);
            assertTrue(detail instanceof AtyGoodsDetailPage);
            // The first row is the last item added, goods 112.
            assertEquals(112, detail.getIntent().getIntExtra("id", 0));
            waitFor(() -> findByText(detail.getWindow().getDecorView(), "星辰手机 Classic") != null);
            // the collect broadcast (as an un-collect sends it) reloads the list from its first page
            MsgHelper.broadcastCollect(detail);
            waitFor(() -> goods.getAdapter().getItemCount() == 10);
            refresh.autoLoadMore();
            waitFor(() -> goods.getAdapter().getItemCount() == 12);
        }
    }

    @Test
    public void feedbackWithTypeTextMobileAndPhotosIsStored() throws Exception {
        AtyMain main = signIn();
        String mobile = stored().getMobile();
        Activity suggest = me(main, R.id.suggest_ll);
        click(suggest, R.id.suggest_type_rl_btn);
        // Confirming right away picks the entry the wheel opens on; list position 2 then gives the
        // second type.
        dialogText("确定"); // the entry the wheel opens on
        assertEquals("商品相关", text(suggest, R.id.suggest_type));
        click(suggest, R.id.suggest_type_rl_btn);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.loopView)).performItemClick(null, 2, 2);
        dialogText("确定");
        assertEquals("优化建议", text(suggest, R.id.suggest_type));
        type(suggest, R.id.mobile_ed, mobile);
        // Committing without text shows the prompt toast.
        click(suggest, R.id.commit_btn);
        assertEquals("期待您的反馈", ShadowToast.getTextOfLatestToast());
        ViewGroup photos = suggest.findViewById(R.id.photo_ll);
        for (int i = 1; i <= 5; i++) {
            // The first photo comes from the camera and the next four from the gallery, widths 10
            // to 50; count is a copy because the lambda needs an effectively final variable.
            pickPhoto(suggest, R.id.add_photo_btn, 10 * i, i == 1);
            int count = i;
            waitFor(() -> photos.getChildCount() == count);
        }
        // A sixth tap is refused with the five-picture toast.
        click(suggest, R.id.add_photo_btn);
        assertEquals("最多支持5张图片上传", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.suggest_ed, "希望增加夜间模式");
        click(suggest, R.id.commit_btn);
        waitFor(suggest::isFinishing);
        List<JSONObject> all = server.feedback();
        // The last recorded feedback is the one just sent, carrying all five picture URLs.
        JSONObject sent = all.get(all.size() - 1);
        assertEquals(mobile, sent.getString("mobile"));
        assertEquals("优化建议", sent.getString("feedType"));
        assertEquals("希望增加夜间模式", sent.getString("content"));
        assertEquals(5, sent.getJSONArray("picUrls").size());
    }

    @Test
    public void versionShowsTheAppNameAndVersionAndItsCheckOffersANewerOne() throws Exception {
        Activity version = me(signIn(), R.id.versionCheck_ll);
        // The version screen shows the app name and version 1.0, and its check against server
        // version 1 reports up to date.
        assertEquals("Market 1.0", text(version, R.id.version_code));
        click(version, R.id.check_btn);
        waitFor(() -> findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已是最新版本") != null);
        byte[] apk = "PK\3\4 version 2".getBytes("ISO-8859-1");
        // Version 2 with a URL makes the check offer the upgrade; its positive button opens the
        // download screen.
        server.setConfig("versionCode", 2);
        server.setConfig("appUrl", upload("app.apk", apk));
        try {
            click(version, R.id.check_btn);
            waitFor(() -> "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ApkDownActivity down = (ApkDownActivity) next(version);
            // Once the install intent has been started, the file at the download path holds the
            // uploaded bytes.
            MainTest.nextStarted(down);
            assertArrayEquals(apk, Files.readAllBytes(new File(down.path).toPath()));
        } finally {
            server.setConfig("versionCode", 1);
            server.setConfig("appUrl", "");
        }
    }
}
