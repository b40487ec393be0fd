/*
 * Wraps the dynamic-detail endpoints in a singleton: each public method calls the Retrofit
 * interface built by ApiFactory and composes the ServiceResult with RxHelper.handleCommon, or with
 * handleStringData where the payload is a string. Every call except getReplyList adds the
 * signed-in uid from AuthModel. The timestamp parameters are strings, so a caller paging on with
 * the long nextTimestamp of CommentResult or ReplyResult must convert it.
 */
package com.melnerio.core.community.dynamic;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.CommentResult;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.comment.Reply;
import com.melnerio.core.community.bean.comment.ReplyResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * One dynamic with its comments and their replies. Timestamps page the lists: each page answers
 * where the next one starts.
 */
public class DynamicDetailModel extends BaseModel {
    /**
     * Built eagerly when the class loads, so get() returns this one instance to every caller.
     */
    private static final DynamicDetailModel INSTANCE = new DynamicDetailModel();

    /**
     * One Retrofit proxy for the private Api interface, shared by all methods.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static DynamicDetailModel get() {
        return INSTANCE;
    }

    /**
     * The uid is read from AuthModel when this method is called, not when the returned Single is
     * subscribed.
     */
    public Single<WorldDynamicBean> getDetail(long dynamicId, long worldId) {
        return api.getDetail(AuthModel.get().getCurrentUid(), dynamicId, worldId).compose(RxHelper.handleCommon());
    }

    /**
     * timestamp comes before pageSize here, the reverse of the order getReplyList takes.
     */
    public Single<CommentResult> getCommentList(long dynamicId, String timestamp, int pageSize) {
        return api.getCommentList(AuthModel.get().getCurrentUid(), dynamicId, timestamp, pageSize).compose(RxHelper.handleCommon());
    }

    /**
     * Sends no uid, unlike the other calls of this model.
     */
    public Single<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize, String timestamp) {
        return api.getReplyList(dynamicId, commentId, pageSize, timestamp).compose(RxHelper.handleCommon());
    }

    /**
     * content is a query parameter, not a body, so Retrofit URL-encodes it into the request line.
     */
    public Single<String> publishComment(long dynamicId, String content) {
        return api.publishComment(AuthModel.get().getCurrentUid(), dynamicId, content).compose(RxHelper.handleStringData());
    }

    /**
     * Replies to a comment or to a reply (parentId is either); the answer is the new reply, filed
     * under the comment.
     */
    public Single<Reply> reply(long dynamicId, long parentId, String content) {
        return api.reply(AuthModel.get().getCurrentUid(), dynamicId, parentId, content).compose(RxHelper.handleCommon());
    }

    /**
     * Deletes a comment (with its replies) or a reply.
     */
    public Single<String> deleteComment(long id) {
        return api.deleteComment(AuthModel.get().getCurrentUid(), id).compose(RxHelper.handleStringData());
    }

    /**
     * All three POSTs put every field in the query string; none of them sends a request body.
     */
    private interface Api {
        @GET("/dynamic/detail")
        Single<ServiceResult<WorldDynamicBean>> getDetail(@Query("uid") long uid, @Query("dynamicId") long dynamicId,
                                                          @Query("worldId") long worldId);

        @GET("/dynamic/comment/list")
        Single<ServiceResult<CommentResult>> getCommentList(@Query("uid") long uid, @Query("dynamicId") long dynamicId,
                                                            @Query("timestamp") String timestamp, @Query("pageSize") int pageSize);

        @GET("/dynamic/reply/list")
        Single<ServiceResult<ReplyResult>> getReplyList(@Query("dynamicId") long dynamicId, @Query("commentId") long commentId,
                                                        @Query("pageSize") int pageSize, @Query("timestamp") String timestamp);

        @POST("/dynamic/comment/publish")
        Single<ServiceResult<String>> publishComment(@Query("uid") long uid, @Query("dynamicId") long dynamicId,
                                                     @Query("content") String content);

        @POST("/dynamic/comment/reply")
        Single<ServiceResult<Reply>> reply(@Query("uid") long uid, @Query("dynamicId") long dynamicId, @Query("parentId") long parentId,
                                           @Query("content") String content);

        /**
         * id is sent without a type; the same parameter names a comment or a reply.
         */
        @POST("/dynamic/comment/delete")
        Single<ServiceResult<String>> deleteComment(@Query("uid") long uid, @Query("id") long id);
    }
}
