// Stand-in for MobPush's internal push service (com.mob.pushsdk.impl.i) as the in-source plugins call it.
package com.mob.pushsdk.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the plugins pass in to every registered receiver, on the main thread: b(String) is
 * pass-through text (onCustomMessageReceive); b(Bundle) is a "tags" or "alias" result
 * (operation 0, errorCode 0 when "result" is true, else 1).
 */
public class i {
    private static final i INSTANCE = new i();

    public final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();

    public static i a() {
        return INSTANCE;
    }

    public void b(String text) {
        final MobPushCustomMessage message = new MobPushCustomMessage(text);
        for (final MobPushReceiver receiver : receivers) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onCustomMessageReceive(MobSDK.getContext(), message);
                }
            });
        }
    }

    public void b(final Bundle bundle) {
        final int errorCode = bundle.getBoolean("result") ? 0 : 1;
        final boolean tags = "tags".equals(bundle.getString("operation"));
        for (final MobPushReceiver receiver : receivers) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (tags) {
                        receiver.onTagsCallback(MobSDK.getContext(), bundle.getStringArray("tags"), 0, errorCode);
                    } else {
                        receiver.onAliasCallback(MobSDK.getContext(), bundle.getString("alias"), 0, errorCode);
                    }
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
