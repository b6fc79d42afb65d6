// Stand-in for MobPush (com.mob.pushsdk): a notification message (the stand-in service shows no notifications).
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
