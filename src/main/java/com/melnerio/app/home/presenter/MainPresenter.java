package com.melnerio.app.home.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;

import app.contract.RoomView;
import callback.RequestCallback2;

/**
 * Presenter of the main screen: leaves the current room from the mini-room float or on logout.
 */
public class MainPresenter extends BaseMvpPresenter<RoomView> {

    /**
     * A successful exit hands the room left to the view, which hides the mini room.
     */
    public void exitRoom() {
        AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().showRoom(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }
}
