// Stand-in for Umeng analytics (com.umeng.umsdk, not served here): the events, pages and sessions it is given go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }
}
