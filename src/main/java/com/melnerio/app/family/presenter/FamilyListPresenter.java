/*
 * Fetches the family ranking list in one request and unwraps the response to its list of families.
 * fetchRankingList is the public entry point and only returns loadRankingList, whose Single is
 * bound to DESTROY and subscribed by the caller.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.response.RankingFamilyInfo;
import com.melnerio.core.family.bean.response.RespFamilyRankList;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import io.reactivex.functions.Function;

import java.util.List;
import mvp.BaseView;

public class FamilyListPresenter extends BaseMvpPresenter<BaseView> {
    private Single<List<RankingFamilyInfo>> loadRankingList() {
        // The arguments are fixed, so every call asks for the same list and nothing here pages
        // further.
        return FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(1), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilyRankList, SingleSource<? extends List<RankingFamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RankingFamilyInfo>> apply(RespFamilyRankList rankingFamilyInfos) throws Exception {
                        // Only the getFamilys list is passed on; the other fields of the response
                        // are dropped.
                        return Single.just(rankingFamilyInfos.getFamilys());
                    }

                });
    }

    public Single<List<RankingFamilyInfo>> fetchRankingList() {
        return loadRankingList();
    }


}
