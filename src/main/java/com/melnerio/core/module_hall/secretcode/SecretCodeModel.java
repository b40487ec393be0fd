package com.melnerio.core.module_hall.secretcode;

import bi.v_2;

import com.google.gson.JsonElement;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.module_hall.secretcode.bean.CheckCodeResult;
import com.melnerio.core.module_hall.secretcode.bean.SecretCodeInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.c_2;
import fk.e;
import fk.f_2;
import fk.o_2;
import fk.t_2;

import we.a_2;

public class SecretCodeModel extends BaseModel implements ISecretCodeModel {

    private final Api api = a_2.b(Api.class);

    public static SecretCodeModel get() {
        return Helper.INSTANCE;
    }

    private interface Api {

        @e
        @o_2("hall/checkCode")
        v_2<ServiceResult<CheckCodeResult>> checkCode(@c_2("uid") long uid, @c_2("code") String code);

        @f_2("hall/getEmojiCode")
        v_2<ServiceResult<SecretCodeInfo>> getEmojiCode(@t_2("uid") long uid);

        @e
        @o_2("hall/joinByCode")
        v_2<ServiceResult<JsonElement>> joinByCode(@c_2("uid") long uid, @c_2("code") String code);
    }

    @Override
    public v_2<CheckCodeResult> checkCode(String sCode) {
        return api.checkCode(AuthModel.get().getCurrentUid(), sCode)
                .e(RxHelper.handleCommon());
    }

    @Override
    public v_2<SecretCodeInfo> getSecretCodeInfo() {
        // Backed by the hall/getEmojiCode endpoint; the current uid is the only argument sent.
        return api.getEmojiCode(AuthModel.get().getCurrentUid())
                .e(RxHelper.handleCommon());
    }

    @Override
    public v_2<String> joinByCode(String sCode) {
        // handleSchAndExce leaves the raw ServiceResult, so isSuccess is checked here and any
        // server data is replaced by a fixed success text.
        return api.joinByCode(AuthModel.get().getCurrentUid(), sCode)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        return v_2.r("加入厅成功");
                    } else {
                        // The whole response goes to createThrowable, whereas HTeamModel keeps
                        // only its message.
                        return v_2.n(RxHelper.createThrowable(response));
                    }
                });
    }

    /**
     * The JVM initialises this holder on the first get(), so INSTANCE is built once, lazily,
     * without locking.
     */
    private static final class Helper {
        public static final SecretCodeModel INSTANCE = new SecretCodeModel();
    }
}
