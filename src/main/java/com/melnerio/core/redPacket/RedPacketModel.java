/*
 * Singleton that wraps five cash and red packet endpoints behind Retrofit. Each request method
 * converts the response into its data bean with RxHelper, runs on the io scheduler and delivers on
 * the Android main thread. Only getRedPacketInfo also posts a GetRedInfoEvent, on success or
 * failure. The current uid and ticket are read from AuthModel when each Single is built.
 */
package com.melnerio.core.redPacket;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.result.ActionDialogResult;
import com.melnerio.core.bean.response.result.RedDrawListInfoResult;
import com.melnerio.core.bean.response.result.RedPacketResult;
import com.melnerio.core.bean.response.result.WithdrawRedListResult;
import com.melnerio.core.bean.response.result.WithdrawRedSucceedResult;
import com.melnerio.core.redPacket.bean.ActionDialogInfo;
import com.melnerio.core.redPacket.bean.RedDrawListInfo;
import com.melnerio.core.redPacket.bean.RedPacketInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedListInfo;
import com.melnerio.core.redPacket.bean.WithdrawRedSucceedInfo;
import com.melnerio.core.redPacket.event.GetRedInfoEvent;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Consumer;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 现金信息 model
 */
public class RedPacketModel extends BaseModel implements IRedPacketModel {

    /**
     * Retrofit proxy created once, along with the singleton.
     */
    private final Api api = we.ApiFactory.create(Api.class);

    private RedPacketModel() {
    }

    public static RedPacketModel get() {
        return Helper.INSTANCE;
    }


    @Override
    public Single<List<ActionDialogInfo>> getActionDialog(int type) {
        // The int type is sent as its decimal string, so 3 becomes "3". The Single is cold, so no
        // request goes out until it is subscribed.
        return api.getRedBagDialogType(String.valueOf(type))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<RedDrawListInfo>> getRedDrawList() {
        // Takes no arguments and posts no event, so failures reach only the subscriber.
        return api.getRedDrawList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<WithdrawRedListInfo>> getRedList() {
        return api.getRedBagList()
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RedPacketInfo> getRedPacketInfo() {
        // The uid is read from AuthModel when this method is called, not when the Single is
        // subscribed. It is concatenated with an empty string to form the query value, so 1024
        // becomes "1024".
        return api.getRedPacket(AuthModel.get().getCurrentUid() + "")
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<RedPacketInfo>() {
                    @Override
                    public void accept(RedPacketInfo data) throws Exception {
                        // Posted on the main thread because it follows observeOn. Each
                        // subscription posts it again.
                        EventBus.getDefault().post(new GetRedInfoEvent(data));
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error event keeps only the message text, which may be null. The
                        // error still propagates to the subscriber.
                        EventBus.getDefault().post(new GetRedInfoEvent(e.getMessage()));
                    }
                });
    }

    @Override
    public Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        // Both ids are turned into strings and the ticket is read from AuthModel here. A Single
        // built before the logged-in account changes therefore still sends the earlier ticket.
        return api.getRedWithdraw(String.valueOf(uid),
                                  String.valueOf(packetId),
                                  paymentPwd,
                                  AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Endpoint definitions. All arguments are query parameters, including those of the POST.
     */
    interface Api {

        /**
         * 获取活动弹窗信息
         */
        @GET("/activity/query")
        Single<ActionDialogResult> getRedBagDialogType(@Query("type") String type);

        /**
         * 发起提现申请
         *
         * @param uid        用户ID
         * @param packetId   现金ID
         * @param paymentPwd 提现密码
         */
        @POST("/redpacket/withdraw")
        Single<WithdrawRedSucceedResult> getRedWithdraw(@Query("uid") String uid,
                                                     @Query("packetId") String packetId,
                                                     @Query("paymentPwd") String paymentPwd,
                                                     @Query("ticket") String ticket);

        /**
         * 获取现金可提现列表
         */
        @GET("/redpacket/list")
        Single<WithdrawRedListResult> getRedBagList();

        /**
         * 获取现金抢好友列表
         */
        @GET("/redpacket/drawlist")
        Single<RedDrawListInfoResult> getRedDrawList();

        /**
         * 获取现金信息
         */
        @GET("/statpacket/get")
        Single<RedPacketResult> getRedPacket(@Query("uid") String uid);

    }

    /**
     * Lazy holder: the instance is created on the first get() call, under the JVM's
     * class-initialization rules.
     */
    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }

}
