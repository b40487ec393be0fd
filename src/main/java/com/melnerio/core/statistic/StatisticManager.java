/*
 * Gives analytics one shared entry point: a lazily created singleton that passes each call on to a
 * single StatisticModel it owns. The overloads without a Context take the application context from
 * BasicConfig and also write the event name through AbsNimLog.e before forwarding.
 */
package com.melnerio.core.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.library.utils.config.BasicConfig;

import java.util.Map;

@Keep
public class StatisticManager {
    private final StatisticModel mStatisticModel;
    /**
     * volatile makes the double-checked locking in Instance work; without it another thread could
     * see the reference before the constructor has finished.
     */
    private volatile static StatisticManager mInstance;
    private static final String TAG = "erban_log";

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
    }

    public static StatisticManager Instance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    public void onEvent(Context context, String event, String type, Map<String, String> map) {
        mStatisticModel.onEvent(context, event, type, map);
    }

    public void onEvent(String event, String type) {
        AbsNimLog.e(event);
        // A null map makes the model record the type string as the event label instead of an
        // attribute map.
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event, type, null);
    }

    public void onEvent(String event, String type, Map<String, String> map) {
        AbsNimLog.e(event);
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event, type, map);
    }

    public void onEventEnd(Context context, String event, String type, Map<String, String> map) {
        mStatisticModel.onEventEnd(context, event, type, map);
    }

    public void onEventStart(Context context, String event, String type) {
        mStatisticModel.onEventStart(context, event, type);
    }

    public void onPageEnd(Context context, String page) {
        mStatisticModel.onPageEnd(context, page);
    }

    public void onPageStart(Context context, String page) {
        mStatisticModel.onPageStart(context, page);
    }

    /**
     * 在 Activity/Fragment 的 onPause() 方法中添加 onPause 方法来统计时长
     */
    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    /**
     * 通过在 Activity/Fragment 的 onResume() 方法中添加 onResume 方法来统计时长。
     */
    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }
}
