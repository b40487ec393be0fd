package com.melnerio.core.im;

import bi.v_2;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import fk.o_2;
import fk.t_2;

import we.ApiFactory;

/**
 * There is no singleton here. Each new GreetModel builds its own Api proxy.
 */
public class GreetModel extends BaseModel {
    private Api api;

    public GreetModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Returns the ServiceResult wrapper itself, so callers must check success and read the data
     * themselves.
     */
    public v_2<ServiceResult<String>> greetMsgGetOne(long uid, long toUid) {
        return api.greetMsgGetOne(uid, toUid).e(RxHelper.handleSchAndExce());
    }

    private interface Api {

        @o_2("greet/msg/getOne")
        v_2<ServiceResult<String>> greetMsgGetOne(@t_2("uid") long uid, @t_2("toUid") long toUid);

    }
}
