/*
 * Wraps three topic box HTTP calls as RxJava Singles behind a lazily created singleton. Each call
 * goes through a Retrofit interface built by ApiFactory. The list call is composed with
 * RxHelper.handleCommon. The permission and report calls first turn any non-200 ServiceResult into
 * an error and then compose RxHelper.handleSchAndExce. ChatterBoxHelper drives them in order:
 * permission check, item list, then report.
 */
package com.melnerio.core.im.chatterbox;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

public class ChatterBoxModel extends BaseModel implements IChatterBoxModel {

    public static ChatterBoxModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Type values for the report call; ChatterBoxHelper passes the literal 1.
     */
    public static final int FLAG_TYPE_CHATTER_BOX = 1;
    public static final int FLAG_TYPE_THROW_DICE = 2;


    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to get(), without explicit
     * locking.
     */
    private static final class Helper {
        public static final ChatterBoxModel INSTANCE = new ChatterBoxModel();
    }

    private final Api api = ApiFactory.create(Api.class);

    @Override
    public Single<List<TopicBoxItemInfo>> topicBoxItemList() {
        return api.topicBoxItemList().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<CanSendInfo> topicBoxMsgCanSend(long from, long to) {
        return api.topicBoxMsgCanSend(from, to).flatMap(
                new Function<ServiceResult<CanSendInfo>, SingleSource<? extends CanSendInfo>>() {
                    @Override
                    public SingleSource<? extends CanSendInfo> apply(ServiceResult<CanSendInfo> result) throws Exception {
                        // A null result or any code other than 200 becomes an error. Single.just
                        // rejects null, so a 200 reply without data also ends in an error.
                        if (result != null && result.getCode() == 200) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable("error"));
                    }
                }
        ).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<Object> topicBoxMsgReport(long from, long to, int type) {
        return api.topicBoxMsgReport(from, to, type).flatMap(
                new Function<ServiceResult<Object>, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(ServiceResult<Object> result) throws Exception {
                        if (result != null && result.getCode() == 200) {
                            // The server payload is dropped and a fixed string is emitted, so
                            // callers learn only success or failure.
                            return Single.just("report success");
                        }
                        return Single.error(new Throwable("error"));
                    }
                }
        ).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Retrofit endpoints; all arguments go as query parameters on POST requests.
     */
    private interface Api {

        @POST("topicBoxItem/list")
        Single<ServiceResult<List<TopicBoxItemInfo>>> topicBoxItemList();

        /**
         * 提问(命运骰子、话题信箱) 是否可以发送
         */
        @POST("topicBoxMsg/canSend")
        Single<ServiceResult<CanSendInfo>> topicBoxMsgCanSend(@Query("from") long from,
                                                              @Query("to") long to);

        /**
         * 上报接口
         *
         * @param from 发起者
         * @param to   目标
         * @param type 标志类型   参考 {@link ChatterBoxModel#FLAG_TYPE_CHATTER_BOX}
         */
        @POST("topicBoxMsg/report")
        Single<ServiceResult<Object>> topicBoxMsgReport(@Query("from") long from,
                                                        @Query("to") long to,
                                                        @Query("type") int type);
    }

}
