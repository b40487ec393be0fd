/*
 * Singleton that listens for NIM broadcast messages and turns one kind of them into an app-update
 * event. onCreate registers a single observer once, and onDestroy unregisters and clears it, so
 * the pair can be repeated. Each message is parsed twice: first the outer content as JSON, then
 * its "body" string as a BaseProtocol. Only first 49 with second 491 posts ImPushUpdateAppEvent on
 * the default EventBus. Empty, malformed or unmatched messages are dropped silently.
 */
package com.melnerio.core.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.melnerio.core.bean.BaseProtocol;
import com.melnerio.core.upgrade.event.ImPushUpdateAppEvent;

import org.greenrobot.eventbus.EventBus;

public class IMBroadcastManager {

    /**
     * Non-null exactly while registered, which keeps onCreate from registering a second observer.
     */
    private Observer<BroadcastMessage> observer;

    private IMBroadcastManager() {
    }


    public static IMBroadcastManager get() {
        return Helper.getInstance();
    }

    private void onReceivedNimBroadcastMessage(String body) {

        BaseProtocol baseProtocol = null;
        // Parse errors are swallowed and leave baseProtocol null, so the method returns without
        // posting anything.
        try {
            baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception e) {

        }
        if (baseProtocol == null) {
            return;
        }

        int first = baseProtocol.getFirst();
        int second = baseProtocol.getSecond();

        // Only the exact pair 49/491 posts the event; a first of 49 with any other second is
        // ignored.
        if (first == 49 && second == 491) {
            // 消息推送
            EventBus.getDefault().post(new ImPushUpdateAppEvent());
        }
    }


    public void onCreate() {
        if (observer == null) {
            observer = message -> {
                if (message != null) {
                    String content = message.getContent();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject msg = null;
                    try {
                        msg = JSON.parseObject(content);
                    } catch (Exception ex) {
                    }
                    if (msg == null) {
                        return;
                    }
                    // Content without a "body" key, or with an empty body, is ignored.
                    if (msg.containsKey("body")) {
                        String body = msg.getString("body");
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        onReceivedNimBroadcastMessage(body);
                    }
                }
            };
            // Passing true registers the observer. onDestroy passes the same instance with false
            // to unregister it.
            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, true);
        }

    }

    public void onDestroy() {
        if (observer != null) {
            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, false);
            observer = null;
        }
    }

    private static final class Helper {

        private final static IMBroadcastManager INSTANCE = new IMBroadcastManager();

        static IMBroadcastManager getInstance() {
            return INSTANCE;
        }
    }
}
