/*
 * Builds reusable SingleTransformers for calls that return a ServiceResult: thread switching,
 * lifecycle binding, turning IOExceptions into a friendly message, and unwrapping a ServiceResult
 * into its data or an error. The unwrappers differ in how they treat null data and in which
 * Throwable they emit on failure. The code checks handleRoomPmLimit, handleSAdminError and
 * handleGoods take and return a ServiceResult, passing it on unchanged unless its code matches, so
 * they can be composed before an unwrapper. The show and hide events posted on RxBus bracket a
 * request in the singleMainResult variants.
 */
package com.melnerio.core.utils.net;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import com.google.gson.JsonElement;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.super_admin.model.exception.SAdminCannotGameException;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.log.Logger2;

import bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;

import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle3.LifecycleProvider;

public class RxHelper {
    public static final String DEFAULT_MSG = "网络错误";
    /**
     * handleBeanData logs this text and emits it as the error when a successful result carries
     * null data.
     */
    public static String ERROR_TIPS = "成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。";


    /**
     * subscribeOn runs the subscription and the upstream call on the io pool, and observeOn
     * delivers the result and every later operator on the main thread.
     */
    public static <T> SingleTransformer<T, T> handleSchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only IOException and its subclasses, such as UnknownHostException, are replaced by a plain
     * Throwable with a fixed message and no cause. Other errors pass through unchanged, so a
     * ServerException keeps its type for instanceof checks downstream.
     */
    public static <T> SingleTransformer<T, T> handleException() {
        return upstream -> upstream.onErrorResumeNext((throwable) -> {
            if (throwable instanceof IOException) {
                return Single.error(new Throwable("网络异常，请稍后再试!"));
            } else {
                return Single.error(throwable);
            }
        });
    }

    /**
     * Schedulers come first, so the exception mapping runs after observeOn on the main thread.
     */
    public static <T> SingleTransformer<T, T> handleSchAndExce() {
        return upstream -> upstream
                .compose(handleSchedulers())
                .compose(handleException());//统一处理exception
    }

