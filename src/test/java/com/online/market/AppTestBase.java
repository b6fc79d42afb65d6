package com.online.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.online.market.common.constants.DataSp;
import com.online.market.ui.AtyLogin;
import com.online.market.ui.AtyMain;
import com.online.market.ui.AtyWelCome;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.MarketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What every app test shares: the stand-in server, the backend setting, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static MarketServer server;

    @BeforeClass
    public static void startServer() {
        // A device always has the app's data folder; db/ImportDB writes below it by its fixed path.
        new File("/data/data/com.online.market").mkdirs();
        server = MarketServer.start();
        System.setProperty("market.api", server.baseUrl());
    }

    /** The app's singletons outlive Robolectric's per-test application; a device starts each run without them. */
    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DataSp.class, AtyManager.class}) {
            java.lang.reflect.Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** xUtils keeps the first application and its open databases in statics; each test starts as a new install. */
    @After
    public void forgetXutils() throws Exception {
        Master.getInstance().getDbManager().close();
        java.lang.reflect.Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        // FileProvider keeps the first app's folders too
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static int accounts = (int) (System.nanoTime() % 100000);

    protected static String newMobile() {
        return String.format("139%08d", ++accounts);
    }

    /** Posts straight to the stand-in, as another party (or test data) would. */
    protected static JSONObject post(String path, String token, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("token", token == null ? "" : token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Uploads a file to the stand-in's storage, as the shop would; returns its address. */
    protected static String upload(String fileName, byte[] data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "storage/upload").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return JSONObject.parseObject(in.useDelimiter("\\A").next()).getJSONObject("data").getString("url");
        }
    }

    /** Makes an account on the stand-in through its SMS code, as test data. */
    protected static void account(String mobile, String password) throws Exception {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        post("auth/regCaptcha", null, body);
        body.put("username", mobile);
        body.put("password", password);
        body.put("code", server.smsCode(mobile));
        assertEquals(0, post("auth/register", null, body).getIntValue("errno"));
    }

    /** A later start of the app (the guide already seen) leads to the login screen. */
    protected static AtyLogin startToLogin() {
        DataSp.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstRun(false);
        return (AtyLogin) next(Robolectric.buildActivity(AtyWelCome.class).setup().get());
    }

    /** A new account, signed in from the app's start through its login screen: the main screen. */
    protected static AtyMain signIn() throws Exception {
        String mobile = newMobile();
        account(mobile, "secret1");
        AtyLogin login = startToLogin();
        type(login, R.id.phone, mobile);
        type(login, R.id.password, "secret1");
        click(login, R.id.loginBtn);
        Activity main = next(login);
        assertTrue(main instanceof AtyMain);
        return (AtyMain) main;
    }

    /** Idles the main looper (network answers are posted there) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity that `from` started last, with its intent, as Android would. */
    protected static Activity next(final Activity from) {
        Intent intent;
        do { // a permission request is recorded as a start without a component
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        EditText editText = activity.findViewById(id);
        assertNotNull(editText);
        editText.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly `text`, below `root`; null when there is none. */
    protected static android.widget.TextView findByText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()) && root.isShown()) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = findByText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(Activity activity, String text) {
        android.widget.TextView view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
