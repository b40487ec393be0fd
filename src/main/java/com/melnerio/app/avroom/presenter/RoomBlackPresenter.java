/*
 * Adds a chat room member to the room blacklist, or removes them, through RoomBaseModel, and
 * reports the outcome to the member view. isAddBlack picks the direction and is passed back in
 * both callbacks, so the view can tell which action a result belongs to.
 */
package com.melnerio.app.avroom.presenter;

import callback.RequestCallback2;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.room.model.RoomBaseModel;

import app.room.callback.ChatRoomMemberView;

public class RoomBlackPresenter extends BaseMvpPresenter<ChatRoomMemberView> {
    private final RoomBaseModel roomModel = new RoomBaseModel();

    public void markBlack(long uid, String account, boolean isAddBlack) {
        roomModel.markBlackList(uid, String.valueOf(account), isAddBlack, new RequestCallback2<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember member) {
                // The view may be gone by the time the callback runs, so each callback checks it
                // first.
                if (getMvpView() != null) {
                    getMvpView().onMemberChanged(member, isAddBlack);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getMvpView() != null) {
                    getMvpView().showMemberStatus(code, msg, isAddBlack);
                }
            }
        });
    }


}
