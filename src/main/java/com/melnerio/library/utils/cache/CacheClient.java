package com.melnerio.library.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quaratra.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A persistent key-value cache: values are kept as JSON and read back as Gson's plain types
 * (objects as LinkedTreeMap, arrays as ArrayList, numbers as Double).
 */
public class CacheClient {
    private final Gson gson = new Gson();
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String name;

    CacheClient(String name) {
        this.name = name;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores value under key in the background; a null value removes the key. */
    public void put(String key, Object value) {
        String json = value == null ? null : gson.toJson(value);
        io.execute(() -> {
            if (json == null) {
                sp().edit().remove(key).commit();
            } else {
                sp().edit().putString(key, json).commit();
            }
        });
    }

    /** Reads key in the background and hands the value to callback on the main thread. */
    public void getAsync(String key, CacheCallback callback) {
        io.execute(() -> {
            String json = sp().getString(key, null);
            Object value = json == null ? null : gson.fromJson(json, Object.class);
            main.post(() -> {
                try {
                    callback.onResult(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }
}
