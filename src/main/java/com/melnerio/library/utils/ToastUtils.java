/*
 * Shows toasts with the application context from any thread. Every public overload settles on a
 * context, a message and a duration and ends in toast. toast drops a null context or an empty
 * message, then runs Toast.makeText on the main thread, either directly or by posting it through
 * one shared main-looper Handler.
 */
package com.melnerio.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaratra.utils.Utils;

/**
 * Shows short and long toasts from any thread with the application context; an empty message shows
 * nothing.
 */
public final class ToastUtils {
    /**
     * Bound to the main looper so that toasts asked for from worker threads are shown on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        toast(Utils.getApp(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        // Resolves the string through the Application held by Utils, so Utils.init must have run
        // first.
        show(Utils.getApp().getString(resId));
    }

    public static void show(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** Shows msg for the given Toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG). */
    public static void show(CharSequence msg, int duration) {
        toast(Utils.getApp(), msg, duration);
    }

    /**
     * Each showToast, showMessage, showError, showText, showTip, showToastRes and showRes overload
     * only forwards to show, so all of them use the short duration.
     */
    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showError(CharSequence msg) {
        show(msg);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showTip(CharSequence msg) {
        show(msg);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showLongToast(CharSequence msg) {
        toast(Utils.getApp(), msg, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Uses the application context so the toast holds no Activity, and falls back to context
        // itself when that returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, msg, duration).show();
        // A thread with no looper has a null myLooper, so it takes the post branch too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
