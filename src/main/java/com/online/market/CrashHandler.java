/*
 * Catches any uncaught exception in the app. It writes a report of app version, device, thread and
 * stack trace to the log and to a timestamped file under the files/crash directory. It then hands
 * the exception to the handler that was default before it. init must be called first: it stores
 * the Context used for the version and the file path, and installs this handler as the default.
 */
package com.online.market;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.online.market.util.DeviceInfoUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：记录崩溃信息(设备、版本、堆栈)到 files/crash/ 并输出日志，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * The default handler from before init; passing the exception on to it keeps the normal crash
     * behaviour.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // A second init keeps the handler found the first time instead of chaining to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("versionName: " + DeviceInfoUtil.getVersionName(mContext));
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        pw.println("thread: " + thread.getName());
        ex.printStackTrace(pw);
        pw.flush();
        String report = sw.toString();
        Log.e(TAG, report);
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // The result is ignored; if the directory can't be made, the FileWriter below throws
            // and the catch logs it.
            dir.mkdirs();
            // The millisecond timestamp in the name gives each crash its own file.
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            writer.write(report);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "保存崩溃日志失败", e);
        }
        // Null when no default handler existed at init; the report is still written, but nothing
        // further happens.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
