/*
 * Each public method ends in the private print, which hands priority, tag and text to the shared
 * Printer, and Printer writes them with Log.println. The overloads differ in three ways: the
 * priority (DEBUG, INFO, WARN or ERROR), whether the tag is the fixed default or worked out by
 * tagOf, and whether format arguments or a throwable's stack trace are folded into the text.
 */
package com.melnerio.core.utils;

import android.util.Log;

/**
 * Logcat logging with an optional tag. A tag may be any object: a String is used as it is, any
 * other object gives its class's simple name. With arguments, the message is a String.format
 * pattern.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "App";

    /** The printer every call below writes through: logcat. */
    public static final Printer logger = new Printer();

    public static final class Printer {
        private Printer() {
        }

        public void log(int priority, String tag, String msg) {
            // A null tag falls back to the default here too, for callers that use the public
            // logger directly.
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }

        public void log(int priority, String tag, String msg, Throwable throwable) {
            // The stack trace follows the message after a newline, so both go out in one call at
            // the same priority.
            log(priority, tag, msg + '\n' + Log.getStackTraceString(throwable));
        }
    }

    private LogUtils() {
    }

    public static void d(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * print, log and debug with only a message behave exactly like d(msg): DEBUG with the default
     * tag.
     */
    public static void print(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(Object tag, String msg, Object... args) {
        print(Log.DEBUG, tagOf(tag), format(msg, args));
    }

    public static void debug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(Object tag, String msg, Object... args) {
        print(Log.DEBUG, tagOf(tag), format(msg, args));
    }

    public static void info(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(Object tag, String msg, Object... args) {
        print(Log.INFO, tagOf(tag), format(msg, args));
    }

    public static void warn(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(Object tag, String msg, Object... args) {
        print(Log.WARN, tagOf(tag), format(msg, args));
    }

    public static void error(Object tag, String msg, Object... args) {
        print(Log.ERROR, tagOf(tag), format(msg, args));
    }

    public static void error(Object tag, String msg, Throwable throwable) {
        // When the third argument is a Throwable, Java picks this overload over the varargs one.
        // So msg is not read as a format pattern, and the trace is appended instead.
        print(Log.ERROR, tagOf(tag), msg + '\n' + Log.getStackTraceString(throwable));
    }

    public static void logThrowable(Object tag, Throwable throwable) {
        print(Log.ERROR, tagOf(tag), Log.getStackTraceString(throwable));
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        // For example, passing an Activity instance as the tag logs under that class's simple
        // name.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        // With no arguments msg goes out unchanged, so a stray '%' in a plain message is never
        // parsed. With arguments, a pattern that doesn't fit them makes String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    private static void print(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches the printer.
        logger.log(priority, tag, String.valueOf(msg));
    }
}
