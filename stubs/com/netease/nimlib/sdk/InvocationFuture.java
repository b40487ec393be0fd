// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the answer of a service call, handed to a callback on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
