/*
 * Requests an Alipay charge order for the logged-in user through a Retrofit service held by a
 * lazily created singleton. requestAliPay gathers the user id, the current room id if any, the
 * product id, the client IP and the login ticket, and returns the server's result unchanged.
 */
package com.melnerio.core.pay.model.alipay;

import android.app.Activity;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.pay.bean.alipay.AlipayInfo;
import com.melnerio.library.utils.NetworkUtils;

import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class AliPayModel extends BaseModel implements IAliPayModel {
    private Api api;

    /**
     * Private, so the only instance is the one Helper builds; the Retrofit service is created once
     * here.
     */
    private AliPayModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first get() call.
     */
    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }

    public static AliPayModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<ServiceResult<AlipayInfo>> requestAliPay(Activity activity, String chargeProdId) {
        // A room uid of 0 means no room and is sent as null, which Retrofit leaves out of the
        // query. The channel is fixed to "alipay_v2". No scheduler transform is applied, so the
        // subscriber picks the threads.
        return api.requestAilPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                AvRoomDataManager.get().getRoomUid() == 0 ? null : String.valueOf(AvRoomDataManager.get().getRoomUid()),
                chargeProdId, "alipay_v2", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket());
    }

    interface Api {
        //请求支付宝订单
        @POST("/charge/pay/apply")
        Single<ServiceResult<AlipayInfo>> requestAilPayOrder(@Query("uid") String uid,
                                                          @Query("roomUid") String roomUid,
                                                          @Query("chargeProdId") String chargeProdId,
                                                          @Query("payChannel") String payChannel,
                                                          @Query("clientIp") String clientIp,
                                                          @Query("ticket") String ticket);

    }


}
