package com.melnerio.core.base;

import android.content.Context;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;

import java.io.IOException;

import callback.RequestCallback2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Base of the app's models: the app context, and the common handling of a request's answer
 * (the envelope stripped to its data, failures with the server's code and message, a network
 * failure turned into one readable message).
 */
public abstract class BaseModel implements IModel {
    private static final String NETWORK_ERROR = "网络异常，请稍后再试!";

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /** The answer's data; a failed answer, or a successful one without data, as an error. */
    protected <T> Single<T> handleBeanData(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.<T>handleBeanData());
    }

    /** For Observable.onErrorResumeNext: a network failure becomes NETWORK_ERROR, other errors pass on. */
    protected <T> Function<Throwable, ObservableSource<T>> getCommonExceptionFunction() {
        return throwable -> Observable.error(throwable instanceof IOException ? new Throwable(NETWORK_ERROR) : throwable);
    }

    /** Runs the request; the callback gets the data of a successful answer, else the failure's code and message. */
    protected <T> void execute(Single<? extends ServiceResult<T>> single, RequestCallback2<T> callback) {
        single.subscribe(result -> deliver(result, callback), throwable -> fail(throwable, callback));
    }

    protected <T> void execute(Observable<? extends ServiceResult<T>> observable, RequestCallback2<T> callback) {
        observable.subscribe(result -> deliver(result, callback), throwable -> fail(throwable, callback));
    }

    private static <T> void deliver(ServiceResult<T> result, RequestCallback2<T> callback) {
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(result.getData());
        } else {
            callback.onFail(result.getCode(), RxHelper.getValidMessage(result));
        }
    }

    private static void fail(Throwable throwable, RequestCallback2<?> callback) {
        if (callback != null) {
            callback.onFail(-1, throwable instanceof IOException ? NETWORK_ERROR : RxHelper.getNotEmptyError(throwable));
        }
    }

    /** Requests on the io threads, answers on the main thread, a network failure as one readable message. */
    public static class Transformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.compose(RxHelper.<T>handleSchAndExce());
        }
    }
}
