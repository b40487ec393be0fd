/*
 * Fetches one page of the current room's charm ranking, ten entries per page, and turns it into
 * rank items for the view. The first page goes through buildRankItems and is never shown empty.
 * Later pages go through buildRestItems. A failed request puts the error message in the view's
 * rank title.
 */
package com.melnerio.app.avroom.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.core.room.bean.RoomRankMultiItem;
import com.melnerio.core.room.model.RoomCharmModel;
import com.melnerio.core.room.model.inteface.IRoomCharmModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.room.callback.RoomRankView;

public class RoomCharmRankingPresenter extends BaseRoomRankPresenter<RoomRankView> {

    private IRoomCharmModel charmModel = RoomCharmModel.get();

    public void loadCharmRanking(int page, String type) {
        // Precondition: AvRoomDataManager must hold a current room, because its uid is read with
        // no null check.
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        charmModel.getRoomCharmList(String.valueOf(uid), page, 10, type)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ServiceResult<RoomContributeDataInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<RoomContributeDataInfo> rankInfoList) {
                        List<RoomRankMultiItem> items = new ArrayList<>();
                        // getData is read only when isSuccess holds; an unsuccessful response
                        // may carry no data.
                        ArrayList<RoomContributeUserInfo> rankings = rankInfoList.isSuccess() ? rankInfoList.getData().getRankings() : null;
                        // Page 0 or 1 counts as the first page. If the response failed or produced
                        // no items, a single top-three item built from an empty list is shown, so
                        // the first page always carries one item.
                        if (page <= 1) {
                            if (rankInfoList.isSuccess()) {
                                items = buildRankItems(rankings);
                            }

                            if (items == null || items.size() == 0) {
                                items = new ArrayList<>();
                                RoomRankMultiItem topThree = buildTopThree(new ArrayList<>());
                                items.add(topThree);
                            }
                        } else if (rankInfoList.isSuccess()) {
                            items = buildRestItems(rankings);
                        }
                        if (getMvpView() != null) {
                            getMvpView().showRankList(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showRankTitle(e.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }


}
