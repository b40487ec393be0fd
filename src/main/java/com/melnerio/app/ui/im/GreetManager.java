/*
 * Fetches a greeting message between two users and keeps, in shared preferences, a per-user flag
 * that is cleared once a greeting succeeds.
 */
package com.melnerio.app.ui.im;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.im.GreetModel;
import com.melnerio.core.utils.SharedPreferenceUtils;

import io.reactivex.functions.Function;

public class GreetManager {
    private GreetModel greetModel = new GreetModel();
    private String userId;

    public GreetManager(String userId) {
        this.userId = userId;
    }

    /**
     * A successful result clears the flag for the constructor's userId, not for uid or otherUid,
     * and emits the data. An unsuccessful one emits an empty string, and request errors pass
     * through unchanged.
     */
    public Single<String> fetchGreeting(long uid, long otherUid) {
        return greetModel.greetMsgGetOne(uid, otherUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result)
                            throws Exception {
                        if (result.isSuccess()) {
                            markGreeted(userId);
                            return Single.just(result.getData());
                        }
                        return Single.just("");
                    }
                });
    }

    // 默认为 true，打招呼成功后置为 false
    public boolean isGreeted() {
        // The key is userId followed by "is_greeted", for example "42is_greeted" for user "42"; it
        // reads true until markGreeted writes false.
        return (boolean) SharedPreferenceUtils.get(userId + "is_greeted", true);
    }

    public void markGreeted(String userId) {
        SharedPreferenceUtils.put(userId + "is_greeted", false);
    }
}
