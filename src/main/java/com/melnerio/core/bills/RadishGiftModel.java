/*
 * Reads radish-gift data from the server using Retrofit and RxJava. Record pages are requested for
 * the current uid and rebound from generic JSON into RadishGiftResult. Gift walls are fetched for
 * any uid and unwrapped to a bare list only when the server code is 200. Both chains end with
 * RxHelper.handleSchAndExce, and one instance is shared through get().
 */
package com.melnerio.core.bills;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.result.RadishGiftResult;
import com.melnerio.core.user.bean.RadishWallInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

public class RadishGiftModel extends BaseModel implements IRadishGiftModel {

    interface Api {
        /**
         * 获取萝卜收入的具体记录
         *
         * @param uid
         * @param page     页数
         * @param pageSize 每页大小
         * @param date     时间
         * @param type     类型　１：表示萝卜收入；２：表示红包收入；３：表示提现记录
         * @return
         */
        @GET("gift/radish/record/get")
        Single<ServiceResult<JsonElement>> getRadishRecord(@Query("uid") long uid,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("date") long date,
                                                        @Query("type") byte type);
        /**
         * Unlike the record call, the wall response is typed directly, so its list needs no
         * rebinding.
         */
        @GET("radish/gift/wall/get")
        Single<ServiceResult<List<RadishWallInfo>>> getRadishWall(@Query("uid") long uid);

    }

    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: INSTANCE is created on the first get() call, and class initialisation ensures
     * it is created only once.
     */
    private static final class Helper {
        public static final RadishGiftModel INSTANCE = new RadishGiftModel();
    }

    public static RadishGiftModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<RadishGiftResult> getRadishRecord(int page, int pageSize, long date, byte type) {
        // The query here is named page, not pageNo. The type byte passes straight through, for
        // example 1 for radish income according to the Api doc.
        return api.getRadishRecord(AuthModel.get().getCurrentUid(), page, pageSize, date, type)
                .flatMap(new Function<ServiceResult<JsonElement>, SingleSource<RadishGiftResult>>() {
                    @Override
                    public SingleSource<RadishGiftResult> apply(ServiceResult<JsonElement> result) throws Exception {
                        // Round-trips the wrapper through Gson, status code included, so the
                        // untyped data element is bound to RadishGiftResult.
                        String data = new Gson().toJson(result);
                        return Single.just(new Gson().fromJson(data, RadishGiftResult.class));
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<List<RadishWallInfo>> getRadishWall(long uid) {
        return api.getRadishWall(uid)
                .flatMap(new Function<ServiceResult<List<RadishWallInfo>>, SingleSource<List<RadishWallInfo>>>() {
                    @Override
                    public SingleSource<List<RadishWallInfo>> apply(ServiceResult<List<RadishWallInfo>> result) throws Exception {
                        // Only code 200 counts as success. A null wrapper or any other code skips
                        // the server's data and takes the branch below.
                        if (result != null && result.getCode() == 200) {
                            List<RadishWallInfo> list = result.getData();
                            return Single.just(list);
                        }
                        return Single.just(null);
                    }
                }).compose(RxHelper.handleSchAndExce());
    }
}
