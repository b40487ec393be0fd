/*
 * Requests a WeChat Pay charge order for the logged-in user through a singleton Retrofit service.
 * It also keeps a static table from the three result codes below to display text. requestWeChatPay
 * sends the same fields as the Alipay request, with channel "wx", and applies RxHelper's scheduler
 * transform.
 */
package com.melnerio.core.pay.model.wechatpay;

import android.app.Activity;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.pay.bean.wechatpay.WeChatAppParam;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.NetworkUtils;

import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.Map;

import we.ApiFactory;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {
    /**
     * Public, static and mutable; filled once when the class loads.
     */
    public static Map<Integer, String> statusMap;

    static {
        // The CODE_ constants are compile-time constants, so using them before their declaration
        // is legal and yields 0, -1 and -2.
        statusMap = new HashMap<>();
        statusMap.put(WeChatPayModel.CODE_SUCCESS, "充值成功");
        statusMap.put(WeChatPayModel.CODE_ERROR, "~充值失败~");
        statusMap.put(WeChatPayModel.CODE_CANCEL, "充值取消");
    }

    private Api api;

    /**
     * Builds the Retrofit service once, for the single instance Helper holds.
     */
    private WeChatPayModel() {
        api = ApiFactory.create(Api.class);
    }

    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }

    public static WeChatPayModel get() {
        return Helper.INSTANCE;
    }

    public final static int CODE_SUCCESS = 0;//成功
    public final static int CODE_ERROR = -1;//错误
    public final static int CODE_CANCEL = -2;//用户取消

    @Override
    public Single<ServiceResult<WeChatAppParam>> requestWeChatPay(Activity activity, String chargeProdId) {
        // A room uid of 0 is sent as null, so Retrofit drops roomUid from the query; any other id
        // is turned into a string.
        return api.requestWeChatPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                AvRoomDataManager.get().getRoomUid() == 0 ? null : String.valueOf(AvRoomDataManager.get().getRoomUid()),
                chargeProdId, "wx", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    interface Api {
        //请求微信充值订单
        @POST("/charge/pay/apply")
        Single<ServiceResult<WeChatAppParam>> requestWeChatPayOrder(@Query("uid") String uid,
                                                                 @Query("roomUid") String roomUid,
                                                                 @Query("chargeProdId") String chargeProdId,
                                                                 @Query("payChannel") String payChannel,
                                                                 @Query("clientIp") String clientIp,
                                                                 @Query("ticket") String ticket);

    }


}
