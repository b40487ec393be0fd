/*
 * Drives a room screen for the current user. It fetches the user's existing room and reuses it
 * only if its title matches roomTitle and its type matches roomType. Otherwise it quits or exits
 * and opens a new room of roomType. Each outcome reaches the view through showFormatted with a
 * numeric code. Group-chat and world-mode requests go through TalsaLinModel and are bound to the
 * activity's DESTROY event. roomType and roomTitle are shared state: set them, or pass a type,
 * before loadRoomInfo or leaveRoom, because openRoom reads roomType at the moment it runs.
 */
package app.room;

import android.annotation.SuppressLint;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.MWChatInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.utils.net.BeanObserver;
import callback.RequestCallback2;
import com.melnerio.core.utils.net.RxHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.talsalin.view.TalsaLinChatView;

public class RoomPresenter {


    private TalsaLinChatView view;

    private AvRoomModel roomModel;
    private com.trello.rxlifecycle3.LifecycleProvider lifecycle;

    public RoomPresenter(TalsaLinChatView view, com.trello.rxlifecycle3.LifecycleProvider lifecycle) {
        this.view = view;
        roomModel = AvRoomModel.get();
        this.lifecycle = lifecycle;
    }

    /**
     * Room type used by openRoom; it is 3 until a caller or quitRoomAndSwitch changes it.
     */
    private int roomType = 3;

    /**
     * Compared with the fetched room's title in onRoomInfo; while it is null no existing room
     * matches, so a new room is opened.
     */
    private String roomTitle;

    public void loadGroupChat(String no) {
        // Binding to DESTROY disposes the request when the activity is destroyed, so no callback
        // reaches the view after that.
        TalsaLinModel.getInstance().groupChatGet(no)
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<MWChatInfo>() {
                    @Override
                    public void onSuccess(MWChatInfo bean) {
                        if (view != null) {
                            view.addChatMessage(bean);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (view != null) {
                            view.clearChat();
                        }
                    }
                });
    }

    public void updateGroupChat(long worldId, String chatAction) {
        // The third argument is passed as null. Success only hides the chat loading state; failure
        // shows the returned message as a notice.
        TalsaLinModel.getInstance().groupChatUpdate(worldId, chatAction, null)
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        if (view != null) {
                            view.hideChatLoading();
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (view != null) {
                            view.showChatNotice(msg);
                        }
                    }
                });
    }

    /**
     * Four outcomes: a thrown error shows its message; a success shows the opened room with code
     * 1; a failure with code 1500 shows the returned room with code 4; any other failure shows its
     * error text, and a null response shows a fixed fallback string.
     */
    private void onRoomOpened(RoomResult resp, Throwable throwable) throws Exception {
        if (throwable != null) {
            notifyErrorMessage(throwable.getMessage());
        } else {
            if (null != resp && resp.isSuccess()) {
                notifyRoomOpened(resp.getData());
            } else {
                if (null != resp && !resp.isSuccess()) {
                    if (resp.getCode() == 1500) {
                        notifyRoomLimited(resp.getData());
                    } else {
                        notifyErrorMessage(resp.getError());
                    }
                } else {
                    notifyErrorMessage("未知错误");
                }
            }

        }
    }

    private void onRoomInfo(RoomInfo info) {
        if (null != info) {
            // Only a valid room with the expected title is reused. For example, a matching title
            // with type 2 while roomType is 3 quits that room and reopens it as type 3.
            if (info.isValid() && info.getTitle().equals(roomTitle)) {
                if (info.getType() != roomType) {
                    quitRoomAndSwitch(roomType);
                } else {
                    if (view != null) {
                        view.showFormatted(1, info);
                    }
                }
            } else {
                openRoom();
            }
        } else {
            openRoom();
        }
    }

    @SuppressLint("CheckResult")
    private void openRoom() {
        roomModel
                .openRoom(AuthModel.get().getCurrentUid(), roomType, null, null, null, null, 0L)
                .subscribe((resp, throwable) -> {
                    onRoomOpened(resp, throwable);
                });
    }

    private void notifyRoomLimited(RoomInfo room) {
        if (view != null) {
            view.showFormatted(4, room);
        }
    }

    private void notifyRoomOpened(RoomInfo roomInfo) {
        if (view != null) {
            view.showFormatted(1, roomInfo);
        }
    }

    private void onOpenError(Throwable throwable) throws Exception {
        // Code 5 marks a PmRoomLimitException and 3 marks any other error; RxHelper supplies the
        // text shown.
        int code = 3;
        if (throwable instanceof PmRoomLimitException) {
            code = 5;
        }
        if (view != null) {
            view.showFormatted(code, RxHelper.getNotEmptyError(throwable));
        }
    }

    private void onQuitSuccess() {
        openRoom();
    }

    private void notifyErrorMessage(String error) {
        if (view != null) {
            view.showFormatted(3, error);
        }
    }

    private void notifyFailure(String error) {
        if (view != null) {
            view.showFormatted(3, error);
        }
    }

    private void quitRoomAndSwitch(int type) {
        // Set before quitting so that the openRoom triggered by a successful quit uses the new
        // type.
        roomType = type;
        roomModel.quitRoomForOurService(new RequestCallback2<String>() {
            @Override
            public void onSuccess(String param) {
                onQuitSuccess();
            }

            @Override
            public void onFail(int code, String error) {
                notifyFailure(error);
            }
        });
    }

    public void leaveRoom(int type) {
        // A different type quits the current room and reopens it with that type; the same type
        // exits and reopens with the unchanged type.
        if (roomType != type) {
            quitRoomAndSwitch(type);
        } else {
            roomType = type;
            roomModel.exitRoom(new RequestCallback2<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo param) {
                    openRoom();
                }

                @Override
                public void onFail(int code, String error) {
                    if (view != null) {
                        view.showFormatted(3, error);
                    }
                }
            });
        }
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void loadRoomInfo(int type) {
        this.roomType = type;
        // The work happens in doOnSuccess and doOnError; the empty error consumer keeps an already
        // handled error from reaching RxJava's global error handler.
        roomModel.requestRoomInfoV2(String.valueOf(AuthModel.get().getCurrentUid()), 0)
                .doOnSuccess(info -> onRoomInfo(info))
                .doOnError(throwable -> onOpenError(throwable))
                .subscribe(info -> { }, throwable -> { });
    }

    public void openWorldMode(long worldId, long roomId) {
        // Bound to DESTROY like the chat requests; the success string goes to showChatError and
        // the failure text goes to showChatMessage.
        TalsaLinModel.getInstance().roomWorldModeOpen(worldId, roomId)
                .compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        if (view != null) {
                            view.showChatError(bean);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (view != null) {
                            view.showChatMessage(msg);
                        }
                    }
                });
    }

    public void setRoomType(int type) {
        this.roomType = type;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }
}
