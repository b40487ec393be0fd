/*
 * SingleObserver adapter that sends both outcomes to two optional hooks, accept with a message and
 * acceptThrowable with the raw error. On success each hook gets null as its second argument; on
 * error each gets a null value.
 */
package com.melnerio.core.utils.net;

import android.text.TextUtils;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

public abstract class DontWarnObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onSuccess(T t) {
        accept(t, null);
        acceptThrowable(t, null);
    }

    public void accept(T t, String errorMsg) {
    }

    public void acceptThrowable(T t, Throwable throwable) {
    }


    @Override
    public void onError(Throwable e) {
        // A null throwable gives a null message here, which the empty check below turns into
        // DEFAULT_MSG.
        String msg = e == null ? null : e.getMessage();
        if (e instanceof UnknownHostException) {
            msg = RxHelper.DEFAULT_MSG;
        }
        // Unknown host and any empty message both become DEFAULT_MSG, so accept never sees an
        // empty error text on this path.
        accept(null, TextUtils.isEmpty(msg) ? RxHelper.DEFAULT_MSG : msg);
        acceptThrowable(null, e);
    }

}
