/*
 * Lists the cars the current user owns and sets the one they drive. Both calls add AuthModel's uid
 * and apply only handleSchedulers, so they return the whole ServiceResult. Callers must read its
 * code and data themselves, unlike models that unwrap the data.
 */
package com.melnerio.core.decoration.car;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * 我的座驾
 */
public class CarModel extends BaseModel {
    private static final CarModel INSTANCE = new CarModel();

    private final Api api = ApiFactory.create(Api.class);

    public static CarModel get() {
        return INSTANCE;
    }

    /**
     * Callers get the list inside the ServiceResult and must check its code before using it.
     */
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        return api.getMyCars(AuthModel.get().getCurrentUid()).compose(RxHelper.handleSchedulers());
    }

    /**
     * 驾驶座驾; carId 0 drives none.
     */
    public Single<ServiceResult<String>> driveThisCar(int carId) {
        return api.driveThisCar(AuthModel.get().getCurrentUid(), carId).compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("/giftCar/user/list")
        Single<ServiceResult<List<CarInfo>>> getMyCars(@Query("uid") long uid);

        @POST("/giftCar/use")
        Single<ServiceResult<String>> driveThisCar(@Query("uid") long uid, @Query("carId") int carId);
    }
}
