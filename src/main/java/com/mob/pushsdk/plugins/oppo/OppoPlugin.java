/*
 * Singleton plugin that turns numeric event codes into results. Alias and tag codes become a
 * Bundle with an operation name and a success flag, which is passed to pushImpl.b. Pass-through
 * strings go to log.
 */
package com.mob.pushsdk.plugins.oppo;

import android.content.Context;
import android.os.Bundle;

import com.mob.pushsdk.plugins.a.BasePlugin;

public class OppoPlugin extends BasePlugin {
    /**
     * The single instance is built eagerly; the private constructor below leaves getInstance as
     * the only way to obtain it.
     */
    private static final OppoPlugin instance = new OppoPlugin();

    private OppoPlugin() {

    }

    public static OppoPlugin getInstance() {
        return instance;
    }


    @Override
    protected void onEvent(Context context, int event, Object message) {
        // Codes other than 2, 4 and 5 do nothing, and so does a message of the wrong type for its
        // code.
        switch (event) {
            case 5:
                //设置标签回调
                if (message instanceof Integer) {
                    int res = ((Integer) message).intValue();
                    Bundle resBundle = new Bundle();
                    resBundle.putString("operation", "tags");
                    // A status of 0 maps to true; any other value, such as 1 or -1, maps to false.
                    resBundle.putBoolean("result", res == 0 ? true : false);
                    pushImpl.b(resBundle);
                }
                break;
            case 2:
                //接收到透传
                if (message != null && message instanceof String) {
                    log((String) message);
                }
                break;
            case 4:
                //设置别名回调
                if (message instanceof Integer) {
                    int res = ((Integer) message).intValue();
                    Bundle resBundle = new Bundle();
                    resBundle.putString("operation", "alias");
                    resBundle.putBoolean("result", res == 0 ? true : false);
                    pushImpl.b(resBundle);
                }
                break;
        }
    }
}
