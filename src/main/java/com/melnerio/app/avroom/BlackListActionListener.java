package com.melnerio.app.avroom;

import app.dialog3.CommonDialog;

/**
 * Confirming the blacklist prompt of the user card puts the user on the room's blacklist.
 */
class BlackListActionListener extends CommonDialog.CancelAdapter {

    private final String account;
    private final String roomId;
    private final String nickname;

    BlackListActionListener(String account, String roomId, String nickname) {
        this.account = account;
        this.roomId = roomId;
        this.nickname = nickname;
    }

    @Override
    public void onOk() {
        UserCardMenu.blackListUserEntry(account, roomId, nickname);
    }
}
