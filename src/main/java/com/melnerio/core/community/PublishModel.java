package com.melnerio.core.community;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.PublishBody;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;
import com.melnerio.core.community.event.DynamicPublishEvent;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Publishing a dynamic, and the worlds it may be posted in.
 */
public class PublishModel extends BaseModel {
    private static final PublishModel INSTANCE = new PublishModel();

    private final Api api = ApiFactory.create(Api.class);

    public static PublishModel get() {
        return INSTANCE;
    }

    /**
     * A page of worlds to post in: type 0 all of them, 2 the recommended ones.
     */
    public Single<List<TalsaLinChooseInfo>> squareWorld(byte type, int page, int pageSize) {
        return api.squareWorld(AuthModel.get().getCurrentUid(), type, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Publishes the dynamic; its pictures must be uploaded already. Once it is out, the feeds
     * reload (DynamicPublishEvent).
     */
    public Single<String> publish(PublishBody body) {
        return api.publish(body).compose(RxHelper.handleStringData())
                .doOnSuccess(s -> EventBus.getDefault().post(new DynamicPublishEvent()));
    }

    private interface Api {
        @GET("/dynamic/square/world")
        Single<ServiceResult<List<TalsaLinChooseInfo>>> squareWorld(@Query("uid") long uid, @Query("type") byte type,
                                                                    @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * The JSON body is left out of the request signature (PathFilter).
         */
        @POST("/dynamic/square/publish")
        Single<ServiceResult<String>> publish(@Body PublishBody body);
    }
}
