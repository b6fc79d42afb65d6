/*
 * Wraps one private SharedPreferences file, named in the constructor, with typed getters and
 * setters for subclasses. Each getter returns the given default when the key is missing. Each
 * setter opens its own editor and writes with apply, so reads see the change at once and it is
 * saved to disk in the background.
 */
package com.online.market.common.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写基类
 */
public class CommonSp {

    private SharedPreferences sp;

    public CommonSp(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    protected String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    protected boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    protected int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    protected long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    protected void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    protected void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    protected void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    protected void setValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
