// Stand-in for MobPush (com.mob.pushsdk): a pass-through (custom) message; toString gives its text.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
