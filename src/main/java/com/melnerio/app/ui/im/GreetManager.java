package com.melnerio.app.ui.im;

import bi.v_2;
import bi.z_2;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.im.GreetModel;
import com.melnerio.core.utils.SharedPreferenceUtils;

import fi.h_2;

public class GreetManager {
    private GreetModel greetModel = new GreetModel();
    private String userId;

    public GreetManager(String userId) {
        this.userId = userId;
    }

    /**
     * On success this emits the greeting text and marks this manager's user as greeted. A failed
     * result emits an empty string rather than an error.
     */
    public v_2<String> fetchGreeting(long uid, long otherUid) {
        return greetModel.greetMsgGetOne(uid, otherUid)
                .q(new h_2<ServiceResult<String>, z_2<? extends String>>() {
                    @Override
                    public z_2<? extends String> apply(ServiceResult<String> result)
                            throws Exception {
                        if (result.isSuccess()) {
                            markGreeted(userId);
                            return v_2.r(result.getData());
                        }
                        return v_2.r("");
                    }
                });
    }

    // 默认为 true，打招呼成功后置为 false
    public boolean isGreeted() {
        return (boolean) SharedPreferenceUtils.get(userId + "is_greeted", true);
    }

    /**
     * The key must match isGreeted's userId + "is_greeted" or the flag is never read back.
     */
    public void markGreeted(String userId) {
        SharedPreferenceUtils.put(userId + "is_greeted", false);
    }
}
