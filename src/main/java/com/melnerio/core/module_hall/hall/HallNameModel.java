package com.melnerio.core.module_hall.hall;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import fk.o_2;
import fk.t_2;

import we.ApiFactory;

/**
 * Renames a hall on behalf of the current user. The only instance is reachable through get().
 */
public class HallNameModel extends BaseModel implements IHallNameModel {

    private static final String TAG = "HallNameModel";
    private final Api api = ApiFactory.create(Api.class);

    public static HallNameModel get() {
        return HallNameModel.Helper.INSTANCE;
    }

    @Override
    public v_2<String> updateHallName(String hallName, long hallId) {
        return api.updateHallName(AuthModel.get().getCurrentUid(), hallName, hallId)
                .e(RxHelper.handleSchAndExce())
                .q(response -> {
                    if (response.isSuccess()) {
                        // Emits the hallName passed in, not a value from the server, since the
                        // response body is not read.
                        return v_2.r(hallName);
                    } else {
                        return v_2.n(new Throwable(response.getMessage()));
                    }
                });
    }

    interface Api {

        @o_2("/hall/updateHallName")
        v_2<ServiceResult> updateHallName(
                @t_2("uid") long uid,
                @t_2("hallName") String hallName,
                @t_2("hallId") long hallId
        );

    }

    /**
     * Holder idiom: INSTANCE is built once, on the first call to get().
     */
    private static final class Helper {
        public static final HallNameModel INSTANCE = new HallNameModel();
    }
}
