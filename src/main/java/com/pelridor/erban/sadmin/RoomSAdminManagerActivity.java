/*
 * Screen for admin actions on the current room: hiding or showing the room, opening the blacklist,
 * removing a room lock and closing the room. onCreate reads the switch state and whether the
 * remove-limit row is shown from the AvRoomDataManager singleton. Each click goes through
 * onViewClicked to one action. Hiding chains a confirmation dialog into a Single that then sends
 * the hide request, and isRequestingHideRoom blocks a second toggle while one is pending. Closing
 * and removing the limit each fire a roomOperate call alongside their main request, and finish the
 * screen only when that main request succeeds.
 */
package com.pelridor.erban.sadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.RoomBlackListActivity;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.core.base.CancelNoToastException;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.super_admin.model.ISuperAdminModel;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SaAttachmentFactory;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.dialog3.CommonDialog;
import callback.RequestCallback2;

public class RoomSAdminManagerActivity extends BaseActivity {
    /**
     * Model behind the hide, close and remove-limit actions; its calls return Rx streams that this
     * screen subscribes to.
     */
    private ISuperAdminModel superAdminModel = new SuperAdminModel();
    /**
     * Set when a hide toggle starts and cleared in its observer on success, failure or cancel, so
     * taps made while the dialog or request is pending are ignored.
     */
    private boolean isRequestingHideRoom;

    @BindView(R.id.view_click_hide_room)
    View viewClickHideRoom;
    @BindView(R.id.stv_op_hide_room)
    SuperTextView stvOpHideRoom;
    @BindView(R.id.switch_hide_room)
    TutuSwitchView switchHideRoom;
    @BindView(R.id.stv_op_black_list)
    SuperTextView stvOpBlackList;
    @BindView(R.id.stv_op_remove_room_limit)
    SuperTextView stvOpRemoveRoomLimit;
    @BindView(R.id.stv_op_close_room)
    SuperTextView stvOpCloseRoom;

    /**
     * Starts the screen with no extras; everything it shows comes from AvRoomDataManager.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RoomSAdminManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_s_admin_manager);
        ButterKnife.bind(this);
        initTitleBar(R.string.sa_label_room_super_a_manager);
        // The switch starts at the stored hidden flag and is flipped later only after the hide
        // request succeeds.
        switchHideRoom.setOn(AvRoomDataManager.get().isHideRoom());
        // The remove-limit row appears only when the room has a CP lock or a regular lock;
        // removeRoomLimit hides it again after success.
        stvOpRemoveRoomLimit.setVisibility((AvRoomDataManager.get().isCpRoomLock() || AvRoomDataManager.get().isRoomLock()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.stv_op_black_list, R.id.stv_op_remove_room_limit, R.id.stv_op_close_room, R.id.view_click_hide_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_op_black_list:
                RoomBlackListActivity.start(context);
                break;
            case R.id.stv_op_remove_room_limit:
                removeRoomLimit();
                break;
            case R.id.stv_op_close_room:
                closeRoom();
                break;
            case R.id.view_click_hide_room:
                // Requests the opposite of the stored flag, not of the switch's shown state; e.g.
                // stored false requests hide = true, which shows the warning dialog first.
                toggleHideRoom(!AvRoomDataManager.get().isHideRoom());
                break;
            default:
                break;
        }
    }

    /**
     * confirmHideRoom emits "next" or an error, and flatMap reaches requestHideRoom only on
     * "next", so cancelling the dialog skips the network call.
     */
    private void toggleHideRoom(final boolean isHideRoom) {
        if (isRequestingHideRoom) {
            return;
        }
        isRequestingHideRoom = true;

        Single.<String>create(emitter -> confirmHideRoom(isHideRoom, emitter))
                .flatMap(ignore -> requestHideRoom(isHideRoom, ignore))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        super.acceptThrowable(s, throwable);
                        // A cancelled dialog arrives as CancelNoToastException and is dropped
                        // silently; any other error shows its message and leaves the switch as it
                        // was.
                        if (throwable != null) {
                            if (!(throwable instanceof CancelNoToastException)) {
                                toast(throwable.getMessage());
                            }
                        } else {
                            // Updated only on success, so the switch keeps matching what the
                            // server accepted.
                            switchHideRoom.setOn(isHideRoom);
                        }

                        // Cleared on every outcome so the next tap is accepted.
                        isRequestingHideRoom = false;
                    }
                });
    }

    /**
     * Only hiding needs confirmation; unhiding emits at once. On OK, roomOperate(8) is fired with
     * its result ignored and the chain continues; Cancel ends it with CancelNoToastException.
     */
    private void confirmHideRoom(boolean isHideRoom, SingleEmitter<String> emitter) throws Exception {
        if (isHideRoom) {
            getDialogManager().showOkDialog("隐藏房间，用户只能通过搜索或关注查找到该房间，请谨慎操作", new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    superAdminModel.roomOperate(8).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> { }, Throwable::printStackTrace);
                    emitter.onSuccess("next");
                }

                @Override
                public void onCancel() {
                    emitter.onError(new CancelNoToastException());
                }
            });
        } else {
            emitter.onSuccess("next");
        }
    }

    /**
     * The string from the confirm step is unused; the flag is sent as 1 to hide and 0 to show.
     */
    private SingleSource<String> requestHideRoom(boolean isHideRoom, String ignore) throws Exception {
        return superAdminModel.hideRoom(isHideRoom ? 1 : 0);
    }

    /**
     * The OK handler starts two independent requests: roomOperate(7), whose errors are only
     * printed, and the quit through AvRoomModel, which decides the outcome: finish on success, or
     * toast the failure text and stay. Cancel does nothing.
     */
    private void closeRoom() {
        getDialogManager().showOkDialog("关闭房间，并将房间内所有用户踢出，请谨慎操作", new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                // Sent only after the user confirms.
                superAdminModel.roomOperate(7).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> { }, Throwable::printStackTrace);
                AvRoomModel.get().quitRoomForOurService(AvRoomDataManager.get().getRoomUid(), new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        finish();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        toast(s);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns at once when no current room info is loaded. Otherwise it fires roomOperate(1)
     * without waiting, then calls removeLimit; on success it hides the row, sends a chat message
     * to the room and closes the screen.
     */
    private void removeRoomLimit() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        superAdminModel.roomOperate(1).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> { }, Throwable::printStackTrace);

        superAdminModel
                .removeLimit()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String string, String throww) {
                        super.accept(string, throww);

                        // The second argument is an error message string, not a Throwable;
                        // non-null means failure, and the row stays visible.
                        if (throww != null) {
                            toast(throww);
                            return;
                        }

                        stvOpRemoveRoomLimit.setVisibility(View.GONE);
                        ChatRoomMessage message;
                        // isCpRoom picks the attachment: CP rooms get the remove-limit message,
                        // others the remove-password message.
                        if (AvRoomDataManager.get().isCpRoom()) {
                            message = SaAttachmentFactory.createRemoveLimitChatRoomMessage();
                        } else {
                            message = SaAttachmentFactory.createRemoveRoomPwdChatRoomMessage();
                        }
                        // On a successful send KickModel is told about the message; finish() below
                        // does not wait for this send.
                        IMNetEaseManager.get().sendChatRoomMessage(message, false).doOnSuccess(message1 -> onRoomMessageSent(message1)).subscribe(message1 -> { }, Throwable::printStackTrace);
                        finish();
                    }
                });
    }

    /**
     * Called from the doOnSuccess step of the room-message send.
     */
    private void onRoomMessageSent(ChatRoomMessage chatRoomMessage) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
    }
}
