/*
 * Subclasses implement onEvent and share one static Hashon plus a pushImpl taken from i.a(); log
 * hands its text to pushImpl.b.
 */
package com.mob.pushsdk.plugins.a;

import android.content.Context;

import com.mob.pushsdk.impl.i;
import com.mob.tools.utils.Hashon;

public abstract class BasePlugin {
    protected static final Hashon hashon = new Hashon();
    protected i pushImpl = i.a();

    protected abstract void onEvent(Context context, int event, Object message);

    protected void log(String message){
        pushImpl.b(message);
    }
}
