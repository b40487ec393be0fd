/*
 * Adapts an RxJava SingleObserver so subclasses get every failure as a RequestError through
 * onFail. For an HTTP failure, the error body bytes are wrapped in a ResponseData. Otherwise only
 * the exception message is kept.
 */
package com.melnerio.core;

import io.reactivex.SingleObserver;

import com.melnerio.core.bean.response.RequestError;
import com.melnerio.core.bean.response.ResponseData;

import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements SingleObserver<T> {

    /**
     * Turns an HTTP error body, when present, into a {@link RequestError}.
     */
    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof HttpException) {
                HttpException ex = (HttpException) e;
                Response<?> response = ex.response();
                // A missing or zero-length body falls back to the exception message, so onFail
                // still receives an error.
                if (response.errorBody() == null) {
                    onFail(new RequestError(e.getMessage()));
                    return;
                }

                byte[] bytes = response.errorBody().bytes();
                if (bytes.length <= 0) {
                    onFail(new RequestError(e.getMessage()));
                    return;
                }

                ResponseData responseData = new ResponseData(bytes);
                onFail(new RequestError(responseData));
            } else {
                onFail(new RequestError(e.getMessage()));
            }
        } catch (Exception ex) {
            onFail(new RequestError(ex.getMessage()));
        }
    }

    public abstract void onFail(RequestError requestError);

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T data);
}
