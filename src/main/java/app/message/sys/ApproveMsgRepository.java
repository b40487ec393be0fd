package app.message.sys;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.msg.sys.ApproveMsgInfo;
import com.melnerio.core.msg.sys.ErbanSysMsgModel;
import com.melnerio.core.utils.net.RxHelper;

import api.ApiFactory;

import java.util.Map;

public class ApproveMsgRepository {
    private ErbanSysMsgModel.Api api;
    public ApproveMsgRepository(){
        api = ApiFactory.create(ErbanSysMsgModel.Api.class);
    }

    /**
     * The uid is read on every call, so a change of login is picked up without rebuilding the
     * repository.
     */
    public v_2<ApproveMsgInfo> fetchApproveMsgs(String url,int messageType, Map<String, String> params){
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return api.requestUrl(url,messageType,uid,params)
                .e(RxHelper.handleBeanData())
                .B(ki.a_2.c())
                .t(di.a_2.a());
    }

}
