/*
 * Bottom sheet for choosing how users may enter the current room. onCreate sizes the sheet and
 * colours the option that matches the room's current state. onClick reads the room from
 * AvRoomDataManager at tap time and handles each option: clearing the limit, allowing friends
 * only, going to the invite screen, or setting a password. Each change goes through
 * updateRoomLimit, which sends the room's other settings back as they are so that only the
 * password and the limit type change.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import databinding.DialogRoomImposeBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.CpRoomInviteActivity;
import com.melnerio.app.avroom.widget.RoomEditDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.ToastUtils;

import crypto.PasswordCoder;
import com.quaratra.utils.DensityUtils;


public class RoomLimitDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context context;

    private DialogRoomImposeBinding binding;

    public RoomLimitDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    /**
     * Every value except pwd and limitType is copied from roomInfo, and the current uid and ticket
     * are added, so the request rewrites the room with its existing settings. dismiss runs right
     * after subscribe, so the sheet closes before the response arrives. The toasts still appear
     * later.
     */
    private void updateRoomLimit(String pwd, RoomInfo roomInfo, String limitType) {
        new RoomSettingModel()
            .updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(), pwd, roomInfo.getRoomTag(),
                roomInfo.tagId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomInfo.isHasAnimationEffect(),
                roomInfo.getAudioQuality(), limitType, roomInfo.isPureMode(), roomInfo.getType(), roomInfo.getMgId())
            .subscribe(new DontWarnObserver<RoomInfo>() {
                @Override public void accept(RoomInfo data, String errorMsg) {
                    super.accept(data, errorMsg);
                    // A non-null errorMsg is shown as it is. Otherwise a success toast appears for
                    // every limit type except "isInvite".
                    if (errorMsg != null) {
                        ToastUtils.show(errorMsg);
                    } else if (!limitType.equals("isInvite")) {
                        ToastUtils.show("设置成功");
                    }
                }
            });
        dismiss();
    }

    @Override public void onClick(View v) {
        // If there is no current room, every button does nothing, and that includes the cancel
        // button below.
        RoomInfo cur = AvRoomDataManager.get().mCurrentRoomInfo;
        if (cur == null) return;

        int id = v.getId();
        if (id == R.id.btn_cancel) {      //用户点击了取消按钮
            dismiss();
            return;
        }

        if (id == R.id.tv_cancel_limit) { //用户点击了取消限制
            // Sending an empty password and an empty limit type together removes both kinds of
            // limit.
            String old = "";
            updateRoomLimit("", cur, old);
            return;
        }

        if (id == R.id.tv_friend) {  //用户点击了 仅好友进入
            StatisticManager.Instance().onEvent("roomcp_roomlimit_fri_click", "仅好友进入");
            updateRoomLimit("", cur, "isFriend");
            return;
        }

        if (id == R.id.tv_invite) { //用户点击了 仅邀请进入
            StatisticManager.Instance().onEvent("roomcp_roomlimit_inv_click", "仅邀请进入");
            // This choice sends no update here. It opens CpRoomInviteActivity and closes the
            // sheet.
            Intent intent = new Intent(context, CpRoomInviteActivity.class);
            context.startActivity(intent);
            dismiss();
            return;
        }

        if (id == R.id.tv_pwd) {  //用户点击了 仅密码进入
            StatisticManager.Instance().onEvent("roomcp_roomlimit_paw_click", "仅密码进入");
            String decryptedPwd = "";
            // When decryption fails the prefill stays "", so the edit dialog opens empty and does
            // not crash.
            try {
                decryptedPwd = PasswordCoder.decrypt(cur.roomPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RoomEditDialog input = new RoomEditDialog(context, 1, decryptedPwd);
            final RoomLimitDialog self = this;
            input.setInputCallback(new RoomEditDialog.InputCallback() {
                @Override public void onPasswordConfirmed(String password) {
                    String encrypted = PasswordCoder.encrypt(password);
                    // The new password is compared after encryption. If it equals the stored one,
                    // no request is sent and this sheet stays open.
                    if (encrypted.equals(cur.getRoomPwd())) {
                        return;
                    } else {
                        String newPwd = encrypted;
                        self.updateRoomLimit(newPwd, cur, "lock");
                    }
                }
            });
            input.show();
            return;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_impose);
        binding = DataBindingUtil.bind(findViewById(R.id.dialog_container));
        binding.setClickHandler(this);

        // The sheet is looked up by its material container id, so this block is skipped if that id
        // is not in the tree.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            // The peek height is 270dp in pixels plus the navigation bar height when the device
            // has one. For example, a 900px dp value and a 126px bar give a peek of 1026px.
            int height = DensityUtils.dip2px(context, 270.0);
            int navHeight = DensityUtils.hasNavigationBar(context) ? DensityUtils.getNavigationBarHeight(context) : 0;
            behavior.setPeekHeight(height + navHeight);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // Highlighting needs a room. Without one the sheet still opens, with no option coloured.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        boolean hasPwd = !TextUtils.isEmpty(roomInfo.roomPwd);
        String limitType = roomInfo.getLimitType();
        int color = context.getResources().getColor(R.color.appColor);

        // A stored password takes priority. With limitType "isFriend" and a non-empty roomPwd, the
        // password option is the one coloured. A limit type not listed here leaves every option
        // uncoloured.
        if ("lock".equals(limitType) || hasPwd) {
            binding.tvPwd.setTextColor(color);
        } else if ("isFriend".equals(limitType)) {
            binding.tvFriend.setTextColor(color);
        } else if ("isInvite".equals(limitType)) {
            binding.tvInvite.setTextColor(color);
        }
    }

    /**
     * A package-level static entry point for other classes to call the private updateRoomLimit on
     * a given sheet.
     */
    static void delegateUpdateRoomLimit(RoomLimitDialog self, String pwd, RoomInfo roomInfo, String limitType) {
        self.updateRoomLimit(pwd, roomInfo, limitType);
    }
}
