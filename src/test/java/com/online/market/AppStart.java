/*
 * Builds the welcome activity under Robolectric against a freshly started MarketServer, then
 * follows the chain of started activities for up to five screens. For each screen it pumps the
 * main looper for about a second, prints the visible views that have an app id or text, and then
 * builds the activity that screen started last, with its intent. The chain stops early as soon as
 * a screen starts nothing.
 */
package com.online.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.ui.AtyWelCome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.MarketServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. Starts the backend stand-in, points the backend setting at it,
 * starts the manifest's launcher activity and prints what each screen it leads to shows.
 * Run with the README's start command (surefire does not run it by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app's data folder must exist before any activity touches the database.
        new File("/data/data/com.online.market").mkdirs();
        // Set before the first activity is built, so every request the app makes goes to the
        // server just started.
        System.setProperty("market.api", MarketServer.start().baseUrl());
        Activity activity = Robolectric.buildActivity(AtyWelCome.class).setup().get();
        for (int screen = 0; activity != null && screen < 5; screen++) {
            // 50 rounds of 20 ms give about one second of real time, during which network replies
            // posted to the main looper get handled.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), activity);
            // getNextStartedActivity consumes the intent, so the same start is never followed
            // twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(View view, Activity activity) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids from the app's own package (top byte 0x7f) are named. For example, 0x7f0a0012
        // >>> 24 is 0x7f, so it prints as "@entry"; NO_ID (-1) and framework ids print nothing.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? "@" + activity.getResources().getResourceEntryName(view.getId()) + " " : "";
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  " + id + view.getClass().getSimpleName() + " " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
