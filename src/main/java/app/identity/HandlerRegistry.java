/*
 * Keeps a process-wide static list that maps action names to handler classes and runs the first
 * matching handler for an incoming action. register must be called before dispatch can find
 * anything, and clearRegistrations empties the list. dispatch builds a fresh handler with the
 * class's no-argument constructor on every call. It reports success only when handling returns
 * without throwing.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.common.track.model.TrackLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 处理器注册表
 */
public class HandlerRegistry {

    /**
     * 日志Tag
     */
    private static final String logTag = "a0";

    /**
     * 注册列表
     */
    private static final List<Registration> registrations = new ArrayList<>();

    /**
     * 清除注册列表
     */
    public static void clearRegistrations() {
        registrations.clear();
    }

    /**
     * 注册处理器
     * @param classes 处理器类
     */
    public static void register(Class<? extends BaseApi>[] classes) {
        if (classes == null) {
            return;
        }
        for (Class<? extends BaseApi> aClass : classes) {
            BridgeApi annotation = aClass.getAnnotation(BridgeApi.class);
            // Classes without the annotation are keyed by their fully qualified class name.
            String actions = annotation == null ? aClass.getName() : annotation.value();
            registrations.add(new Registration(actions, aClass));
        }
    }

    /**
     * 触发处理
     * @param context 上下文
     * @param action 事件
     * @param data 数据
     * @param callback 回调
     * @return 触发结果
     */
    public static boolean dispatch(Context context, String action, String data, ResultCallback callback) {
        Iterator<Registration> iterator = registrations.iterator();
        Class<? extends BaseApi> handlerClass = null;
        while (iterator.hasNext()) {
            Registration next = iterator.next();
            // 名称可以是逗号分隔的多个事件
            boolean actionsAreSame = next.names != null && (TextUtils.equals(action, next.names) || Arrays.asList(next.names.split(",")).contains(action));
            // Names are split on commas without trimming, so names "a,b" match action "b", but "a,
            // b" yields " b" and does not. The first matching registration wins over any later
            // duplicates.
            if (actionsAreSame) {
                handlerClass = next.handlerClass;
                break;
            }
        }
        if (handlerClass != null) {
            try {
                BaseApi chatBubbleFragmentInstance = handlerClass.newInstance();
                chatBubbleFragmentInstance.handle(context, data, callback);
                return true;
            } catch (Throwable t) {
                com.melnerio.core.utils.LogUtils.error(logTag, t.getMessage(), t);
                String errorText = android.util.Log.getStackTraceString(t);
                BioMonitor.SdkInstance.getInstance().track(TrackLog.createSdkExceptionLog(action, data, errorText));
            }

        }
        return false;
    }

    static final class Registration {
        public String names;
        public Class<? extends BaseApi> handlerClass;

        public Registration(String action, Class<? extends BaseApi> handlerClass) {
            this.names = action;
            this.handlerClass = handlerClass;
        }
    }
}
