package com.melnerio.app.treasure_box.module;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.f_2;
import fk.t_2;

import net.ApiFactory;

/**
 * 宝箱排行榜
 */
public class BoxRankingModel {

    private final BoxRankingApi api = ApiFactory.create(BoxRankingApi.class);

    public static BoxRankingModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives one lazily built,
     * thread-safe instance.
     */
    private static final class SingletonHolder {
        public static final BoxRankingModel instance = new BoxRankingModel();
    }

    /**
     * page is 1-based, as the presenter sends it.
     */
    public v_2<BoxRankingInfo> getRankings(int datetype, int page, int pageSize) {
        // Always sends the two types as one comma-separated value, "0,2".
        String types = "0"+","+"2";
        // uid and ticket are read on every call, so each request uses the user logged in at that
        // moment.
        return api.fetchRankings(String.valueOf(AuthModel.get().getCurrentUid()),
                types,
                AuthModel.get().getTicket(), datetype, page, pageSize)
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    private interface BoxRankingApi {

        @f_2("/box/rankings")
        v_2<ServiceResult<BoxRankingInfo>> fetchRankings(
                @t_2("uid") String uid,
                @t_2("types") String types,
                @t_2("ticket") String ticket,
                @t_2("datetype") int datetype,
                @t_2("page") int page,
                @t_2("pageSize") int pageSize
        );
    }
}
