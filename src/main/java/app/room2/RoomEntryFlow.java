/*
 * Takes the logged-in user into their own room. It first checks real-name certification, then
 * fetches the user's room info. Depending on the reply, it enters the room, updates the room's
 * type and game id before opening it, opens (creates) the room, or shows a dialog for choosing a
 * game room. requestRoomInfo shows a progress dialog, and the branches that end the flow
 * (navigating, an error toast or the limit dialog) close it. A room type of -1 means no particular
 * type is required. The Rx calls are bound to the activity through RxHelper.
 */
package app.room2;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melnerio.app.MainActivity;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.dialog.CreateRoomGameDialog;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.certification.CertificationModel;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;

/**
 * 房间入口流程：进入房间
 */
public class RoomEntryFlow {

    /**
     * Colors the last four characters of the tip string in the app color; the string must be at
     * least four characters long or the span start is negative. For a 20-character tip the span
     * covers characters 16 to 20.
     */
    @NonNull
    private static SpannableStringBuilder buildCertificationTip(BaseActivity activity) {
        String tip = activity.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.appColor)), tip.length() - 4, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Ends the open-room call. A throwable shows its message. A successful result enters the room,
     * and a failed result with code 1500 is handled the same way as success. Any other failure
     * toasts the result's error text. A null result with no throwable falls to the generic toast.
     */
    private static void handleCreateResult(BaseActivity activity, RoomInfo roomInfo, RoomResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            showErrorToast(activity, throwable.getMessage());
            return;
        }
        if (result != null && result.isSuccess()) {
            navigateToRoom(activity, roomInfo);
        } else if (result != null && !result.isSuccess()) {
            if (result.getCode() == 1500) {
                navigateToRoom(activity, roomInfo);
            } else {
                showErrorToast(activity, result.getError());
            }
        } else {
            showErrorToast(activity, "未知错误");
        }
    }

    /**
     * Closes the dialog currently held by the activity's dialog manager, normally the progress
     * dialog, before the message appears.
     */
    private static void showErrorToast(BaseActivity activity, String message) {
        activity.getDialogManager().dismissDialog();
        ToastUtils.show(message);
    }

    /**
     * The limit dialog is only shown when the activity is a MainActivity; on other activities the
     * message is dropped once the progress dialog closes.
     */
    private static void showMainActivityError(BaseActivity activity, String message) {
        activity.getDialogManager().dismissDialog();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showPmLimitDialog(message);
        }
    }

    /**
     * The room is opened by the current user's uid after the progress dialog is closed.
     */
    private static void navigateToRoom(BaseActivity activity, RoomInfo roomInfo) {
        activity.getDialogManager().dismissDialog();
        AVRoomActivity.startRoom(activity, AuthModel.get().getCurrentUid());
    }

    /**
     * 发起进入房间
     */
    public static void joinRoom(BaseActivity activity) {
        // Asks for the fixed room type 3 with game id 0, so an existing room of another type is
        // updated first.
        checkCertificationAndJoin(activity, 3,0);
    }

    /**
     * 发起进入房间
     */
    public static void joinRoomAnyType(BaseActivity activity) {
        // Type -1 skips the type-mismatch update in requestRoomInfo and lets createRoom take the
        // stored room's type.
        checkCertificationAndJoin(activity, -1,0);
    }

    /**
     * 检查实名并进入
     */
    public static void checkCertificationAndJoin(BaseActivity activity, int roomType ,long mGId) {
        // 是否实名
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Users with no cached info, and users who are already certified, skip the prompt
        // entirely.
        if (userInfo == null || userInfo.isCertified()) {
            // 请求进房信息
            requestRoomInfo(activity, roomType,mGId);
            return;
        }

        int certificationType = CertificationModel.get().getCertificationType();
        switch (certificationType) {
            case 1: // 强制实名
                // Forced mode: only onOk is given here, so nothing in this method continues to the
                // room request; OK opens the real-name web page.
                activity.getDialogManager().showConfirm(buildCertificationTip(activity), activity.getString(R.string.go_to_certification), new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(activity, UriProvider.getTutuRealNamePage());
                    }
                });
                break;
            case 2: // 非强制实名
                activity.getDialogManager().showConfirm(buildCertificationTip(activity), activity.getString(R.string.go_to_certification), new CommonDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        // Optional mode: declining certification still continues to the room
                        // request.
                        requestRoomInfo(activity, roomType,mGId);
                    }

                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(activity, UriProvider.getTutuRealNamePage());
                    }
                });
                break;
            default:
                // Any other certification type joins without prompting.
                requestRoomInfo(activity, roomType,mGId);
                break;
        }
    }

    /**
     * 创建房间
     */
    @SuppressLint("CheckResult")
    private static void createRoom(BaseActivity activity, RoomInfo roomInfo, int roomType,long mGId) {
        RoomBaseModel model = AvRoomModel.get();
        long uid = AuthModel.get().getCurrentUid();
        // -1 takes the stored room's type, with 0 mapped to 3. For example, a stored type 0 opens
        // as 3, and a stored type 5 opens as 5.
        if (roomType == -1) {
            roomType = roomInfo.getType() == 0 ? 3 : roomInfo.getType();
        }
        // The BiConsumer receives either a result or a throwable, and handleCreateResult sorts out
        // both cases.
        model.openRoom(uid, roomType, roomInfo.getTitle(), roomInfo.getRoomDesc(), roomInfo.getBackPic(), null,mGId)
                .compose(RxHelper.bindActivity(activity))
                .subscribe((roomResult, throwable) -> handleCreateResult(activity, roomInfo, roomResult, throwable));
    }

    /**
     * 请求进房信息
     */
    public static void requestRoomInfo(BaseActivity activity, int roomType,long mGId) {
        // This progress dialog stays up until a later branch dismisses it.
        activity.getDialogManager().showProgressWithMessage(activity, activity.getString(R.string.waiting_text));
        AvRoomModel.get().requestRoomInfoV2(String.valueOf(AuthModel.get().getCurrentUid()), 0)
                .compose(RxHelper.bindActivity(activity))
                .subscribe(new DontWarnObserver<RoomInfo>() {
                    @Override
                    public void acceptThrowable(RoomInfo roomInfo, Throwable e) {
                        super.acceptThrowable(roomInfo, e);
                        if (roomInfo != null) {
                            // The room-choice dialog replaces entry when three conditions all
                            // hold: the server asks for reselection, the caller allows any type,
                            // and getIsPermitRoom is not 1.
                            if (roomInfo.isReselect() && roomType == -1
                                    && roomInfo.getIsPermitRoom() != 1) {
                                activity.getDialogManager().dismissDialog();
                                CreateRoomGameDialog dialog = new CreateRoomGameDialog();
                                dialog.show(activity);
                                return;
                            }

                            if (roomInfo.isValid()) {
                                // Only a specific requested type can trigger an update. For
                                // example, a request for type 3 with game id 0 against a stored
                                // type-5 room goes through updateRoom, and that room is then
                                // opened by createRoom.
                                if(roomType != -1 && (roomInfo.getType() != roomType ||roomInfo.getMgId() != mGId)){
                                        // 直接更新类型

                                    updateRoom(activity, roomInfo, roomType,mGId,true);

                                }else {
                                    navigateToRoom(activity, roomInfo);
                                }
                            } else {
                                // No valid room yet, so one is opened from the fetched settings.
                                createRoom(activity, roomInfo, roomType,mGId);
                            }
                        } else {
                            // With no room info, a PmRoomLimitException goes to MainActivity's
                            // limit dialog. Other errors toast their message, or only close the
                            // progress dialog when the message is empty.
                            if (e instanceof PmRoomLimitException) {
                                showMainActivityError(activity, e.getMessage());
                            } else {
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    showErrorToast(activity, e.getMessage());
                                } else {
                                    activity.getDialogManager().dismissDialog();
                                }
                            }
                        }
                    }
                });
    }

    /*
     * @param roomInfo 要更新的房间数据
     * @param enterAfterUpdate 更新成功后要去进房
     */
    public static void updateRoom(BaseActivity activity, RoomInfo roomInfo, int roomType,long mgId,boolean enterAfterUpdate) {
        // Saves the room's current settings together with the new type and game id. On success,
        // createRoom opens the RoomInfo delivered to onSuccess, which shadows the argument. Errors
        // toast their message and close the dialog.
        RoomSettingModel model= new RoomSettingModel();
        model.updateRoomInfo(roomInfo.getTitle(), roomInfo.getRoomDesc(),
                roomInfo.getIntroduction(), roomInfo.roomPwd,
                roomInfo.getRoomTypeLable(), roomInfo.tagId,
                AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(),
                roomInfo.getLimitType(), roomInfo.isPureMode(),roomType,mgId)
                .compose(RxHelper.bindContext(activity))
                .subscribe(new BeanObserver<RoomInfo>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        showErrorToast(activity, msg);
                    }

                    @Override
                    public void onSuccess(@NonNull RoomInfo roomInfo) {
                        // When enterAfterUpdate is false, a successful update ends here with no
                        // further call.
                        if (enterAfterUpdate) {
                            createRoom(activity, roomInfo, roomType,mgId);
                        }
                    }
                });
    }
}
