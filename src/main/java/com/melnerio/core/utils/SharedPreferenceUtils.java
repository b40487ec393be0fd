package com.melnerio.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quaratra.utils.Utils;

/**
 * The app's key-value settings in one SharedPreferences file. get/put pick the stored type from
 * the value (Boolean, String, Integer, Long, Float, Double); the typed methods name it.
 */
public final class SharedPreferenceUtils {
    private static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences sp() {
        Context app = Utils.getApp();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Stores value under key with the type of value; a null removes the key. */
    public static void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            putDouble(key, (Double) value);
        } else if (value instanceof byte[]) {
            putBytes(key, (byte[]) value);
        } else {
            putString(key, value.toString());
        }
    }

    /** Reads key as the type of defaultValue, giving defaultValue when the key is absent. */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            return getDouble(key, (Double) defaultValue);
        } else if (defaultValue instanceof byte[]) {
            return getBytes(key, (byte[]) defaultValue);
        }
        return getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return sp().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    /** Doubles are kept as their IEEE bits in a long, so no precision is lost. */
    public static double getDouble(String key, double defaultValue) {
        SharedPreferences sp = sp();
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : defaultValue;
    }

    public static void putDouble(String key, double value) {
        sp().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    /** Bytes are kept as a Base64 string. */
    public static byte[] getBytes(String key, byte[] defaultValue) {
        String s = sp().getString(key, null);
        return s == null ? defaultValue : Base64.decode(s, Base64.NO_WRAP);
    }

    public static void putBytes(String key, byte[] value) {
        sp().edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    /** Gold received per diamond when exchanging, as the server's init metadata last gave it. */
    public static double getExchangeGoldRate() {
        return getDouble(KEY_EXCHANGE_GOLD_RATE, 0);
    }

    public static void setExchangeGoldRate(double rate) {
        putDouble(KEY_EXCHANGE_GOLD_RATE, rate);
    }
}
