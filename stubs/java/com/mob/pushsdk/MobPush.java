// Stand-in for MobPush (com.mob.pushsdk): registers the receivers that the push service delivers to.
package com.mob.pushsdk;

import com.mob.pushsdk.impl.i;

public class MobPush {

    public static void addPushReceiver(MobPushReceiver receiver) {
        i.a().receivers.add(receiver);
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        i.a().receivers.remove(receiver);
    }
}
