package roomview;

import com.melnerio.core.bean.RoomMicInfo;

import mvp.BaseView;

/**
 * A room page with mic seats and the public chat, as the room presenters drive it.
 */
public interface RoomView extends BaseView {

    /**
     * Asks the user before going up to an empty seat.
     */
    void showUpMicDialog(int micPosition, String uid, boolean force);

    void showMicFull();

    /**
     * The seat's actions for an owner or manager.
     */
    void showMicMember(RoomMicInfo micInfo, int micPosition, long uid);

    void onDownMicSuccess();

    void refreshMicQueue();

    void showSentMessage(String text);

    void onPraiseSuccess(int micPosition);

    void onPraiseFail(String error);

    void showFlagDialog();

    void showBusyTip();

    void showFanTip();
}
