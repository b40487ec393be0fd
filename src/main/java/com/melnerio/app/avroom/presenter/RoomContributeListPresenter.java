/*
 * Requests a room contribution ranking by type and account and passes the outcome to the
 * contribute view. handleRankingResult gets the value-and-error pair from the Single. Data goes to
 * showContributeData, and a failed response sends its own code and message to
 * showContributeHeader. A thrown error or a null result sends code -1 with a fixed message.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomContributeDataInfo;
import com.melnerio.core.room.model.RoomContributeListModel;

import app.room.callback.RoomContributeView;

public class RoomContributeListPresenter extends BaseRoomRankPresenter<RoomContributeView> {

    private RoomContributeListModel contributeModel = RoomContributeListModel.get();

    private void handleRankingResult(ServiceResult serviceResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().showContributeHeader(-1, "获取榜单出现异常");
        } else {
            if (serviceResult != null && serviceResult.isSuccess()) {
               getMvpView().showContributeData((RoomContributeDataInfo) serviceResult.getData());
            } else if (serviceResult != null && !serviceResult.isSuccess()) {
                getMvpView().showContributeHeader(serviceResult.getCode(), serviceResult.getMessage());
            } else {
                getMvpView().showContributeHeader(-1, "获取榜单出现异常");
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadRanking(int type, String account) {
        // The BiConsumer form routes both success and error into handleRankingResult. No lifecycle
        // binding is applied to this subscription.
        contributeModel.getSingleRoomRanking(type, account).subscribe(this::handleRankingResult);
    }


}
