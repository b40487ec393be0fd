/*
 * Headwear list view model that fetches either the current uid's headwear or one store's paged
 * headwear, chosen by the myOnly flag. wearHeadwear sends a headwear id to HeadwearModel. Set the
 * flag and the store id before the base class calls getSingle.
 */
package com.melnerio.app.decoration.viewmodel;

import io.reactivex.Single;

import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.HeadwearModel;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;

import java.util.List;

public class HeadwearListViewModel extends BaseListViewModel<HeadWearInfo> {

    private boolean myOnly;

    private String storeId;

    public void setMyOnly(boolean f){
        this.myOnly = f;
    }

    public void setStoreId(String storeId){
        this.storeId = storeId;
    }

    public Single<String> wearHeadwear(String headwearId) {
        return HeadwearModel.get().userMyHeadWear(headwearId);
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // With myOnly false, storeId must be a numeric string, because Long.parseLong throws
        // NumberFormatException on null or on text such as "abc".
        if (myOnly){
            return HeadwearModel.get().getHeadWearListV2(AuthModel.get().getCurrentUid());
        }else {
            return HeadwearModel.get().getStoreHeadWearListV2(Long.parseLong(storeId), page + "", pageSize + "");
        }
    }

}
