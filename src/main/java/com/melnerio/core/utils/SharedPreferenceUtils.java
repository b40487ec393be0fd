package com.melnerio.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quaratra.utils.Utils;

/**
 * The app's key-value settings in one SharedPreferences file. put stores a value as its own type;
 * get and the typed getters read it back as the type asked for, converting between types.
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

    /**
     * Reads key as the type of defaultValue (Boolean, Integer, Long, Float, Double, byte[] or
     * String), converting what is stored when it was put as another type; defaultValue when the
     * key is absent or can't be read as that type.
     */
    public static Object get(String key, Object defaultValue) {
        Object raw = sp().getAll().get(key);
        if (raw == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString());
            } else if (defaultValue instanceof Integer) {
                return raw instanceof Number ? ((Number) raw).intValue() : (int) Double.parseDouble(raw.toString());
            } else if (defaultValue instanceof Long) {
                return raw instanceof Number ? ((Number) raw).longValue() : (long) Double.parseDouble(raw.toString());
            } else if (defaultValue instanceof Float) {
                return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(raw.toString());
            } else if (defaultValue instanceof Double) {
                return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(raw.toString());
            } else if (defaultValue instanceof byte[]) {
                return getBytes(key, (byte[]) defaultValue);
            }
            return raw.toString();
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) get(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return (String) get(key, defaultValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return (Long) get(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return (Integer) get(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return (Float) get(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    /** Doubles are kept as their decimal text, so no precision is lost. */
    public static double getDouble(String key, double defaultValue) {
        return (Double) get(key, defaultValue);
    }

    public static void putDouble(String key, double value) {
        sp().edit().putString(key, Double.toString(value)).apply();
    }

    /** Bytes are kept as a Base64 string. */
    public static byte[] getBytes(String key, byte[] defaultValue) {
        String s = getString(key, null);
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
