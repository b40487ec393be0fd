/*
 * Exposes the voice-bottle HTTP endpoints through one shared model. Each public method calls one
 * Retrofit method of Api and composes an RxHelper transformer onto the returned Single. The list
 * and save calls hand handleCommon a factory (ArrayList::new, SaveVoiceSuccessResultInfo::new),
 * queryHistoryVoice hands it none, and the string answers go through handleStringData. Nothing is
 * cached: each subscription sends a new request.
 */
package com.melnerio.core.audio;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.audio.bean.HistoryVoiceInfo;
import com.melnerio.core.audio.bean.SaveVoiceSuccessResultInfo;
import com.melnerio.core.audio.bean.UserVoiceInfo;
import com.melnerio.core.audio.bean.VoiceCardInfo;
import com.melnerio.core.audio.bean.VoiceMatchInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Voice bottles: the user's recorded voices, the cards to read from while recording, and other
 * users' voices to pick up and like.
 */
public class AudioModel extends BaseModel {
    /**
     * Created when the class loads; get() returns this one instance.
     */
    private static final AudioModel INSTANCE = new AudioModel();

    /**
     * ApiFactory builds the Retrofit implementation of Api once, for the life of the model.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static AudioModel get() {
        return INSTANCE;
    }

    public Single<List<UserVoiceInfo>> getMyVoiceInfoList(long uid) {
        return api.getMyVoiceList(uid).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Up to pageSize reading cards, after lastCardId when it is given.
     */
    public Single<List<VoiceCardInfo>> getVoiceCardInfoList(long uid, Long lastCardId, int pageSize) {
        // lastCardId is boxed so it can be null. Retrofit leaves a null @Query out of the URL, so
        // a first page is asked for without it.
        return api.getVoiceCardList(uid, lastCardId, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Up to pageSize bottles of users of the given gender (0: any), never the user's own.
     */
    public Single<List<VoiceMatchInfo>> getVoiceMatchList(int gender, int pageSize) {
        // Unlike the other calls, the uid is not a parameter. It comes from AuthModel when this
        // method is called, not when the Single is subscribed.
        return api.getVoiceMatchList(AuthModel.get().getCurrentUid(), gender, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * type 1 likes the voice, 0 passes it by.
     */
    public Single<String> likeOrUnlikeVoice(long uid, long voiceId, int type) {
        // Sent as form fields in the body, not as query parameters.
        return api.likeVoice(uid, voiceId, type).compose(RxHelper.handleStringData());
    }

    public Single<HistoryVoiceInfo> queryHistoryVoice(long uid) {
        return api.queryHistoryVoice(uid).compose(RxHelper.handleCommon());
    }

    /**
     * Puts the earlier recording historyVoiceId back into the bottles.
     */
    public Single<String> syncHistoryVoice(long uid, long historyVoiceId) {
        // Form-encoded like likeOrUnlikeVoice.
        return api.syncHistoryVoice(uid, historyVoiceId).compose(RxHelper.handleStringData());
    }

    /**
     * Saves an uploaded recording (voiceUrl, voiceLength seconds) as the user's voice; voiceId
     * names the voice it replaces, if any.
     */
    public Single<SaveVoiceSuccessResultInfo> saveVoice(long uid, String voiceUrl, int voiceLength, Long price, Long voiceId, int type) {
        // price and voiceId are boxed, so either may be null and is then left out of the request.
        // The other values are always sent.
        return api.saveVoice(uid, voiceUrl, voiceLength, price, voiceId, type).compose(RxHelper.handleCommon(SaveVoiceSuccessResultInfo::new));
    }

    /**
     * The leading slash on each path makes it start at the host of the base URL, dropping any path
     * the base URL carries.
     */
    private interface Api {
        @GET("/voice/my/list")
        Single<ServiceResult<List<UserVoiceInfo>>> getMyVoiceList(@Query("uid") long uid);

        @GET("/voice/card/list")
        Single<ServiceResult<List<VoiceCardInfo>>> getVoiceCardList(@Query("uid") long uid, @Query("lastCardId") Long lastCardId,
                                                                    @Query("pageSize") int pageSize);

        @GET("/voice/match/list")
        Single<ServiceResult<List<VoiceMatchInfo>>> getVoiceMatchList(@Query("uid") long uid, @Query("gender") int gender,
                                                                      @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/voice/like")
        Single<ServiceResult<String>> likeVoice(@retrofit2.http.Field("uid") long uid, @retrofit2.http.Field("voiceId") long voiceId,
                                                @retrofit2.http.Field("type") int type);

        @GET("/voice/history")
        Single<ServiceResult<HistoryVoiceInfo>> queryHistoryVoice(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("/voice/history/sync")
        Single<ServiceResult<String>> syncHistoryVoice(@retrofit2.http.Field("uid") long uid,
                                                       @retrofit2.http.Field("historyVoiceId") long historyVoiceId);

        /**
         * Not form-encoded: every value travels in the URL's query string, and the POST carries no
         * fields.
         */
        @POST("/voice/save")
        Single<ServiceResult<SaveVoiceSuccessResultInfo>> saveVoice(@Query("uid") long uid, @Query("voiceUrl") String voiceUrl,
                                                                    @Query("voiceLength") int voiceLength, @Query("price") Long price,
                                                                    @Query("voiceId") Long voiceId, @Query("type") int type);
    }
}
