package com.melnerio.core.recall;

import bi.v_2;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bean.response.result.CheckLostUserResult;
import com.melnerio.core.recall.bean.CheckLostUserInfo;
import com.melnerio.core.recall.bean.GoBackInfo;
import com.melnerio.core.recall.event.CheckLostUserEvent;
import com.melnerio.core.recall.event.GoBackEvent;
import com.melnerio.core.utils.net.RxHelper;

import fi.g_2;

import fk.f_2;
import fk.o_2;
import fk.t_2;

import we.a_2;

import pj.c_2;

/**
 * <p> 召回 Model
 */
public class RecallModel extends BaseModel implements IRecallModel {

    /**
     * The Api proxy is built once per model instance, and both requests go through it.
     */
    private final Api api = a_2.b(Api.class);

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private RecallModel() {
    }

    public static RecallModel get() {
        return Helper.INSTANCE;
    }

    /**
     * On success this posts a CheckLostUserEvent with the info. On failure it posts one holding
     * only the error message.
     */
    @Override
    public v_2<CheckLostUserInfo> checkLostUser(long uid) {
        return api.checkLostUser(uid)
                .e(RxHelper.<CheckLostUserResult, CheckLostUserInfo>handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a())
                .m(new g_2<CheckLostUserInfo>() {
                    @Override
                    public void accept(CheckLostUserInfo info) throws Exception {
                        c_2.c().j(new CheckLostUserEvent(info));

                    }
                }).k(new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        c_2.c().j(new CheckLostUserEvent(e.getMessage()));

                    }
                });
    }

    /**
     * The uid is sent as a string here, while checkLostUser takes a long.
     */
    @Override
    public void goBack(String uid, String inviteCode) {
        api.goback(uid, inviteCode)
                .B(ki.a_2.c())
                .t(di.a_2.a())
                .y(new g_2<ServiceResult<GoBackInfo>>() {
                    @Override
                    public void accept(ServiceResult<GoBackInfo> result) throws Exception {
                        int code = result.getCode();

                        // Code 200 shows a fixed local message, not the server's message.
                        if (200 == code) {
                            GoBackInfo info = new GoBackInfo();
                            info.setMessage("回归礼已发放至我的装扮");
                            c_2.c().j(new GoBackEvent(info));

                        } else if (8005 == code
                                || 8006 == code
                                || 8008 == code) {
                            // Codes 8005, 8006 and 8008 still produce a data event, but it shows
                            // the server's message.
                            GoBackInfo info = new GoBackInfo();
                            info.setMessage(result.getMessage());
                            c_2.c().j(new GoBackEvent(info));

                        } else {
                            // Any other code produces the message-only form of the event.
                            c_2.c().j(new GoBackEvent(result.getMessage()));
                        }
                    }
                });
    }

    interface Api {

        /**
         * 判断用户是否是流失用户
         */
        @f_2("/user/checkLostUser")
        v_2<CheckLostUserResult> checkLostUser(@t_2("uid") long uid);

        @o_2("/user/goback")
        v_2<ServiceResult<GoBackInfo>> goback(@t_2("uid") String uid,
                                              @t_2("inviteCode") String inviteCode);

    }

    /**
     * Class initialization creates the single instance on the first get() call, and only once.
     */
    private static final class Helper {
        public static final RecallModel INSTANCE = new RecallModel();
    }

}
