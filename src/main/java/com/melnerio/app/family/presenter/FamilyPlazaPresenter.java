/*
 * Presenter for the family plaza; its only call fetches the family ranking list with fixed
 * arguments, bound to the presenter's DESTROY event.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.response.RespFamilyRankList;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;
import mvp.BaseView;

public class FamilyPlazaPresenter extends BaseMvpPresenter<BaseView> {

    public Single<RespFamilyRankList> loadRankingList() {
        return FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(1), String.valueOf(6))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
