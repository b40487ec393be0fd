package com.melnerio.core.manager;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * A model whose requests answer Single<ServiceResult<T>>: these two steps turn a network failure
 * into one readable error and strip the envelope to its data.
 */
public class BaseMvpModel extends BaseModel {
    private static final String NETWORK_ERROR = "网络异常，请稍后再试!";

    /** For onErrorResumeNext: a network failure becomes NETWORK_ERROR, other errors pass on. */
    protected <T> Function<Throwable, SingleSource<T>> getSingleCommonExceptionFunction() {
        return throwable -> Single.error(throwable instanceof IOException ? new Throwable(NETWORK_ERROR) : throwable);
    }

    /** For flatMap: a successful answer gives its data, a failed one an error with its message. */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return result -> {
            if (result.isSuccess() && result.getData() != null) {
                return Single.just(result.getData());
            }
            return Single.error(RxHelper.createThrowable(result));
        };
    }
}
