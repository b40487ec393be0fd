// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): a call's answer, worked out at once and handed to the callback on the main thread.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public class Answer<T> implements InvocationFuture<T> {
    final int code;
    final T data;
    final Throwable exception;

    private Answer(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }

    static <T> Answer<T> ok(T data) {
        return new Answer<>(ResponseCode.RES_SUCCESS, data, null);
    }

    static <T> Answer<T> failed(int code) {
        return new Answer<>(code, null, null);
    }

    static <T> Answer<T> error(Throwable exception) {
        return new Answer<>(ResponseCode.RES_EXCEPTION, null, exception);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    /** Runs the task on the main thread, after what is running there now (as the SDK's callbacks do). */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
