/*
 * Forwards analytics calls to the Umeng MobclickAgent; its package-private methods are reached
 * only from this package, for example by StatisticManager. @Keep stops code shrinking from
 * removing the class.
 */
package com.melnerio.core.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@Keep
public class StatisticModel {
    void onEvent(Context context, String event, String type, Map<String, String> map) {
        // With a map, its entries go out as event attributes and type is dropped; without one,
        // type is sent as the event label.
        if (map != null) {
            MobclickAgent.onEvent(context, event, map);
        } else {
            MobclickAgent.onEvent(context, event, type);
        }
    }

    void onEventEnd(Context context, String event, String type, Map<String, String> map) {
        MobclickAgent.onPageEnd(event);
    }

    void onEventStart(Context context, String event, String type) {
        // The event name is used as the page name.
        MobclickAgent.onPageStart(event);
    }

    void onPageEnd(Context context, String page) {

    }

    void onPageStart(Context context, String page) {

    }

    void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
