// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the entry to the IM services, all served in-process by com.netease.nimlib.ImServer.
package com.netease.nimlib.sdk;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class NIMClient {

    public static <T> T getService(Class<T> service) {
        return ImServer.get().service(service);
    }

    /** Waits for a call's answer on the calling thread. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return ImServer.await(future);
    }

    public static StatusCode getStatus() {
        return ImServer.get().getStatus();
    }

    /** Turns the status bar notices of incoming messages on or off. */
    public static void toggleNotification(boolean on) {
        ImServer.get().setNotificationEnabled(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImServer.get().setNotificationConfig(config);
    }
}
