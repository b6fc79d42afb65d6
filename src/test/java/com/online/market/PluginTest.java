/*
 * Robolectric tests of the app-wide setup in Master and its hooks: startup wiring, push plugin
 * events, the share sheet and crash handling. Private members are reached by reflection, namely
 * ImportDB's database, BasePlugin.onEvent and CrashHandler's kept handler. Log output is read back
 * through ShadowLog. The crash test swaps the process-wide default handler and restores it in
 * finally, so later tests keep the app's crash handler.
 */
package com.online.market;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mob.pushsdk.plugins.a.BasePlugin;
import com.mob.pushsdk.plugins.oppo.OppoPlugin;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.market.db.ImportDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PluginTest extends AppTestBase {

    @Test
    public void appCreateRunsWhole() throws Exception {
        Master app = Master.getInstance();
        // Master's startup installs its crash handler as the default for all threads.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // xUtils keeps the first Application it is given: under Robolectric that of the first test in this JVM.
        assertTrue(x.app() instanceof Master);
        assertTrue(app.getDbManager().getDatabase().isOpen());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.api);
        // The region database is copied from res/raw to its fixed path and open.
        assertTrue(new File(ImportDB.path).isFile());
        Field database = ImportDB.class.getDeclaredField("database");
        database.setAccessible(true);
        // Top-level regions have pid 0, and the first one stored is 广东省.
        Cursor provinces = ((SQLiteDatabase) database.get(app.importDB)).rawQuery("select name from region where pid=?", new String[]{"0"});
        assertTrue(provinces.moveToFirst());
        assertEquals("广东省", provinces.getString(0));
    }

    @Test
    public void pushPluginEventsReachTheMainScreensReceiver() throws Exception {
        signIn();
        // onEvent is not public, so it is called by reflection on the OPPO plugin's singleton.
        Method onEvent = BasePlugin.class.getDeclaredMethod("onEvent", Context.class, int.class, Object.class);
        onEvent.setAccessible(true);
        Master.isOpenLog = true; // the receiver's callbacks only log, through NSLog
        try {
            // Five (event code, payload) pairs, the last two an unknown code and a non-numeric
            // result, are expected to produce only three distinct lines; the LinkedHashSet below
            // drops repeats while keeping first-logged order.
            for (Object[] event : new Object[][]{{5, 0}, {4, 3}, {2, "到货通知"}, {7, "未知事件"}, {5, "不是结果码"}}) {
                onEvent.invoke(OppoPlugin.getInstance(), Master.getInstance(), event[0], event[1]);
            }
            idle(100);
        } finally {
            Master.isOpenLog = false;
        }
        // Receivers of earlier tests' main screens log the same lines.
        assertEquals(Arrays.asList("onTagsCallback:0  0", "onAliasCallback:null  0  1", "onCustomMessageReceive:到货通知"),
                new ArrayList<>(ShadowLog.getLogsForTag("lyl").stream().map(l -> l.msg).collect(Collectors.toCollection(LinkedHashSet::new))));
    }

    @Test
    public void shareStartsTheSystemShareSheet() {
        // The share wraps an ACTION_SEND of the text and link, joined by a space, in a chooser
        // titled with the shop name.
        Master.getInstance().showShare();
        Intent chooser = shadowOf(Master.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("示例小店", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("示例小店", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我是分享文本 http://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void crashOnTheMainThreadIsRecordedAndPassedOn() throws Exception {
        Master app = Master.getInstance();
        // The handler that CrashHandler passes crashes on to is saved here and put back in
        // finally.
        Field kept = CrashHandler.class.getDeclaredField("mDefaultHandler");
        kept.setAccessible(true);
        Object original = kept.get(CrashHandler.getInstance());
        List<Throwable> passedOn = new ArrayList<>();
        // A new process: the runtime's handler is the default when Master.onCreate installs the crash handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // init runs after the recording handler is set, so the recording handler is the one it
            // keeps to pass crashes on to.
            CrashHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("boom");
            new Handler(Looper.getMainLooper()).post(() -> {
                throw crash;
            });
            try {
                // Robolectric rethrows the posted task's exception out of idle().
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                // What the runtime does with an exception that leaves the main looper.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
            }
            // The very same exception reached the recording handler exactly once.
            assertEquals(Arrays.asList(crash), passedOn);
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            String report = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
            // The report starts with the app version and device, names the crashing thread and
            // holds the stack trace.
            assertTrue(report, report.startsWith("versionName: 1.0\ndevice: ") && report.contains("thread: " + Looper.getMainLooper().getThread().getName())
                    && report.contains("java.lang.IllegalStateException: boom\n\tat com.online.market.PluginTest"));
            // The same text is logged at error level under the CrashHandler tag.
            assertEquals(report, ShadowLog.getLogsForTag("CrashHandler").get(0).msg);
            assertEquals(Log.ERROR, ShadowLog.getLogsForTag("CrashHandler").get(0).type);
        } finally {
            kept.set(CrashHandler.getInstance(), original);
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        }
    }
}
