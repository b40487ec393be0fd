/*
 * Singleton that calls two recall endpoints through Retrofit and reports the results on the
 * default EventBus. checkLostUser returns a cold Single: when subscribed, it fetches on the io
 * scheduler, switches to the Android main thread and posts a CheckLostUserEvent on success or
 * failure. goBack subscribes by itself and turns the server code into a GoBackEvent. Callers reach
 * the single instance through get().
 */
package com.melnerio.core.recall;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.CheckLostUserResult;
import com.melnerio.core.recall.bean.CheckLostUserInfo;
import com.melnerio.core.recall.bean.GoBackInfo;
import com.melnerio.core.recall.event.CheckLostUserEvent;
import com.melnerio.core.recall.event.GoBackEvent;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Consumer;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 召回 Model
 */
public class RecallModel extends BaseModel implements IRecallModel {

    /**
     * Retrofit proxy built once, when the singleton is constructed, and shared by both calls.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Private, so the only instance is the one held by Helper.
     */
    private RecallModel() {
    }

    public static RecallModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<CheckLostUserInfo> checkLostUser(long uid) {
        // Nothing is requested until a subscriber attaches, and each subscription sends the
        // request again and posts another event. The side effects come after observeOn, so events
        // are posted on the main thread.
        return api.checkLostUser(uid)
                .compose(RxHelper.<CheckLostUserInfo>handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<CheckLostUserInfo>() {
                    @Override
                    public void accept(CheckLostUserInfo info) throws Exception {
                        EventBus.getDefault().post(new CheckLostUserEvent(info));

                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure the event carries only the throwable's message, which can be
                        // null. The error still reaches the subscriber.
                        EventBus.getDefault().post(new CheckLostUserEvent(e.getMessage()));

                    }
                });
    }

    @Override
    public void goBack(String uid, String inviteCode) {
        // Subscribes internally and drops the Disposable, so callers have no handle to cancel it
        // and learn the outcome only through GoBackEvent.
        api.goback(uid, inviteCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceResult<GoBackInfo>>() {
                    @Override
                    public void accept(ServiceResult<GoBackInfo> result) throws Exception {
                        int code = result.getCode();

                        // Code 200 replaces the server message with a fixed text, so the success
                        // event carries data.
                        if (200 == code) {
                            GoBackInfo info = new GoBackInfo();
                            info.setMessage("回归礼已发放至我的装扮");
                            EventBus.getDefault().post(new GoBackEvent(info));

                        } else if (8005 == code
                                || 8006 == code
                                || 8008 == code) {
                            // Codes 8005, 8006 and 8008 also produce a data-carrying event, but
                            // keep the server's own message. For example, an 8006 reply reaches
                            // listeners through the same constructor as a success.
                            GoBackInfo info = new GoBackInfo();
                            info.setMessage(result.getMessage());
                            EventBus.getDefault().post(new GoBackEvent(info));

                        } else {
                            // Any other code uses the message-only constructor, the same one a
                            // network error uses.
                            EventBus.getDefault().post(new GoBackEvent(result.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        EventBus.getDefault().post(new GoBackEvent(e.getMessage()));
                    }
                });
    }

    /**
     * Endpoint definitions. Every argument is sent as a query parameter, including on the POST.
     */
    interface Api {

        /**
         * 判断用户是否是流失用户
         */
        @GET("/user/checkLostUser")
        Single<CheckLostUserResult> checkLostUser(@Query("uid") long uid);

        @POST("/user/goback")
        Single<ServiceResult<GoBackInfo>> goback(@Query("uid") String uid,
                                              @Query("inviteCode") String inviteCode);

    }

    /**
     * Holder class: the JVM initializes it, and with it the instance, on the first get() call.
     */
    private static final class Helper {
        public static final RecallModel INSTANCE = new RecallModel();
    }

}
