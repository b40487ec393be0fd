/*
 * Implements gold giving over a Retrofit API created once per instance: one call lists the give
 * options, the other sends gold to a user. A successful send posts a SendGoldSuccessEvent with the
 * amount returned by the server, then starts a PayModel wallet refresh whose result and error are
 * both ignored.
 */
package com.melnerio.core.pay;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.pay.bean.GiveInfo;
import com.melnerio.core.pay.event.SendGoldSuccessEvent;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import we.ApiFactory;

public class GoldGiveModel extends BaseModel implements IGoldGiveModel {

    private final GoldGiveModel.Api api = ApiFactory.create(GoldGiveModel.Api.class);

    @Override
    public Single<List<GiveInfo>> getGiveItemList() {
        return api.apiGoldSendList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<Integer> giveGold(long targetUid, int giveGold, String payPassWord) {
        // The sender is the current uid, read when giveGold is called, and the giveGold argument
        // travels as the goldNum query value. The doOnSuccess steps run only when a result passes
        // handleCommon, so a send that ends in error posts no event and triggers no refresh.
        return api.apiGoldSend(AuthModel.get().getCurrentUid(), targetUid, giveGold, payPassWord)
            .compose(RxHelper.handleCommon()).doOnSuccess(goldNum -> {
                //发送赠送成功消息
                EventBus.getDefault().post(new SendGoldSuccessEvent(goldNum));
                //调用余额变动更新余额
                PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe(w -> {}, e -> {});
            });
    }

    private interface Api {

        /**
         * 获取赠送金币列表
         */
        @GET("gold/sendList")
        Single<ServiceResult<List<GiveInfo>>> apiGoldSendList();

        /**
         * 赠送央币
         */
        @FormUrlEncoded
        @POST("gold/send")
        Single<ServiceResult<Integer>> apiGoldSend(@Query("uid") long uid, @Query("targetUid") long targetUid, @Query("goldNum") int goldNum, @Field("paymentPwd") String paymentPwd);

    }
}
