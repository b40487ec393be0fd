/*
 * Serves both task lists with one /task/list call that differs only in its type value, and claims
 * prizes through /task/receive, always for the uid that is current at call time.
 */
package com.melnerio.core.radish.task;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.radish.task.bean.TaskInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Each screen makes its own instance; all state is on the server.
 */
public class TaskModel extends BaseModel implements ITaskModel {
    private final Api api = ApiFactory.create(Api.class);

    @Override
    public Single<List<TaskInfo>> getTaskList() {
        // Type 1 asks for daily tasks; ArrayList::new gives handleCommon a factory for an empty
        // list.
        return api.getTaskList(AuthModel.get().getCurrentUid(), 1).compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<List<TaskInfo>> getAchievementTaskList() {
        // Type 2 asks for achievements; otherwise identical to getTaskList.
        return api.getTaskList(AuthModel.get().getCurrentUid(), 2).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Claims the prize of a done task (status 1); answers the server's text.
     */
    public Single<String> receivePrice(long configId, int prizeType) {
        // Uses handleStringData rather than handleCommon, since the answer is the server's String
        // text for the claimed prize.
        return api.receivePrize(AuthModel.get().getCurrentUid(), configId, prizeType).compose(RxHelper.handleStringData());
    }

    private interface Api {
        /**
         * type 1: daily tasks, 2: achievements.
         */
        @GET("/task/list")
        Single<ServiceResult<List<TaskInfo>>> getTaskList(@Query("uid") long uid, @Query("type") int type);

        /**
         * Form-encoded POST, so uid, configId and prizeType are sent in the body.
         */
        @FormUrlEncoded
        @POST("/task/receive")
        Single<ServiceResult<String>> receivePrize(@retrofit2.http.Field("uid") long uid, @retrofit2.http.Field("configId") long configId,
                                                   @retrofit2.http.Field("prizeType") int prizeType);
    }
}
