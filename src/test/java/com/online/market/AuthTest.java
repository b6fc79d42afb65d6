/*
 * Covers sign-in, registration with an SMS code, password reset, token refresh at start, and a
 * login that is no longer valid, all through the real activities against the MarketServer started
 * by the base class. SMS codes are always read from server.smsCode, never assumed. The helpers
 * read the message of the alert showing now, fill the code view, run out the resend countdown, and
 * attempt a login that yields the next activity, or null once the error prompt shows.
 */
package com.online.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.market.common.constants.DataSp;
import com.online.market.ui.AtyForgetPwdCode;
import com.online.market.ui.AtyForgetPwdReset;
import com.online.market.ui.AtyLogin;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyRegister;
import com.online.market.ui.AtyRegisterCode;
import com.online.market.ui.AtyWelCome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestBase {

    /** The message of the prompt dialog showing now, or null. */
    private static String shown() {
        // The latest alert may already be dismissed, so only a showing dialog counts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * The first child of code_view is taken as the EditText that receives the whole code.
     */
    private static void typeCode(Activity activity, String code) {
        ((EditText) ((ViewGroup) activity.findViewById(R.id.code_view)).getChildAt(0)).setText(code);
    }

    /** Lets the 60 s countdown run out, then taps "重新发送". */
    private static void resend(Activity activity) {
        // Advances Robolectric's clock 61 s, one past the countdown, so the resend text becomes
        // active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        clickText(activity, "重新发送");
    }

    private static Activity login(AtyLogin login, String mobile, String password) {
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        // Waits for either outcome: a started activity, or the prompt that is shown for both a
        // wrong password and an unknown mobile.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || "用户名或密码错误".equals(shown()));
        // peek leaves the intent in place so next() can consume and build it.
        return shadowOf(login).peekNextStartedActivity() == null ? null : next(login);
    }

    @Test
    public void signInStoresTheLoginAndRefusesAWrongPassword() throws Exception {
        String mobile = newMobile();
        account(mobile, "secret1");
        AtyLogin login = startToLogin();
        assertNull(login(login, mobile, "wrong12"));
        // A number that was never registered is refused the same way as a wrong password.
        assertNull(login(login, newMobile(), "secret1"));
        assertFalse(login.isFinishing());
        assertTrue(login(login, mobile, "secret1") instanceof AtyMain);
        DataSp sp = DataSp.getInstance(login);
        assertTrue(sp.isLogin(false));
        // The stored token is 32 characters long, and the expiry must lie in the future.
        assertEquals(32, sp.getToken().length());
        assertEquals(mobile, sp.getUsername());
        assertEquals("secret1", sp.getPassword());
        assertTrue(sp.getExpireTime() > System.currentTimeMillis() && sp.getRefreshTime() > 0);
        // The user row is saved in the local database as well as in the preferences.
        assertEquals(mobile, Master.getInstance().dbCoreData.getUser().getMobile());
    }

    @Test
    public void registerWithTheSentCodeThenSignIn() throws Exception {
        String mobile = newMobile();
        AtyLogin login = startToLogin();
        click(login, R.id.register);
        Activity register = next(login);
        assertTrue(register instanceof AtyRegister);
        type(register, R.id.phone, mobile);
        type(register, R.id.password, "secret2");
        click(register, R.id.regBtn);
        Activity code = next(register);
        assertTrue(code instanceof AtyRegisterCode);
        String first = server.smsCode(mobile);
        // Types a code that is sure to differ from the one sent: "1111" if the sent code is
        // "0000", otherwise "0000".
        typeCode(code, first.equals("0000") ? "1111" : "0000");
        click(code, R.id.sure_btn);
        waitFor(() -> "验证码错误".equals(shown()));
        // Resending issues a new code, so the code is read from the server only afterwards.
        resend(code);
        waitFor(() -> "验证码已发送".equals(shown()));
        typeCode(code, server.smsCode(mobile));
        click(code, R.id.sure_btn);
        // A successful registration leads back to a login screen, where the new password works.
        AtyLogin again = (AtyLogin) next(code);
        assertTrue(login(again, mobile, "secret2") instanceof AtyMain);
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = newMobile();
        account(mobile, "secret1");
        AtyLogin login = startToLogin();
        click(login, R.id.forget_pwd);
        Activity forget = next(login);
        type(forget, R.id.phone, mobile);
        click(forget, R.id.regBtn);
        Activity code = next(forget);
        assertTrue(code instanceof AtyForgetPwdCode);
        resend(code);
        waitFor(() -> "验证码已发送".equals(shown()));
        typeCode(code, server.smsCode(mobile));
        click(code, R.id.sure_btn);
        Activity reset = next(code);
        assertTrue(reset instanceof AtyForgetPwdReset);
        // On the reset screen the phone field holds the new password and the password field its
        // repeat; differing values set an error on the second field and stay on the screen.
        type(reset, R.id.phone, "secret9");
        type(reset, R.id.password, "secret8");
        click(reset, R.id.regBtn);
        assertEquals("两次密码不一致", String.valueOf(((EditText) reset.findViewById(R.id.password)).getError()));
        type(reset, R.id.password, "secret9");
        click(reset, R.id.regBtn);
        AtyLogin again = (AtyLogin) next(reset);
        assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
        // After the reset, the old password is refused.
        assertNull(login(again, mobile, "secret1"));
        assertTrue(login(again, mobile, "secret9") instanceof AtyMain);
    }

    @Test
    public void startRefreshesATokenNearExpiryAndSavesTheConfig() throws Exception {
        signIn();
        DataSp sp = DataSp.getInstance(Master.getInstance());
        String old = sp.getToken(), note = "更新说明" + System.nanoTime();
        // An expiry one minute away must make the next start refresh the token.
        sp.setExpireTime(System.currentTimeMillis() + 60000);
        // The note is unique per run through nanoTime, so seeing it in the stored config proves a
        // new fetch.
        server.setConfig("updateContent", note);
        try {
            assertTrue(next(Robolectric.buildActivity(AtyWelCome.class).setup().get()) instanceof AtyMain);
            // Both the new token and the saved config arrive asynchronously, so the test waits for
            // both together.
            waitFor(() -> !sp.getToken().equals(old) && note.equals(Master.getInstance().dbCoreData.getInitConfig().getUpdateContent()));
        } finally {
            // Clears the note even when the test fails, so later tests see the default config.
            server.setConfig("updateContent", "");
        }
        assertEquals(32, sp.getToken().length());
        // The refreshed expiry lies further ahead than now plus the refresh window.
        assertTrue(sp.getExpireTime() > System.currentTimeMillis() + sp.getRefreshTime());
    }

    @Test
    public void anExpiredLoginReturnsToTheLoginScreen() throws Exception {
        AtyMain main = signIn();
        String mobile = DataSp.getInstance(main).getUsername();
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        // Changes the account's password directly on the server with an SMS code, outside the app,
        // so the app's stored login goes stale.
        post("auth/validCode", null, body);
        body.put("type", 1);
        body.put("content", "secret3");
        body.put("code", server.smsCode(mobile));
        assertEquals(0, post("user/update", null, body).getIntValue("errno"));
        click(main, R.id.collect_ll);
        Activity collect = next(main);
        // The next screen reached from the collect_ll screen is the login screen, with the expiry
        // toast shown.
        assertTrue(next(collect) instanceof AtyLogin);
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Both open screens are finished, not merely covered by the login screen.
        assertTrue(main.isFinishing() && collect.isFinishing());
        DataSp sp = DataSp.getInstance(main);
        assertFalse(sp.isLogin(true));
        // Concatenating token, username and password gives an empty string only when all three are
        // cleared.
        assertEquals("", sp.getToken() + sp.getUsername() + sp.getPassword());
        // The local user row no longer has an id.
        assertNull(Master.getInstance().dbCoreData.getUser().getId());
    }
}
