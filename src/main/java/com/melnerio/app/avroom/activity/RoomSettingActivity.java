/*
 * Shows and edits the settings of the room currently held in AvRoomDataManager. Labels and switch
 * icons are filled from that room, and each change is sent either directly through
 * RoomSettingModel or through RoomSettingPresenter, whose results return via the RoomSettingView
 * callbacks below. Title, password, tag, sort and gift-effect changes all go through
 * saveRoomSettings, which picks the owner or admin endpoint. Mode switches ask for confirmation
 * first, and their results refresh the icons through updateSwitchStates. The fields tab, sortId
 * and tagName keep dialog picks that later saves read, while room events, EventBus kick-outs and a
 * filtered chat-room event stream close the screen or reload its values.
 */
package com.melnerio.app.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.room.callback.RoomSettingView;

import app.databinding.ActivityRoomSettingBinding;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.SelectLabelDialog;
import com.melnerio.app.avroom.presenter.RoomSettingPresenter;
import com.melnerio.app.avroom.widget.RoomEditDialog;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.KickOutEvent;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.im.custom.bean.RoomNoticeAttachment;
import com.melnerio.core.kick.KickModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomMessageViewNoticeInfo;
import com.melnerio.core.room.bean.RoomSettingTabInfo;
import com.melnerio.core.room.bean.SingleRoomSortInfo;
import com.melnerio.core.room.giftvalue.GiftValueModel;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.CollectionUtils;

import crypto.PasswordCoder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util.TextFormatUtil;

import org.greenrobot.eventbus.ThreadMode;

import app.dialog3.CommonDialog;

import callback.RequestCallback2;

/**
 * Acts as its own click listener and as the presenter's view, so presenter results arrive as calls
 * on this activity.
 */
@CreatePresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter> implements View.OnClickListener, RoomSettingView {

    /**
     * Created in onCreate by DataBindingUtil; every view access after that goes through it, so
     * nothing may touch views before that line runs.
     */
    private ActivityRoomSettingBinding binding;
    /**
     * Looked up by id in initView rather than through the binding; visible only to the owner or a
     * super admin, as set in onCreate.
     */
    private RelativeLayout managerLayout;
    private RelativeLayout blackLayout;
    /**
     * Hidden in onCreate and shown again by updateSwitchStates only for an owner or admin whose
     * room has getIsPermitRoom() equal to 1.
     */
    private RelativeLayout roomBgLayout;
    /**
     * Local copy of the room; replaced by loadRoomInfo and updateSettingRoom, while
     * showSettingRoom replaces only the manager's copy.
     */
    private RoomInfo roomInfo;
    /**
     * Cached sort list from the presenter; while null or empty, a tap on the sort row loads it
     * before any dialog opens.
     */
    @Nullable
    private List<SingleRoomSortInfo> sortList;
    /**
     * Cached tag list, filled by showTabList; same load-once rule as sortList.
     */
    private List<RoomSettingTabInfo> tabList;
    /**
     * Last tag picked in the tag dialog; once set, its id replaces roomInfo.tagId in every later
     * save, not only in tag saves.
     */
    private RoomSettingTabInfo tab;
    /**
     * Id of the sort picked in the sort dialog; null until a pick, and sent only on the owner's
     * update path.
     */
    @Nullable
    private Long sortId;
    /**
     * Name of the picked sort; used only to decide whether confirming the sort dialog triggers a
     * save.
     */
    @Nullable
    private String sortName;
    /**
     * Current or picked tag name; loadRoomInfo turns a null tag into an empty string, so this
     * field is never set to null there.
     */
    private String tagName;
    /**
     * True only while loadRoomInfo sets swNotify from stored data, so the switch listener does not
     * show its warning for a value that was not picked by the user.
     */
    private boolean loadingAudioQuality;

    /**
     * Plain launch with no extras; the screen reads the room from AvRoomDataManager instead of
     * from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs once from onCreate after the binding exists; it attaches listeners first and only then
     * fills values, which is why the audio switch needs the loadingAudioQuality guard.
     */
    private void initView() {
        managerLayout = (RelativeLayout) findViewById(R.id.manager_layout);
        blackLayout = (RelativeLayout) findViewById(R.id.black_layout);
        roomBgLayout = (RelativeLayout) findViewById(R.id.room_bg_layout);

        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        roomBgLayout.setOnClickListener(this);

        binding.swNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on by hand asks for confirmation; turning it off, or
                // setting it while loading, passes silently.
                if (isChecked && !loadingAudioQuality) {
                    getDialogManager().showAlert("提示", new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {
                            // Cancel puts the switch back off; that change fires this listener
                            // again with isChecked false, so no second dialog appears.
                            binding.swNotify.setChecked(false);
                        }

                        @Override
                        public void onOk() {
                            // The switch is already on here, so this call changes no state and
                            // does not fire the listener again. Nothing is saved at this point;
                            // saveRoomSettings reads the switch later and sends 2 when on and 1
                            // when off.
                            binding.swNotify.setChecked(true);
                        }
                    });
                }
            }
        });

        loadRoomInfo();
    }

    /**
     * Copies the manager's current room into roomInfo and the labels. It is called from initView
     * and on each filtered room event, and does nothing when no room is set, which leaves earlier
     * values on screen.
     */
    private void loadRoomInfo() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.tvLabel3.setText(TextFormatUtil.format(roomInfo.getTitle()));
        tagName = roomInfo.getRoomTag();
        if (tagName == null)
            tagName = "";
        binding.tvLabel2.setText(tagName);
        binding.tvLabel5.setText(roomInfo.getSortName());
        // The guard brackets the programmatic setChecked. For example, a stored audio quality of 2
        // turns the switch on without a prompt, and any other value turns it off.
        loadingAudioQuality = true;
        binding.swNotify.setChecked(roomInfo.getAudioQuality() == 2);
        loadingAudioQuality = false;
        // A null or empty password hides the password row and shows the unlocked icon. ivArrow's
        // selected state is what onClick reads to choose between clearing the lock and asking for
        // a password.
        if (TextUtils.isEmpty(roomInfo.getRoomPwd())) {
            binding.llSwitch.setVisibility(View.GONE);
            binding.ivArrow.setSelected(false);
            binding.ivArrow.setImageResource(R.drawable.icon_room_set_lock_false);
        } else {
            binding.llSwitch.setVisibility(View.VISIBLE);
            // The stored password is encrypted and decrypted only for display; if decryption
            // throws, the label keeps its previous text, but the lock icon is still set as locked.
            try {
                String encryptPwd = roomInfo.getRoomPwd();
                String password = PasswordCoder.decrypt(encryptPwd);
                binding.tvLabel1.setText(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.ivArrow.setSelected(true);
            binding.ivArrow.setImageResource(R.drawable.icon_room_set_lock_true);
        }
        updateSwitchStates(roomInfo);
        // Rooms of type 5 hide both the block row and the password row, whatever the password
        // state.
        if (roomInfo.getType() == 5) {
            binding.rlBlock.setVisibility(View.GONE);
            binding.llSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the binding's click listener and from the three layouts wired in initView
        // all arrive here and are dispatched by view id.
        switch (v.getId()) {
            case R.id.manager_layout:
                RoomManagerListActivity.start(this);
                break;
            case R.id.black_layout:
                RoomBlackListActivity.start(this);
                break;
            case R.id.room_bg_layout:
                //房间背景
                RoomBgActivity.start(this);
                break;
            case R.id.layout_room_name_edit:
                // Mode 0 of the edit dialog is used for the title, prefilled with the title
                // currently shown.
                RoomEditDialog dialog = new RoomEditDialog(this, 0, binding.tvLabel3.getText().toString());
                dialog.show();
                dialog.setInputCallback(new RoomEditDialog.InputCallback() {

                    @Override
                    public void onNameConfirmed(String text) {
                        // An unchanged title sends nothing; otherwise only the title is passed and
                        // password and tag stay null.
                        if (text.equals(roomInfo.getTitle())) return;
                        updateRoomTag(text, null, null);
                    }
                });
                break;
            case R.id.iv_room_lock:
                // When locked, the lock icon clears the password by sending an empty string. When
                // unlocked, the break is skipped and control falls into the password case below.
                if (binding.ivArrow.isSelected()) {
                    updateRoomTag(null, "", null);
                    break;
                }
                // 未加锁时与点击密码相同，弹出密码输入框
            case R.id.tv_password:
                // Mode 1 of the edit dialog is used for the password, prefilled with the decrypted
                // password shown in tvLabel1.
                RoomEditDialog dialog2 = new RoomEditDialog(this, 1, binding.tvLabel1.getText().toString());
                dialog2.setInputCallback(new RoomEditDialog.InputCallback() {
                    @Override
                    public void onPasswordConfirmed(String text) {
                        String encodePwd = PasswordCoder.encrypt(text);
                        // The comparison uses the encrypted form against the stored value, and an
                        // equal result skips the request.
                        if (encodePwd.equals(roomInfo.getRoomPwd())) return;
                        updateRoomTag(null, encodePwd, null);
                    }
                });
                dialog2.show();
                break;
            case R.id.layout_label:
                // A second tap within 1000 ms is ignored, so two loads or two dialogs cannot start
                // from one double tap.
                if (ClickUtils.isFastDoubleClick(1000L)) return;

                // The first tap shows a loading dialog and asks the presenter for tags. The result
                // arrives in showTabList, which caches it so later taps open the dialog at once.
                if (CollectionUtils.isEmpty(tabList)) {
                    getDialogManager().showLoadingDefault(RoomSettingActivity.this);
                    getMvpPresenter().loadRoomTags();
                } else
                    showTabList(tabList);
                break;
            case R.id.layout_single_room_sort:
                if (ClickUtils.isFastDoubleClick(1000L)) return;
                // Same load-once flow as the tag row; the result arrives in showSortList.
                if (CollectionUtils.isEmpty(sortList)) {
                    getDialogManager().showLoadingDefault(RoomSettingActivity.this);
                    getMvpPresenter().loadSingleRoomSort();
                } else
                    showSortList(sortList);
                break;

            case R.id.switch_screen: {
                // Reads the manager's copy instead of the field, so the toggle starts from the
                // latest shared state.
                RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
                if (info == null) return;
                getDialogManager().showProgressWithMessage(RoomSettingActivity.this, "请稍后...");
                // Asks the model to set closeScreen to the opposite of the current value, then
                // passes the returned RoomInfo to IMNetEaseManager.closeOpenScreen. The local flag
                // flips only after both steps succeed, the result is handled on the main thread,
                // and bindToLifecycle ties the request to this activity.
                AvRoomModel.get().closeScreen(info.getRoomId(), !info.isCloseScreen())
                        .compose(bindToLifecycle())
                        .flatMap(t -> requestCloseScreen(t))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(Object object) {
                                info.setCloseScreen(!info.isCloseScreen());
                                // The icon shows the "true" drawable when the screen is open, not
                                // closed, which matches updateSwitchStates.
                                binding.ivIcon5.setImageResource(!info.isCloseScreen() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
                                getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only the progress dialog closes; the flag and icon
                                // keep their old values.
                                getDialogManager().dismissDialog();
                            }
                        });
                break;
            }

            case R.id.switch_queuing_micro_mode: {
                //排麦模式
                boolean hasOpenPKMode = AvRoomDataManager.get().isOpenPKMode();
                // While PK or dating mode is on, the tap only shows a toast, whichever way the
                // switch currently points.
                if (hasOpenPKMode) {
                    toast("PK模式不能关闭排麦模式哦");
                    return;
                }
                boolean hasOpenDatingMode = AvRoomDataManager.get().isDatingMode();
                if(hasOpenDatingMode) {
                    toast("相亲模式不能关闭排麦模式哦");
                    return;
                }
                boolean isOpenQueuingMicro = AvRoomDataManager.get().isQueuingMicro();
                // Turning queuing on needs confirmation; the statistic event is logged when the
                // dialog is shown, before the user answers.
                if (!isOpenQueuingMicro) {
                    getDialogManager().showAlert("提示", new SpannableString("开启排麦模式要排队才能上麦，确定开启吗？"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().openQueuingMic();
                        }
                    });
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                            "room_open_platoon_click",
                            "开启排麦模式",
                            null);
                } else {
                    // Turning queuing off also needs confirmation; the presenter does the work and
                    // the icon is refreshed from its later callback.
                    getDialogManager().showAlert("提示", new SpannableString("关闭排麦模式后会清空排麦列表哦，确定关闭吗？"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().closeQueuingMic();
                        }
                    });
                }
                break;
            }
            case R.id.switch_leave_mode: {
                // This local shadows the roomInfo field and reads the manager's copy.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) return;
                // While KTV is on, the switch only shows a toast, in either direction.
                if (roomInfo.isOpenKTV) {
                    toast("开启离开模式请先关闭ktv");
                    return;
                }
                // Enabling needs confirmation, then downMicAndKick clears the mic positions and
                // ends with openLeaveMode.
                if (!roomInfo.isLeaveMode()) {
                    getDialogManager().showAlert("提示", new SpannableString("开启离开模式后，房主会固定显示在房主位，确认开启吗？"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getDialogManager().showProgressWithMessage(RoomSettingActivity.this, "请稍后...");
                            downMicAndKick();
                        }
                    });
                } else {
                    getDialogManager().showProgressWithMessage(this, "请稍后...");
                    // Disabling first clears the gift value of the current user at position -1
                    // when gift values are shown, then asks the presenter to close leave mode for
                    // the owner's uid.
                    if (AvRoomDataManager.get().isShowGiftValue())
                        GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                    getMvpPresenter().closeLeaveMode(roomInfo.getUid());
                }
                break;
            }
            case R.id.switch_room_pure_mode: {
                // Both directions need confirmation; the presenter's result arrives in
                // updateSettingRoom, which also posts the pure-mode notice to the room.
                if (!AvRoomDataManager.get().isOpenPureMode()) {
                    getDialogManager().showAlert("提示", new SpannableString("开启纯净模式后，砸蛋消息将不在当前房间展示，确认开启吗？"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().enablePureMode();
                            StatisticManager.Instance().onEvent(
                                    "open_pure_mode", "开启纯净模式"
                            );
                        }
                    });
                } else {
                    getDialogManager().showAlert("提示", new SpannableString("确认关闭纯净模式吗？"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().disablePureMode();
                        }
                    });
                }
                break;
            }

            case R.id.switch_gift: {
                //是否开启礼物特效
                if (binding.ivIcon1.isSelected()) {
                    getDialogManager().showAlert("提示", new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"), "确定", "取消", new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            saveRoomSettings(null, null, null, true, false);
                            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                                    "room_close_gift_effects_click",
                                    "关闭礼物特效", null);
                        }
                    });
                } else {
                    saveRoomSettings(null, null, null, true, true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves title, password or tag with the current animation flag kept, passing null for each
     * field not being edited; isCloseEffect is false, so no gift-effect follow-up runs.
     */
    private void updateRoomTag(String title, String password, String tag) {
        saveRoomSettings(title, password, tag, false, roomInfo.isHasAnimationEffect());
    }

    /**
     * Shared save path: it shows a progress dialog, resolves the tag id, and sends one request
     * whose observer closes the dialog on success or error.
     */
    private void saveRoomSettings(String title, String password, String tag, boolean isCloseEffect, boolean hasAnimationEffect) {
        getDialogManager().showProgressWithMessage(this, "请稍后...");
        // Starts from the room's stored tag id and switches to the picked tab's id whenever one
        // has been picked in this screen.
        int roomTag = roomInfo.tagId;
        if (tab != null) {
            roomTag = tab.getId();
        }
        RoomSettingModel model = new RoomSettingModel();
        BeanObserver observer = new BeanObserver<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                getDialogManager().dismissDialog();
                // Only an effects-off save, as in the switch_gift case, triggers the presenter's
                // gift-effect update with the returned room.
                if (isCloseEffect && !hasAnimationEffect) {
                    getMvpPresenter().updateGiftEffect2(roomInfo);
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                toast(msg);
                getDialogManager().dismissDialog();
            }
        };
        // The owner path also sends limit type, room type, mgId and the picked sortId, while the
        // admin path sends the owner's uid and no sort id. When the user is neither owner nor
        // admin, no request is sent.
        if (AvRoomDataManager.get().isRoomOwner()) {
            model.updateRoomInfo(title, null, roomInfo.getIntroduction(), password,
                    tag, roomTag, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect,
                    binding.swNotify.isChecked() ? 2 : 1,
                    roomInfo.getLimitType(), roomInfo.isPureMode(), roomInfo.getType(), roomInfo.getMgId(), sortId)
                    .compose(bindToLifecycle())
                    .subscribe(observer);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            model.updateByAdmin(roomInfo.getUid(), title, null, roomInfo.getIntroduction(),
                    password, tag, roomTag, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect,
                    binding.swNotify.isChecked() ? 2 : 1,
                    roomInfo.isPureMode()).compose(bindToLifecycle())
                    .subscribe(observer);
        }
    }

    /**
     * Prepares the room for leave mode by taking the owner off their mic and clearing position -1
     * for the owner, kicking whoever sat there. Every path reaches openLeaveMode, except when
     * currentRoom is null or a mic-down request fails.
     */
    private void downMicAndKick() {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }
        // Integer.MIN_VALUE from getMicPosition means the owner holds no mic position.
        int curPosition = AvRoomDataManager.get().getMicPosition(currentRoom.getUid());
        if (curPosition != Integer.MIN_VALUE) {
            //下麦
            IMNetEaseManager.get().downMicroPhoneBySdk(curPosition, new RequestCallback2<String>() {
                @Override
                public void onSuccess(String context) {
                    getDialogManager().dismissDialog();
                    getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    getDialogManager().dismissDialog();
                }
            });
            //邀请房主上麦,如果房主已经在麦上 下麦,并踢掉
            if (curPosition != -1) {
                // If the owner was not already at -1, the member holding -1 is taken down and
                // kicked. For example, with the owner at position 3, the owner leaves 3 and the -1
                // occupant leaves and is kicked. This chain runs apart from the openLeaveMode call
                // above.
                RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                if (roomQueueMemberInfoByMicPosition == null) return;
                MicMemberInfo mChatRoomMember = roomQueueMemberInfoByMicPosition.mChatRoomMember;
                if (mChatRoomMember == null) return;
                // The member's account is stored as a string and parsed to a long for the kick
                // request.
                final long account = NumberUtils.parseLong(mChatRoomMember.getAccount());
                final String nick = mChatRoomMember.getNick();
                IMNetEaseManager.get().downMicroPhoneBySdk(-1, new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String param) {
                        // The kick is sent only after the mic-down succeeds; its result goes to
                        // KickModel, and errors are only printed.
                        IMNetEaseManager.get().kickMicroPhoneBySdk(account, nick, currentRoom.getRoomId())
                                .subscribe(message -> KickModel.get().onSendRoomMessageSuccess(message)
                                        , throwable -> throwable.printStackTrace());
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {

                    }
                });
            }
        } else {
            //邀请房主上麦,如果房主已经在麦上 下麦,并踢掉
            RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            // The owner is not on a mic. When position -1 is empty or has no member, leave mode
            // opens at once without any mic-down.
            if (roomQueueMemberInfoByMicPosition == null) {
                getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                return;
            }
            MicMemberInfo mChatRoomMember = roomQueueMemberInfoByMicPosition.mChatRoomMember;
            if (mChatRoomMember == null) {
                getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                return;
            }
            long account = NumberUtils.parseLong(mChatRoomMember.getAccount());
            String nick = mChatRoomMember.getNick();
            // Otherwise the -1 occupant is taken down, and on success leave mode opens and that
            // member is kicked.
            IMNetEaseManager.get().downMicroPhoneBySdk(-1, new RequestCallback2<String>() {
                @Override
                public void onSuccess(String param) {
                    getDialogManager().dismissDialog();
                    getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                    IMNetEaseManager.get().kickMicroPhoneBySdk(account, nick, currentRoom.getRoomId())
                            .subscribe(message -> KickModel.get().onSendRoomMessageSuccess(message)
                                    , throwable -> throwable.printStackTrace());
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    getDialogManager().dismissDialog();
                }
            });
        }
    }

    @Override
    public void showSettingDialog() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void hideSettingDialog() {
        finish();
    }

    @Override
    public void showSettingHint(String hint) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showSettingText(String tip) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showPasswordError(String passwordError) {
        toast(passwordError);
    }

    @Override
    public void showSettingRoom(RoomInfo roomInfo) {
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        updateSwitchStates(roomInfo);
    }

    @Override
    public void onSettingSaved() {
        getDialogManager().dismissDialog();
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) return;
        if (info.isShowGiftValue()) {
            GiftValueModel.get().downMic(-1, String.valueOf(AuthModel.get().getCurrentUid()))
                    .subscribe();
        }

    }

    @Override
    public void showSettingTitle(String titleError) {
        getDialogManager().dismissDialog();
        toast(titleError);
    }

    @Override
    public void updateSettingRoom(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        this.roomInfo = roomInfo;
        updateSwitchStates(roomInfo);
        sendPureModeNotice(roomInfo.isPureMode());

    }

    /**
     * Builds a custom chat-room notice with one of two tip texts chosen by isPureMode, sends it to
     * the current room by id, and hands the sent message to addMessageCallback.
     */
    public void sendPureModeNotice(boolean isPureMode) {
        String tips = "管理员开启纯净模式，砸蛋消息将不在当前房间公屏展示";
        if (!isPureMode) {
            tips = "管理员关闭纯净模式";
        }
        RoomMessageViewNoticeInfo roomMessageViewNoticeInfo = new RoomMessageViewNoticeInfo();
        roomMessageViewNoticeInfo.setTips(tips);
        //纯净模式通知
        RoomNoticeAttachment attachment = new RoomNoticeAttachment(20, 204);
        attachment.setRoomMessageViewNoticeInfo(roomMessageViewNoticeInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe((message, e) -> addMessageCallback(message, e));
    }

    /**
     * 根据房间信息刷新各个开关的状态
     *
     * @param roomInfo
     */
    private void updateSwitchStates(RoomInfo roomInfo) {
        // This method only ever makes roomBgLayout visible and never hides it; hiding happens in
        // onCreate.
        boolean roommOrAdmin = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
        if (roommOrAdmin && roomInfo.getIsPermitRoom() == 1) {
            roomBgLayout.setVisibility(View.VISIBLE);
        }
        // Each icon's selected state is set together with its drawable, and onClick reads some of
        // these selected states back, such as ivIcon1 in switch_gift.
        binding.ivIcon1.setSelected(roomInfo.isHasAnimationEffect());
        binding.ivIcon1.setImageResource(roomInfo.isHasAnimationEffect() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        binding.ivIcon5.setSelected(!roomInfo.isCloseScreen());
        binding.ivIcon5.setImageResource(!roomInfo.isCloseScreen() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);

        // The queuing icon shows on when either queuing or PK mode is on; for example, PK on with
        // queuing off still shows it as on.
        boolean open = AvRoomDataManager.get().isQueuingMicro()
                || AvRoomDataManager.get().isOpenPKMode();
        boolean hideQueuingSwitch = AvRoomDataManager.get().isOpenGame()
                || AvRoomDataManager.get().isSingleRoom();
        // Resets the share row on every refresh from game or single-room state, which can undo the
        // cp-room hiding done in onCreate.
        binding.rlShare.setVisibility(hideQueuingSwitch ? View.GONE : View.VISIBLE);
        binding.ivIcon3.setSelected(open);
        binding.ivIcon3.setImageResource(open ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);

        binding.ivIcon4.setSelected(roomInfo.isPureMode());
        binding.ivIcon4.setImageResource(roomInfo.isPureMode() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        // Reads the selected state set two lines above, so the pure-mode hint follows isPureMode.
        binding.tvLabel7.setVisibility(binding.ivIcon4.isSelected() ? View.VISIBLE : View.GONE);

        binding.ivIcon2.setSelected(roomInfo.isLeaveMode());
        binding.ivIcon2.setImageResource(roomInfo.isLeaveMode() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        binding.tvLabel6.setVisibility(roomInfo.isLeaveMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSortList(List<SingleRoomSortInfo> sortList) {
        this.sortList = sortList;
        getDialogManager().dismissDialog();
        if (CollectionUtils.isEmpty(sortList)) {
            toast("房间分类为空");
            return;
        }
        List<String> sort = new ArrayList<>();
        List<SingleRoomSortInfo> namedSorts = new ArrayList<>();
        for (SingleRoomSortInfo item : sortList) {
            if (item.getSortName() != null) {
                sort.add(item.getSortName());
                namedSorts.add(item);
            }
        }
        // The first callback records each pick; the confirm callback saves only when the picked
        // name is non-empty and differs from the room's sort. The save passes the current tag,
        // while sortId carries the new sort.
        new SelectLabelDialog(this, "房间分类", sort, roomInfo.getSortName(), (view, data, options1) -> {
            sortId = namedSorts.get(options1).getId();
            sortName = (String) data;
        }, view -> {
            if (!TextUtils.isEmpty(sortName)) {
                if (!Objects.equals(sortName, roomInfo.getSortName())) {
                    updateRoomTag(null, null, roomInfo.getRoomTag());
                }
            }
        }).show();
    }

    @Override
    public void showTabList(List<RoomSettingTabInfo> tabList) {
        this.tabList = tabList;
        getDialogManager().dismissDialog();
        if (CollectionUtils.isEmpty(tabList)) {
            toast("房间标签为空");
            return;
        }
        List<String> tags = new ArrayList<>();
        List<RoomSettingTabInfo> namedTabs = new ArrayList<>();
        for (RoomSettingTabInfo item : tabList) {
            if (item.getName() != null) {
                tags.add(item.getName());
                namedTabs.add(item);
            }
        }
        SelectLabelDialog dialog = new SelectLabelDialog(this, "房间标签", tags, roomInfo.getRoomTag(), (view1, data1, options11) -> {
            tab = namedTabs.get(options11);
            tagName = (String) data1;
        }, view1 -> {
            if (!TextUtils.isEmpty(tagName)) {
                if (!tagName.equals(roomInfo.getRoomTag())) {
                    updateRoomTag(null, null, tagName);
                }
            }
        });
        dialog.show();
    }

    /**
     * On error the exception is printed and nothing more happens; otherwise the sent message is
     * passed to addMessagesImmediately.
     */
    private static void addMessageCallback(ChatRoomMessage chatRoomMessage, Throwable exception) throws Exception {
        if (exception != null) {
            exception.printStackTrace();
            return;
        }
        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
    }

    @Override
    public void showSettingError(String errorMsg) {
        getDialogManager().dismissDialog();
        toast(errorMsg);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must exist before initView. Registration on EventBus happens before the room
        // check, so a missing room leaves the screen registered but with no views set up.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initWhiteTitleBar(getString(R.string.room_setting));
        binding.setClickListener(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            toast("房间信息为空");
            return;
        }
        initView();
        updatePermitRoomVisibility();
        // The presenter loads fresh room data asynchronously; its result arrives in
        // showSettingRoom and refreshes the switches.
        getMvpPresenter().loadRoomInfo(roomInfo.getUid());
        // This runs after initView's first updateSwitchStates, so only a later refresh can show
        // the background row again.
        roomBgLayout.setVisibility(View.GONE);
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isSuperAdmin()) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
        // The share row is hidden for cp and single rooms at start; updateSwitchStates sets it
        // again on each refresh.
        if (AvRoomDataManager.get().isCpRoom() || AvRoomDataManager.get().isSingleRoom()) {
            binding.rlShare.setVisibility(View.GONE);
        }
        // The clear row is shown only to the owner of a single room.
        binding.rlClear.setVisibility(AvRoomDataManager.get().isRoomOwner() && AvRoomDataManager.get().isSingleRoom() ? View.VISIBLE : View.GONE);
        // Listens to the chat-room event stream for the life of this activity, keeps only event
        // code 10, and reloads the displayed room info on each match.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> isMicDownEvent(roomEvent))
                .subscribe(roomEvent -> onRoomEventRefresh(roomEvent));
    }

    private void updatePermitRoomVisibility() {
        // The info block shows only for an owner of a room with getIsPermitRoom() equal to 1 that
        // is not a cp, game or single room.
        if (AvRoomDataManager.get().isRoomOwner()
                && !AvRoomDataManager.get().isCpRoom()
                && roomInfo.getIsPermitRoom() == 1
                && !AvRoomDataManager.get().isOpenGame()
                && !AvRoomDataManager.get().isSingleRoom()) {
            binding.llInfo.setVisibility(View.VISIBLE);
        } else {
            binding.llInfo.setVisibility(View.GONE);
        }
    }

    private static boolean isMicDownEvent(RoomEvent roomEvent) {
        // Matches only event code 10, the filter used in onCreate.
        return roomEvent.getEvent() == 10;
    }

    private void onRoomEventRefresh(RoomEvent roomEvent) {
        // The event's contents are ignored; any matching event simply re-reads the shared room.
        loadRoomInfo();
    }

    private static SingleSource requestCloseScreen(RoomInfo info) {
        // Second step of the screen toggle, fed with the RoomInfo returned by closeScreen.
        return IMNetEaseManager.get().closeOpenScreen(info.getRoomId(), info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so onKickedOutEvent stops receiving once the
        // activity is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        finish();
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);
        // Code 2 closes the screen. Code 12 closes it with a toast only when isOwner returns true
        // for the event's account; other codes are left to the base class.
        switch (event.getEvent()) {
            case 2:
                finish();
                break;
            case 12:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.remove_room_manager);
                    finish();
                }
                break;
        }
    }
}
