/*
 * Data-bound dialog about one requesting user. bindUserInfo can be called before or after the
 * binding exists, and init pushes the stored user into the layout once the binding is created.
 * onClick handles both buttons. Confirm, when a user is set, asks AvRoomDataManager for a free
 * seat and asks RoomBaseModel to invite the user there. Every click then dismisses the dialog.
 */
package com.melnerio.app.avroom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.melnerio.app.R;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;

import annotation.TypeId;
import app.databinding.RequestUpmicDialogBinding;
import app.dialog2.BaseBindingDialog;

/**
 * A guest of a single-anchor room asked to go up: the anchor takes the guest to the first free
 * guest seat, or declines.
 */
@TypeId(R.layout.dialog_request_upmic)
public class RequestUpMicDialog extends BaseBindingDialog<RequestUpmicDialogBinding> implements View.OnClickListener {

    /**
     * Holds the user until init can bind it; stays null until bindUserInfo is called.
     */
    private UserInfo userInfo;

    public RequestUpMicDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        binding.setClickListener(this);
        binding.setUserInfo(userInfo);
    }

    public void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // binding is null before the dialog is created; in that case init applies the stored user
        // later.
        if (binding != null) {
            binding.setUserInfo(userInfo);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v == binding.confirmButton && userInfo != null) {
            int position = AvRoomDataManager.get().findFreePositionNoOwner();
            // A negative position is treated as no free seat, so only a toast is shown.
            if (position < 0) {
                ToastUtils.show(context.getString(R.string.mic_full));
            } else {
                // Only a failure is reported. Success shows nothing here, and the request runs on
                // after the dialog has been dismissed below.
                new RoomBaseModel().inviteMicroPhone(userInfo.getUid(), position)
                        .subscribe((message, error) -> {
                            if (error != null) {
                                ToastUtils.show(error.getMessage());
                            }
                        });
            }
        }
        // Reached on every click, including decline, a confirm with no user, and a confirm that
        // found no seat.
        dismissSafely();
    }
}
