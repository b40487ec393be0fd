/*
 * Fetches approval messages from a caller-given URL for the current user, unwrapping the response
 * bean with RxHelper.handleBeanData. The request runs on the io scheduler and results arrive on
 * the Android main thread.
 */
package app.message.sys;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.msg.sys.ApproveMsgInfo;
import com.melnerio.core.msg.sys.ErbanSysMsgModel;
import com.melnerio.core.utils.net.RxHelper;

import we.ApiFactory;

import java.util.Map;

public class ApproveMsgRepository {
    private ErbanSysMsgModel.Api api;
    public ApproveMsgRepository(){
        api = ApiFactory.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> fetchApproveMsgs(String url,int messageType, Map<String, String> params){
        // The uid is read when the Single is built, not when it is subscribed.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.requestUrl(url,messageType,uid,params)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
