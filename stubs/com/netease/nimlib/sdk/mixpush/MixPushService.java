// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the phone makers' push channels.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);
}
