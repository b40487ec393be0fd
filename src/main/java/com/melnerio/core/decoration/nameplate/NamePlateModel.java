/*
 * Reads a user's nameplates and sets the one the current user wears. getNamePlateList takes any
 * uid, while useMyNamePlate always sends AuthModel's uid. Both unwrap the ServiceResult, through
 * handleBeanData or handleStringData, before handleSchedulers, so callers receive the data and not
 * the envelope.
 */
package com.melnerio.core.decoration.nameplate;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.nameplate.bean.NamePlateInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * 我的铭牌
 */
public class NamePlateModel extends BaseModel {
    private static final NamePlateModel INSTANCE = new NamePlateModel();

    private final Api api = ApiFactory.create(Api.class);

    public static NamePlateModel get() {
        return INSTANCE;
    }

    /**
     * Works for any user, not only the logged-in one.
     */
    public Single<NamePlateInfo> getNamePlateList(long uid) {
        return api.getNamePlateList(uid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * 佩戴铭牌; id "0" takes it off.
     */
    public Single<String> useMyNamePlate(String nameplateId, String word) {
        // word goes with the id and matches the word field of NameplateListBean.
        return api.useMyNamePlate(AuthModel.get().getCurrentUid(), nameplateId, word)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("/nameplate/user/list")
        Single<ServiceResult<NamePlateInfo>> getNamePlateList(@Query("uid") long uid);

        @POST("/nameplate/use")
        Single<ServiceResult<String>> useMyNamePlate(@Query("uid") long uid, @Query("nameplateId") String nameplateId,
                                                     @Query("word") String word);
    }
}
