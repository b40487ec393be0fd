/*
 * Sends the hall secret-code requests for the current user through a Retrofit Api and exposes each
 * as an RxJava Single. Every call reads the uid from AuthModel when the method is invoked, not
 * when the Single is subscribed. The two reads are unwrapped by RxHelper.handleCommon. joinByCode
 * keeps the raw ServiceResult and turns it into either a fixed success text or an error itself.
 */
package com.melnerio.core.module_hall.secretcode;

import io.reactivex.Single;

import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.secretcode.bean.CheckCodeResult;
import com.melnerio.core.module_hall.secretcode.bean.SecretCodeInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class SecretCodeModel extends BaseModel implements ISecretCodeModel {

    private final Api api = ApiFactory.create(Api.class);

    public static SecretCodeModel get() {
        return Helper.INSTANCE;
    }

    private interface Api {

        @FormUrlEncoded
        @POST("hall/checkCode")
        Single<ServiceResult<CheckCodeResult>> checkCode(@Field("uid") long uid, @Field("code") String code);

        @GET("hall/getEmojiCode")
        Single<ServiceResult<SecretCodeInfo>> getEmojiCode(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("hall/joinByCode")
        Single<ServiceResult<JsonElement>> joinByCode(@Field("uid") long uid, @Field("code") String code);
    }

    @Override
    public Single<CheckCodeResult> checkCode(String sCode) {
        return api.checkCode(AuthModel.get().getCurrentUid(), sCode)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SecretCodeInfo> getSecretCodeInfo() {
        return api.getEmojiCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> joinByCode(String sCode) {
        // The JsonElement payload is never read. A successful response yields only a fixed text,
        // and a failed one becomes an error built by RxHelper.createThrowable, so the caller sees
        // the server's failure through the error path.
        return api.joinByCode(AuthModel.get().getCurrentUid(), sCode)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Single.just("加入厅成功");
                    } else {
                        return Single.error(RxHelper.createThrowable(response));
                    }
                });
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first get(), so exactly one model is
     * created, lazily and without explicit locking.
     */
    private static final class Helper {
        public static final SecretCodeModel INSTANCE = new SecretCodeModel();
    }
}