    /**
     * Ends the request when the fragment reaches DESTROY_VIEW, which is earlier than fragment
     * destroy.
     */
    public static <T> SingleTransformer<T, T> bindFragment(LifecycleProvider<FragmentEvent> lifecycle) {
        return upstream -> upstream.compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * Same binding for activities, ending at DESTROY.
     */
    public static <T> SingleTransformer<T, T> bindActivity(LifecycleProvider<ActivityEvent> lifecycle) {

        return upstream -> upstream.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY));

    }

    /**
     * 兼容了封装，可绑定RxAppCompatActivity
     */
    public static <T> SingleTransformer<T, T> bindContext(Context context) {
        return upstream -> {

            // A null context leaves the Single unbound.
            if (context == null) return upstream;


            // Only these two RxLifecycle activity types can be bound, and both end at DESTROY.
            if (context instanceof RxAppCompatActivity) {
                return upstream.compose(((RxAppCompatActivity) context)
                        .<T>bindUntilEvent(ActivityEvent.DESTROY));
            }


            if (context instanceof RxActivity) {
                return upstream.compose(((RxActivity) context)
                        .<T>bindUntilEvent(ActivityEvent.DESTROY));
            }

            // Any other Context, such as an application context or a plain Activity, stays
            // unbound.
            return upstream;
        };

    }


    /**
     * Delegates with an empty string, so success emits "".
     */
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData() {
        return handleIgnoreData("");
    }

    /**
     * 忽略data字段，成功时返回传入的字符串
     */
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData(String data) {
        // Schedulers and exception mapping are applied before the flatMap, so the success check
        // runs on the main thread and the Throwable for a failed result never passes through
        // handleException.
        return upstream -> upstream.compose(handleSchAndExce())//统一处理schedulers
                .flatMap((serviceResult) -> {
                    if (serviceResult.isSuccess()) {
                        // A null argument becomes an empty string, because RxJava 2 rejects null
                        // in Single.just.
                        return Single.just(data == null ? "" : data);
                    } else {
                        // Through getValidMessage, an empty server message becomes DEFAULT_MSG.
                        return Single.error(createThrowable(serviceResult));
                    }
                });//成功了，我们不关心它是啥data了
    }


    /**
     * Returns DEFAULT_MSG for a null throwable or for a null or empty message.
     */
    public static String getNotEmptyError(Throwable e) {
        return (e == null || TextUtils.isEmpty(e.getMessage())) ? DEFAULT_MSG : e.getMessage();
    }

    public static <T> String getValidMessage(ServiceResult<T> result) {
        return (result == null || TextUtils.isEmpty(result.getMessage())) ? DEFAULT_MSG : result.getMessage();
    }

    /**
     * Gives a plain Throwable that carries only the message and keeps no server code, unlike
     * ServerException.
     */
    public static <T> Throwable createThrowable(ServiceResult<T> result) {
        return new Throwable(getValidMessage(result));
    }

    public static SingleTransformer<ServiceResult<String>, String> handleStringData() {
        return upstream -> upstream
                .compose(handleSchAndExce())
                .flatMap((ServiceResult<String> serviceResult) -> {
                    if (serviceResult.isSuccess()) {
                        // Null data on success becomes the fixed success text, so subscribers get
                        // a non-null string.
                        return Single.just(serviceResult.getData() == null ? "成功" : serviceResult.getData());
                    } else {
                        // Unlike handleIgnoreData, this uses the raw server message with no
                        // DEFAULT_MSG fallback.
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                });
    }

    /**
     * Applies no schedulers and no exception mapping, so the caller chooses the threads. A
     * successful result with null data fails with ERROR_TIPS, because a Single cannot emit null.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleBeanData() {
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<T>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) { //data有数据
                            return Single.just(serviceResult.getData());
                        } else {
                            Logger2.debug(ERROR_TIPS);
                            return Single.error(new Throwable(ERROR_TIPS));
                        }
                    } else {
                        return Single.error(createThrowable(serviceResult));
                    }
                });
    }


    /**
     * 单个主要接口结果，统一切换线程并解析结果
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        // Same as singleMainResult(false): it posts no RxBus events and shows no toast, but
        // ErrorConsumer still runs on errors.
        return upstream -> upstream
                .compose(handleSchedulers())
                .compose(singleResult(false));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(boolean showtoast) {

        // The show event is posted when the transformer is built, not when the Single is
        // subscribed; the matching hide comes from singleResult when a result arrives, or from
        // ErrorConsumer on any error.
        if (showtoast) {
            RxBus.get().post("show");
        }
        return upstream -> upstream
                .compose(handleSchedulers())
                .compose(singleResult(showtoast));
    }


    /**
     * 单个主要接口结果，统一切换线程并解析结果，不弹出错误提示
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResultNoToast() {

        // As in singleMainResult(boolean), show is posted at build time. On error, hide is posted
        // by doOnError and again by doFinally; doFinally also covers success and disposal.
        // singleResult(false) keeps ErrorConsumer from toasting.
        RxBus.get().post("show");
        return upstream -> upstream
                .compose(handleSchedulers())
                .compose(singleResult(false))
                .doFinally(() -> RxBus.get().post("hide"))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RxBus.get().post("hide");
                    }
                });
    }


    /**
     * Turns a ServiceResult into its data on success, or into a ServerException carrying the
     * message and code on failure. Errors from any upstream stage and from this step pass through
     * ErrorConsumer, which toasts only when showtoast is set.
     */
    private static <T> SingleTransformer<ServiceResult<T>, T> singleResult(boolean showtoast) {
        return upstream -> upstream.flatMap((ServiceResult<T> serviceResult) ->
                Single.create((SingleOnSubscribe<T>) emitter -> {
                    // Hide is posted before the success check, so the indicator closes for both
                    // outcomes once a result arrives.
                    if (showtoast) {
                        RxBus.get().post("hide");
                    }
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() == null) {
                            // Null data emits an empty string in place of T, since a Single cannot
                            // emit null.
                            emitter.onSuccess((T) "");
                        } else {
                            emitter.onSuccess(serviceResult.getData());
                        }
                    } else {
                        emitter.onError(new ServerException(serviceResult.getMessage(), serviceResult.getCode()));
                    }

                })).doOnError(new ErrorConsumer(showtoast));
    }


    /**
     * 通用数据模式（缺省模式）
     * 有object就返回，没有就报错走onError逻辑。
     * 适合一些成功情况下，接口data字段为null的场景
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon(NullHandle<T> nullHandler) {
        // The unwrap runs before observeOn, so it runs on the thread that emitted the result. Its
        // own Throwables are not IOExceptions, so handleException passes them on unchanged.
        return upstream ->
                upstream.flatMap((ServiceResult<T> serviceResult) -> {
                    if (serviceResult.isSuccess()) {
                        if (serviceResult.getData() != null) {//data有数据
                            return Single.just(serviceResult.getData());
                        } else if (nullHandler != null && nullHandler.createT() != null) {//data没有，且nullHandler有对应的替代T
                            return Single.just(nullHandler.createT());
                        } else {//data没有，nullHandler也没有对应的T
                            Logger2.debug("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。");
                            return Single.error(new Throwable("接口返回的data字段为空了，且NullHandle.createT没有返回T对象"));
                        }
                    } else {
                        return Single.error(new Throwable(getValidMessage(serviceResult)));
                    }
                }).compose(handleSchedulers()).compose(handleException());
    }

    /**
     * Supplies the fallback value handleCommon emits when a successful result has null data;
     * returning null makes handleCommon fail instead.
     */
    public interface NullHandle<T> {

        /**
         * 返回一个默认值，用于data为空时的处理
         *
         * @return return null代表抛异常，其他都是去掉空data情况下正常返回
         */
        T createT();
    }


    /**
     * 通用数据模式（缺省模式）
     * 有object就返回，没有就报错走onError逻辑。
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon() {
        // With no handler, null data on success is always an error.
        return handleCommon(null);
    }


    /**
     * 房间主设置限制
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleRoomPmLimit() {
        // Passes the ServiceResult on unchanged unless its code is 30000, which becomes a
        // PmRoomLimitException; ErrorConsumer returns early for that type, so no toast appears for
        // it.
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<ServiceResult<T>>>) serviceResult -> {
                    if (serviceResult == null) {
                        return Single.error(new Throwable("null result"));
                    }
                    if (30000 == serviceResult.getCode()) {
                        return Single.error(new PmRoomLimitException(getValidMessage(serviceResult)));
                    } else {
                        return Single.just(serviceResult);
                    }
                });
    }


    /**
     * 超管处理
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleSAdminError() {
        // Passes the ServiceResult on unchanged unless its code is 18008, which becomes a
        // SAdminCannotGameException with the validated message.
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<ServiceResult<T>>>) serviceResult -> {
                    if (serviceResult == null) {
                        return Single.error(new Throwable("null result"));
                    }
                    if (18008 == serviceResult.getCode()) {
                        return Single.error(new SAdminCannotGameException(getValidMessage(serviceResult)));
                    } else {
                        return Single.just(serviceResult);
                    }
                });
    }


    /**
     * 余额或萝卜不足的处理
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleGoods() {
        // Maps the two code constants to their exception types with the raw server message; any
        // other code, success included, passes through.
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<ServiceResult<T>>>) serviceResult -> {
                    if (BalanceNotEnoughExeption.code == serviceResult.getCode()) {
                        return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                    } else if (RadishNotEnoughException.code == serviceResult.getCode()) {
                        return Single.error(new RadishNotEnoughException(serviceResult.getMessage()));
                    } else {
                        return Single.just(serviceResult);
                    }
                });


    }


}
