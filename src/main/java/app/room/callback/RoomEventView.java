package app.room.callback;

import com.melnerio.core.channel_page.bean.HelloMessageInfo;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;
import com.melnerio.core.room.bean.RoomInfo;

import mvp.BaseView;

/**
 * The room screen as the room presenter drives it: entering, failing to enter, closing, the room
 * info and the extras shown after entering.
 */
public interface RoomEventView extends BaseView {

    /**
     * Ends the loading step.
     */
    void showLoading();

    void onRoomEntered();

    void onEnterRoomFail(Throwable throwable);

    void onRoomError(int code, String message);

    void onRoomClosed();

    /**
     * The room is not open: the owner's uid is shown on the offline page.
     */
    void onRoomJoined(long accountUid);

    void showLoadFailure(Throwable throwable);

    void showRoomInfo(RoomInfo roomInfo);

    void updateRoomInfo(RoomInfo roomInfo);

    void showRoomStatus(int onlineNum);

    void showNotice(String msg);

    void showGiftInfo(GiftInfo giftInfo);

    void showHelloMessage(HelloMessageInfo res);

    void showMonsterInfo(MonsterInfo res);
}
