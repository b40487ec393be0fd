/*
 * Base SingleObserver that reduces any failure to one message string, so subclasses implement only
 * onSuccess and onErrorMsg; it ignores the subscription and keeps no Disposable.
 */
package com.melnerio.core.utils.net;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

public abstract class BeanObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        // Unknown host is checked first, so it gets the network text even when the exception has a
        // message; otherwise a null message falls back to a generic text.
        if (e instanceof UnknownHostException) {
            onErrorMsg("网络异常");
        } else if (e.getMessage() == null) {
            onErrorMsg("网络错误");
        } else {
            onErrorMsg(e.getMessage());
        }
    }

    public abstract void onErrorMsg(String errorMsg);
}
