/*
 * Card wear list view model. getSingle fetches pages from HeadwearModel with the inherited page
 * and pageSize. useCardWear passes a chosen card wear id to HeadwearModel and returns its string
 * result as a Single.
 */
package com.melnerio.app.decoration.viewmodel;

import io.reactivex.Single;

import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.HeadwearModel;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;

import java.util.List;

public class UserCardWearViewModel extends BaseListViewModel<UserCardWearInfo> {

    public Single<String> useCardWear(String cardWearId) {
        return HeadwearModel.get().useUserCardWear(cardWearId);
    }

    @Override
    public Single<ServiceResult<List<UserCardWearInfo>>> getSingle() {
        return HeadwearModel.get().getUserCardWearList(page, pageSize);
    }
}
