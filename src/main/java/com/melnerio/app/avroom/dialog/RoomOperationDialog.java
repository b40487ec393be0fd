/*
 * Builds and runs the grid of room actions in a bottom sheet: each add…Item method reads the
 * current user's role and the room state from the AvRoomDataManager singleton and, only when its
 * checks pass, appends an OperationItem holding an icon, a label and a click action. init calls
 * these methods in a fixed order, and that order is the order of the cells in the grid. Tapping a
 * cell runs the item's action and then dismisses the dialog. Most actions record a
 * "room_more_tool_click" statistic and then open a screen, show a confirmation dialog or send an
 * Rx request whose result is shown as a toast. onCreate must bind views before init builds the
 * list, and onStop unbinds them and drops the callback.
 */
package com.melnerio.app.avroom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.core.utils.LogUtils;

import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.dialog.tip.TipDialogHelper;
import app.dialog3.CommonDialog;

import com.quaratra.utils.DensityUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import decoration.GridSpaceItemDecoration;
import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.CreatePKActivity;
import com.melnerio.app.avroom.activity.PrivilegeCardActivity;
import com.melnerio.app.avroom.activity.RoomSettingActivity;
import com.melnerio.app.avroom.anotherroompk.RoomPKCreateActivity;
import com.melnerio.app.avroom.singleroompk.SinglePkMatchDialog;
import com.melnerio.app.avroom.wishlist.WishListCreateActivity;
import com.melnerio.app.room_chat.activity.RoomInviteFansActivity;
import com.melnerio.app.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.melnerio.app.vip.VipBroadcastDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.redpackage.RedPackageModel;
import com.melnerio.core.room.anotherroompk.ShowPkMatchEvent;
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.GiftValueModel;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.HomePartyModel;
import com.melnerio.core.room.queuing_mic.event.HasAnimationEffect;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.utils.CurrentTimeUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.ToastUtils;
import com.pelridor.erban.sadmin.RoomSAdminManagerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 房间底部 更多 图标弹出的窗口布局
 */
public class RoomOperationDialog extends BottomSheetDialog {
    /**
     * Bound by ButterKnife in onCreate and null before that, so init may only run after binding.
     */
    @BindView(R.id.rv_opt_list)
    RecyclerView rvOPtList;
    /**
     * Context given to the constructor, used for resources, for starting screens and dialogs, and
     * for tying Rx requests to a lifecycle through RxHelper.bindContext.
     */
    private Context context;
    /**
     * Created in init. addInviteFansItem, addRedPacketNoticeItem and addSpeakerItem use this field
     * rather than a parameter, so they work only after init has assigned it.
     */
    private OperationAdapter adapter;

    /**
     * Hook the host supplies; only the red packet item calls it, so the host decides what that
     * item opens.
     */
    public interface OperationCallback {
        void onAction();
    }

    /**
     * Set by setCallback and cleared in onStop; while it is null the red packet item does nothing,
     * not even its statistic.
     */
    private OperationCallback callback;
    private Unbinder unbinder;

    /**
     * Only stores the context and applies the ErbanBottomSheetDialogDimFalse style; the layout and
     * items are built later in onCreate.
     */
    public RoomOperationDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    /**
     * Adds no item for super admins, game rooms, single rooms, non-managers, CP rooms, a missing
     * room or a room whose isCanOpenBlindDate is false. The checks run in that order and each one
     * returns at once.
     */
    private void addBlindDateItem(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        //开黑房间不弹出
        if (AvRoomDataManager.get().isOpenGame()) {
            return;
        }
        //房间单人房不弹出
        if (AvRoomDataManager.get().isSingleRoom()) {
            return;
        }
        if (!AvRoomDataManager.get().isManager()
                || AvRoomDataManager.get().isCpRoom()) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        //不是有效的房间不能做相亲操作
        if (!roomInfo.isCanOpenBlindDate()) {
            return;
        }

        // Label and icon show the dating state at the moment the sheet is built; the sheet must be
        // rebuilt to show a newer state.
        final String name = AvRoomDataManager.get().isDatingMode() ? "相亲中..." : "相亲模式";
        final int icon = AvRoomDataManager.get().isDatingMode() ? R.drawable.ic_room_opt_op_dating : R.drawable.ic_room_opt_in_dating;
        // The lambda keeps this roomInfo object, so the later confirmation and toggle work on the
        // room as read here, even if mCurrentRoomInfo is replaced in the meantime.
        adapter.addData(new OperationItem(icon, name, () -> confirmDatingMode(roomInfo)));
    }

    /**
     * Added for every user, with no role check. The label chosen here is also passed as the
     * statistic name, so the event records whether the user saw the open or the close text.
     */
    private void addGiftEffectItem(OperationAdapter adapter) {
        boolean needGiftEffect = AvRoomDataManager.get().mIsNeedGiftEffect;
        String text = needGiftEffect ? context.getResources().getString(R.string.close_my_effect) :
                context.getResources().getString(R.string.open_my_effect);
        final int icon = needGiftEffect ? R.drawable.icon_close_my_effect : R.drawable.icon_open_my_effect;
        // toggleGiftEffect decides the new state by flipping the flag at click time, not from the
        // label kept here.
        adapter.addData(new OperationItem(icon, text, () -> toggleGiftEffect(text)));
    }

    /**
     * Only managers get this item, and not in super admin mode, CP rooms or KTV mode.
     */
    private void addGiftValueItem(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        //cp房间不弹
        if (AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        //KTV中不弹出礼物值
        if (AvRoomDataManager.get().isOpenKTV()) {
            return;
        }

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        // When the gift value is currently shown, the item offers to close it, and the reverse;
        // the same text goes on to onGiftValueClick as the statistic name.
        String tips = getContext().getResources().getString(isShowGiftValue ? R.string.close_gift_value_text
                : R.string.open_gift_value_text);
        adapter.addData(new OperationItem(isShowGiftValue ? R.drawable.icon_close_gift_value : R.drawable.icon_open_gift_value,
                tips, () -> onGiftValueClick(tips)));
    }

    /**
     * Requires the manager role only, so single rooms and CP rooms also get this item when the
     * user manages them.
     */
    private void addInviteFansItem() {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        adapter.addData(new OperationItem(R.drawable.ic_room_invite_fans, "邀请粉丝",
                () -> RoomOperationDialog.this.openInviteFans()));
    }

    private void addPublicScreenItem(OperationAdapter adapter) {
        // Super admins and managers both get this item; any other user gets nothing.
        if (SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().isManager()) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null)
                return;

            // closeScreen true means the screen is closed now, so the item offers to open it and
            // passes true as isOpenScreen. For example, a closed screen gives the
            // open_public_screen label and leads to switchPublicScreen(text, true, roomInfo).
            boolean closeScreen = roomInfo.isCloseScreen();
            String text = closeScreen ? context.getResources().getString(R.string.open_public_screen) :
                    context.getResources().getString(R.string.close_public_screen);
            final int icon = closeScreen ? R.drawable.icon_open_public_screen : R.drawable.icon_close_public_screen;
            adapter.addData(new OperationItem(icon, text,
                    () -> RoomOperationDialog.this.switchPublicScreen(text, closeScreen, roomInfo)));
        }
        //公屏消息
    }

    /**
     * PK模式入口
     */
    private void addPkItem(OperationAdapter adapter) {
        // Same first checks as the dating item: super admin, game room, single room, non-manager
        // or CP room each hide the PK entry.
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        //开黑房间不弹出
        if (AvRoomDataManager.get().isOpenGame()) {
            return;
        }
        //房间单人房不弹出
        if (AvRoomDataManager.get().isSingleRoom()) {
            return;
        }
        //管理员才有资格开启pk
        if (!AvRoomDataManager.get().isManager()
                || AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        // Labels read isOpenPKMode twice; both reads happen during the same build, so text and
        // icon agree unless the state changes between them.
        final String name = AvRoomDataManager.get().isOpenPKMode() ?
                getContext().getResources().getString(R.string.room_was_in_PK)
                : getContext().getResources().getString(R.string.room_PK_mode);
        final int icon = AvRoomDataManager.get().isOpenPKMode() ? R.drawable.ic_room_opt_op_pk : R.drawable.ic_room_opt_in_pk;
        adapter.addData(new OperationItem(icon, name, () -> openPkMode()));
    }

    /**
     * Shown only when the room data grants the privilege card permit and a room is loaded; no role
     * check applies.
     */
    private void addPrivilegeCardItem(OperationAdapter adapter) {
        if (!AvRoomDataManager.get().isHasPrivilegeCardPermit())
            return;

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        adapter.addData(new OperationItem(R.drawable.icon_room_privilege_card,
                "特权卡", () -> openPrivilegeCard()));
    }

    /**
     * 是否显示全服红包通知
     */
    @SuppressLint("CheckResult")
    private void addRedPacketNoticeItem() {
        // Managers only, and never in single rooms; the label depends on whether the all-server
        // red packet notice is on now.
        if (!AvRoomDataManager.get().isManager())
            return;

        if (AvRoomDataManager.get().isSingleRoom())
            return;

        boolean isShowRedPackage = AvRoomDataManager.get().isOpenRedPackage();// 全服红包通知
        LogUtils.log("getIsShowRedPackage:" + isShowRedPackage);

        final String name = isShowRedPackage ? context.getResources().getString(R.string.close_redpackage_notice)
                : context.getResources().getString(R.string.open_redpackage_notice);
        final int icon = isShowRedPackage ? R.drawable.ic_room_open_redpackage : R.drawable.ic_room_close_redpackage;
        // The label is passed on only for the statistic; the request in toggleRedPacketSwitch does
        // not use it.
        adapter.addData(new OperationItem(icon, name, () -> toggleRedPacketSwitch(name)));
    }

    /**
     * Local switch only, with no server call: it flips mIsNeedGiftEffect, marks haveSelfChange so
     * the flag counts as set by the user, and posts HasAnimationEffect so subscribers can read the
     * new value. The toast reads the flag after the flip, so it reports the new state.
     */
    private static void toggleGiftEffect(String name) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        AvRoomDataManager.get().haveSelfChange = true;
        AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;

        ToastUtils.showMessage(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
        EventBus.getDefault().post(new HasAnimationEffect());
    }

    /**
     * Shown whenever the room data has red envelopes enabled and a room is loaded, whatever the
     * user's role.
     */
    private void addRedEnvelopeItem(OperationAdapter adapter) {
        if (!AvRoomDataManager.get().isRedEnvelopeOpen())
            return;

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        adapter.addData(new OperationItem(R.drawable.ic_room_opt_red_package, "红包", this::openRedPacket));
    }

    /**
     * Delegates entirely to the host callback; the statistic is recorded only when a callback
     * exists.
     */
    private void openRedPacket() {
        if (callback != null) {
            callback.onAction();
            //用于数据统计。
            Map<String, String> map = new HashMap<>();
            map.put("name", "红包");
            StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        }
    }

    private void addRoomLimitItem(OperationAdapter adapter) {
        // Unlike most items, this one requires a CP room: the user must both own the room and be
        // in a CP room.
        if (!AvRoomDataManager.get().isRoomOwner() || !AvRoomDataManager.get().isCpRoom()) return;

        adapter.addData(new OperationItem(R.drawable.icon_room_limit, "进房限制", () -> showRoomLimitDialog()));
    }


    /**
     * 展示进房限制弹窗
     */
    private void showRoomLimitDialog() {
        // The dialog is shown first; the statistic follows whether or not the user goes on with
        // it.
        new RoomLimitDialog(context).show();
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "进房限制");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
    }

    /**
     * Cross-room PK: hidden for super admin mode, game rooms, single rooms, a missing room and
     * rooms whose getIsPermitRoom is not 1.
     */
    private void addAnotherPkItem(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        //开黑房间不弹出
        if (AvRoomDataManager.get().isOpenGame()) {
            return;
        }
        //房间单人房不弹出
        if (AvRoomDataManager.get().isSingleRoom()) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        //没有权限
        if (AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom() != 1)
            return;

        //房主或超管才有资格开启跨房pk
        if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isSuperAdmin()
                || AvRoomDataManager.get().isCpRoom()) {
            return;
        }

        final String name = AvRoomDataManager.get().isOpenAnotherPKMode() ? "跨房PK中" : "跨房PK";
        final int icon = AvRoomDataManager.get().isOpenAnotherPKMode() ? R.drawable.ic_room_opt_another_pk_in
                : R.drawable.ic_room_opt_another_pk_open;
        adapter.addData(new OperationItem(icon, name, () -> openAnotherRoomPk()));
    }

    private void addRoomSettingItem(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        if (!AvRoomDataManager.get().isManager())
            return;

        adapter.addData(new OperationItem(R.drawable.icon_room_setting, getContext().getResources().getString(R.string.room_setting), () -> openRoomSetting()));
    }

    /**
     * The reverse of the cross-room PK check: shown only in rooms whose getIsPermitRoom is not 1,
     * and only to the owner of a room that is not a single room.
     */
    private void addSendBroadcastItem(OperationAdapter adapter) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        //非权限房的房主且不是单人房才添加发布广播
        if (roomInfo == null
                || roomInfo.getIsPermitRoom() == 1
                || !AvRoomDataManager.get().isRoomOwner()
                || AvRoomDataManager.get().isSingleRoom()) {
            return;
        }
        adapter.addData(new OperationItem(R.drawable.icon_room_send_broadcast, "发布广播", () -> sendBroadcast()));
    }


    /**
     * Streamer PK is offered only in single rooms, only to their owner, and not in game rooms, CP
     * rooms or super admin mode.
     */
    private void addSinglePkItem(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        //开黑房间不弹出
        if (AvRoomDataManager.get().isOpenGame()) {
            return;
        }
        //不是单人房 不添加个播pk
        if (!AvRoomDataManager.get().isSingleRoom()) {
            return;
        }

        // Read before the owner check and kept by the click lambda, so the click works on the PK
        // state as it was when the sheet was built.
        RoomPkBean roomPkBean = AvRoomDataManager.get().roomPkLiveData.getValue();
        //不是房主
        if (!AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isCpRoom()) {
            return;
        }

        int btnIcon = AvRoomDataManager.get().isOpenAnotherPKMode() ? R.drawable.ic_room_opt_single_pk_open
                : R.drawable.ic_room_opt_single_pk_in;
        boolean isMatching = false; //是否正在匹配
        boolean pkEnded = false;

        String btnText = AvRoomDataManager.get().isOpenAnotherPKMode() ? "主播PK中" : "主播PK";
        // With a PK present, the item ends it when getPkState() is 2 and the winner uid is 0, the
        // current user is the winner, or the penalty end time has passed. For example, state 2
        // with winUid 0 gives "结束PK". With no PK, a match start time above 0 means a match is
        // pending; for example, a start time of 1234 gives "PK匹配中".
        if (roomPkBean != null) {
            // pk处于结束状态时,按钮用于结束pk
            pkEnded = roomPkBean.getPkState() == 2
                    && (roomPkBean.getWinUid() == 0
                    || roomPkBean.getWinUid() == AuthModel.get().getCurrentUid()
                    || roomPkBean.getPenaltyEndTime() < CurrentTimeUtils.getCurrentTime());
            if (pkEnded) { //结束PK状态
                btnText = "结束PK";
            }
        } else {
            //是否有正在匹配的pk
            isMatching = AvRoomDataManager.get().getPkMatchStartTime() > 0L;
            if (isMatching) {
                btnText = "PK匹配中";
            }
        }
        // Copies that are effectively final, so the lambda can capture values that were set inside
        // the branches.
        boolean finalPkEnded = pkEnded;
        boolean finalIsMatching = isMatching;
        adapter.addData(new OperationItem(btnIcon, btnText, () -> onSinglePkClick(finalPkEnded, roomPkBean, finalIsMatching)));
    }

    /**
     * Checks in order: an ended PK sends the end request; a running cross-room PK only shows a
     * toast; a pending match asks whether to cancel it; otherwise the match dialog opens. isEnded
     * can be true only when roomPkBean was non-null at build time.
     */
    private void onSinglePkClick(boolean isEnded, RoomPkBean roomPkBean, boolean isMatching) {
        Map<String, String> map = new HashMap<>();
        map.put("name", "个播PK");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        if (isEnded) {
            // subscribe() takes no consumer, so the outcome is handled only by the doOnSuccess and
            // doOnError toasts.
            SingleRoomPKModel.INSTANCE.endSingleRoomPk(roomPkBean.getRoundId())
                    .doOnSuccess(RoomOperationDialog::onEndPkSuccess)
                    .doOnError(RoomOperationDialog::onEndPkError)
                    .subscribe();
            return;
        }

        //是否在跨房的过程中
        if (AvRoomDataManager.get().isOpenAnotherPKMode()) {
            ToastUtils.showMessage("正在和主播PK中...");
            return;
        }

        if (isMatching) {
            new CommonDialog(context).showOkCancelDefault("是否取消PK匹配?",
                    new RoomOperationOkListenerE(this));
            return;
        }

        SinglePkMatchDialog.newInstance().show(getContext());
    }

    private static void onEndPkSuccess(String o) throws Exception {
        ToastUtils.showMessage("结束PK成功!");
    }

    private static void onEndPkError(Throwable throwable) throws Exception {
        ToastUtils.showMessage(throwable.getMessage());
    }

    /**
     * Sends the cancel request; the follow-up and the error toast come from the two handlers
     * below.
     */
    private void cancelSingleRoomPkMatch() {
        SingleRoomPKModel.INSTANCE.cancelSingleRoomPkMatch()
                .doOnSuccess(this::onCancelMatchSuccess)
                .doOnError(RoomOperationDialog::onCancelMatchError)
                .subscribe();
    }

    /**
     * After a cancel, it posts ShowPkMatchEvent(0L) and resets the match start time to 0, so the
     * next build of the sheet no longer shows the matching label. It then opens the match dialog
     * again.
     */
    private void onCancelMatchSuccess(String s) throws Exception {
        EventBus.getDefault().post(new ShowPkMatchEvent(0L));
        AvRoomDataManager.get().setPkMatchStartTime(0L);
        SinglePkMatchDialog.newInstance().show(getContext());
    }

    private static void onCancelMatchError(Throwable throwable) throws Exception {
        ToastUtils.showMessage(throwable.getMessage());
    }

    /**
     * The one item passed with highlighted true, so the adapter draws its label in appColor rather
     * than white.
     */
    private void addSuperAdminItem(OperationAdapter adapter) {
        if (!SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        adapter.addData(new OperationItem(R.drawable.icon_room_super_admin, getContext().getResources().getString(R.string.sa_label_room_super_a_manager),
                true, () -> openSuperAdminManager()));
    }

    /**
     * 房间小喇叭
     */
    private void addVipBroadcastItem(OperationAdapter adapter) {
        // Any user in a loaded room gets this item.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        adapter.addData(new OperationItem(R.drawable.icon_room_vip_send_broadcast, "房间小喇叭", () -> openVipBroadcast()));
    }

    private void addWishItem(OperationAdapter adapter) {
        // Needs the wish gift permit, plus the room owner, manager or super admin role; any one of
        // the three roles is enough.
        if (!AvRoomDataManager.get().isHasWishGiftPermit()) return;

        if (!AvRoomDataManager.get().isRoomOwner()
                && !AvRoomDataManager.get().isManager()
                && !AvRoomDataManager.get().isSuperAdmin()) return;

        adapter.addData(new OperationItem(R.drawable.ic_room_opt_wish_entrance, "心愿礼物", () ->
                openWishList("心愿礼物")));
    }

    /**
     * The target state is the opposite of the current isShowGiftValue. The local state is not
     * changed here: on success only a statistic is recorded with the target state, and any
     * errorMsg is shown as a toast.
     */
    private void toggleGiftValue() {
        final boolean openGiftValue = !AvRoomDataManager.get().isShowGiftValue();
        GiftValueModel.get().openGiftValue(openGiftValue).compose(RxHelper.bindContext(context))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String jsonString, String errorMsg) {
                        super.accept(jsonString, errorMsg);
                        if (errorMsg != null)
                            ToastUtils.showMessage(errorMsg);
                        else {
                            StatisticManager.Instance().onEvent("room_giftValue_switch", "礼物值开关，区分状态:" + openGiftValue);
                        }
                    }
                });
    }

    private void init() {
        // Spacing of 10dp and 20dp between cells; the grid has 5 columns, so for example 7 items
        // fill one row of 5 and a second row of 2.
        rvOPtList.addItemDecoration(new GridSpaceItemDecoration(0, DensityUtils.dp2px(getContext(), 10.0F),
                DensityUtils.dp2px(getContext(), 20.0F), true));
        rvOPtList.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        // Starts with no data; every add…Item method appends to this same adapter.
        adapter = new OperationAdapter(context, null);
        // The calls below set the cell order, and each one adds at most one item depending on role
        // and room state.
        addBlindDateItem(adapter);              //相亲模式
        addWishItem(adapter);                   //心愿礼物
        addPrivilegeCardItem(adapter);          //特权卡
        addPkItem(adapter);                     //PK模式
        addAnotherPkItem(adapter);              //跨房PK
        addSinglePkItem(adapter);               //个播PK
        addSendBroadcastItem(adapter);          //发布广播
        addInviteFansItem();                    //邀请粉丝
        addVipBroadcastItem(adapter);           //vip小喇叭
        addRedEnvelopeItem(adapter);            //红包
        addRoomSettingItem(adapter);            //房间设置
        addGiftEffectItem(adapter);             //礼物特效开关
        addPublicScreenItem(adapter);           //公屏消息
        addRedPacketNoticeItem();               //全服红包通知
        addCleanScreenItem(adapter);            //清空公屏
        addRoomLimitItem(adapter);              //进房限制
        addGiftValueItem(adapter);              //礼物值
        addSpeakerItem();                       //扬声器设置
        addSuperAdminItem(adapter);             //超管
        // Attached only after every item has been added, so the first layout already holds the
        // full list.
        rvOPtList.setAdapter(adapter);
    }

    /**
     * 扬声器开关
     */
    private void addSpeakerItem() {
        // Added for every user; the icon shows the remote mute state at build time.
        int icon = AudioEngineManager.get().isRemoteMute() ? R.drawable.icon_remote_mute_open
                : R.drawable.icon_remote_mute_close;
        adapter.addData(new OperationItem(icon, "扬声器", RoomOperationDialog::toggleRemoteMute));
    }

    /**
     * 清屏菜单按钮
     */
    private void addCleanScreenItem(OperationAdapter adapter) {
        // Needs a loaded room and the manager role; the room object is captured for the
        // confirmation.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        adapter.addData(new OperationItem(R.drawable.icon_room_clean_screen, "清空公屏",
                () -> confirmCleanScreen(roomInfo)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the sheet closes it.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_operation);
        // Must follow setContentView, because ButterKnife looks the views up in the content that
        // was just set.
        unbinder = ButterKnife.bind(this);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(dm);
        //dialog自身的宽高
        android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        attr.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attr);
        // Runs last, once rvOPtList is bound and the window is sized.
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding clears the bound view field, and clearing the callback stops the dialog from
        // keeping the host's hook after it stops.
        unbinder.unbind();
        callback = null;
    }

    private void sendBroadcast() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "发布广播");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        // A broadcast is allowed only while at least one user is on the mic; otherwise a toast
        // explains why.
        if (AvRoomDataManager.get().getOnMicUserCount() > 0) {
            SendBroadcastDialog.Companion.getInstance().show(context);
        } else {
            ToastUtils.showMessage("当前房间麦上没有用户，暂不支持发布广播");
        }
    }

    private static void onCleanScreenSuccess(String o) throws Exception {
        ToastUtils.showMessage("清空公屏成功!");
    }

    private static void onCleanScreenError(Throwable throwable) throws Exception {
        ToastUtils.showMessage(throwable.getMessage());
    }

    /**
     * Sends the room owner's uid and the current user's uid; toasts report the result, and
     * subscribe() takes no consumer.
     */
    private static void cleanScreen(RoomInfo roomInfo) {
        //服务器调用
        AvRoomModel.get().cleanScreen(roomInfo.getUid(), AuthModel.get().getCurrentUid())
                .doOnSuccess(RoomOperationDialog::onCleanScreenSuccess)
                .doOnError(RoomOperationDialog::onCleanScreenError)
                .subscribe();
    }

    /**
     * The statistic is recorded before the confirmation, so attempts the user then cancels are
     * counted too.
     */
    private void confirmCleanScreen(RoomInfo roomInfo) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "清空公屏");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        new CommonDialog(context).showOkCancelDefault("确定要清空公屏消息吗(清空后不可恢复哦~)",
                new RoomOperationOkListenerQ(roomInfo));
    }

    private static void onDatingChangeError(Throwable throwable) throws Exception {
        ToastUtils.showMessage(throwable.getMessage());
    }

    private static void onDatingError(Throwable throwable) throws Exception {
        ToastUtils.showMessage(throwable.getMessage());
    }

    /**
     * Chooses open or close from the current dating state at call time, using a new HomePartyModel
     * each call. Errors in either direction end in a toast with the throwable's message.
     */
    private void toggleDatingMode(RoomInfo roomInfo) {
        HomePartyModel model = new HomePartyModel();
        if (!AvRoomDataManager.get().isDatingMode()) {
            model.datingOpen(roomInfo.getUid())
                    .compose(RxHelper.bindContext(context))
                    .doOnError(RoomOperationDialog::onDatingChangeError)
                    .subscribe();
        } else {
            model.datingClose(roomInfo.getUid())
                    .compose(RxHelper.bindContext(context))
                    .doOnError(RoomOperationDialog::onDatingError)
                    .subscribe();
        }
    }

    /**
     * Dating mode cannot be switched during PK or cross-room PK. Otherwise a confirmation whose
     * text and button depend on the current state is shown, with a listener holding this dialog
     * and the room.
     */
    private void confirmDatingMode(RoomInfo roomInfo) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "相亲模式");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        if (AvRoomDataManager.get().isOpenPKMode()) {
            ToastUtils.showMessage("PK中不可以开启相亲模式!");
            return;
        } else if (AvRoomDataManager.get().isOpenAnotherPKMode()) {
            ToastUtils.showMessage("跨房PK中不可以开启相亲模式!");
            return;
        }
        new CommonDialog(context).showConfirm(AvRoomDataManager.get().isDatingMode() ? "关闭相亲模式?" : "开启相亲模式?开启同时现有礼物值将被清空",
                AvRoomDataManager.get().isDatingMode() ? "关闭" : "开启", new RoomOperationOkListenerF(this, roomInfo));
    }

    /**
     * Stores the switch state the server returned on the room object, hands the room to
     * IMNetEaseManager.closeOpenRedPackage, and picks the toast from that same value.
     */
    private static void onRedEnvelopeSwitched(RoomInfo roomInfo, Boolean data) throws Exception {
        roomInfo.setServerRedEnvelopeSwitch(data);
        //这里更新对应服务器的房间信息
        IMNetEaseManager.get().closeOpenRedPackage(roomInfo.getRoomId(), roomInfo);
        ToastUtils.showMessage(data ? "全服红包通知已开启" : "全服红包通知已关闭");
    }

    /**
     * The request carries only the room uid and does not say a target state; the Boolean that
     * comes back gives the new state. With no room loaded, the statistic is still recorded but no
     * request is sent.
     */
    private static void toggleRedPacketSwitch(String name) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        RedPackageModel.INSTANCE.setRedPackageSwitch(AvRoomDataManager.get().getRoomUid())
                .subscribe(data -> onRedEnvelopeSwitched(roomInfo, data));
    }

    /**
     * The new state is the opposite of the current remote mute. A statistic is recorded only when
     * muting, with CP rooms and other rooms reported under separate event ids.
     */
    private static void toggleRemoteMute() {
        boolean isRemoteMute = !AudioEngineManager.get().isRemoteMute();
        if (isRemoteMute) {
            //用于数据统计。
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent("cp_room_close_sound_click", "关闭声音");
            } else {
                StatisticManager.Instance().onEvent("mp_room_close_sound_click", "关闭声音");
            }
        }
        AudioEngineManager.get().setRemoteMute(isRemoteMute);
    }

    /**
     * The statistic comes first. After that, CP rooms return silently, while dating mode and KTV
     * mode each block with a toast. Closing a visible gift value may first show the
     * TipDialogHelper dialog with id 1, which gets a listener holding this dialog; opening never
     * shows a prompt.
     */
    private void onGiftValueClick(String name) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        //CP房间不能操作礼物值
        if (AvRoomDataManager.get().isCpRoom()) {
            return;
        }

        if (AvRoomDataManager.get().isDatingMode()) {
            ToastUtils.showMessage("相亲模式需开启礼物值");
            return;
        }
        if (AvRoomDataManager.get().isOpenKTV()) {
            //必须要关闭KTV模式才能打开礼物值开关
            ToastUtils.showMessage(R.string.before_open_gift_value_should_close_ktv_model);
            return;
        }

        if (AvRoomDataManager.get().isShowGiftValue()) {
            boolean shouldShow = TipDialogHelper.getInstance().shouldShowDialog(1);
            if (shouldShow) {
                TipDialogHelper.getInstance().showDialog(context, null, 1,
                        new RoomOperationOkListenerP(RoomOperationDialog.this));
            } else {
                toggleGiftValue();
            }
        } else {
            toggleGiftValue();
        }
    }

    /**
     * Records the statistic with the given label, then opens the wish list creation screen.
     */
    private void openWishList(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        WishListCreateActivity.start(getContext());
    }

    /**
     * Records the statistic, then shows the VIP broadcast dialog on the stored context.
     */
    private void openVipBroadcast() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "房间小喇叭");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        VipBroadcastDialog dialog = VipBroadcastDialog.newInstance();
        dialog.show(context);
    }

    /**
     * 超管中转页面
     */
    private void openSuperAdminManager() {
        RoomSAdminManagerActivity.launch(context);
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "官方管理");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
    }

    /**
     * Used by flatMap to send the IM update once closeScreen has emitted the updated RoomInfo.
     */
    private static SingleSource closeOpenScreenRequest(RoomInfo it) throws Exception {
        return IMNetEaseManager.get().closeOpenScreen(it.getRoomId(), it);
    }

    /**
     * 开/关 公屏消息
     *
     * @param text         操作文字
     * @param isOpenScreen 是否打开公屏
     * @param roomInfo     房间信息
     */
    private void switchPublicScreen(String text, boolean isOpenScreen, RoomInfo roomInfo) {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", text);
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        // roomOperate gets 10 when opening and 9 when closing; its result is not observed.
        SuperAdminModel model = new SuperAdminModel();
        if (isOpenScreen) {//打开公屏
            model.roomOperate(10).subscribe();
        } else {//关闭公屏
            model.roomOperate(9).subscribe();
        }

        //开关公屏
        AvRoomModel.get()
                .closeScreen(roomInfo.getRoomId(), !isOpenScreen)
                .compose(RxHelper.bindContext(context))
                .flatMap(RoomOperationDialog::closeOpenScreenRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Dating mode, a same-room PK or a cross-room PK already running each block the start with its
     * own toast; otherwise the cross-room PK creation screen opens.
     */
    private void openAnotherRoomPk() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "跨房PK");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);

        if (AvRoomDataManager.get().isDatingMode()) {
            ToastUtils.showMessage("相亲中不可以开启跨房PK!");
            return;
        }
        //是否PK的状态
        if (AvRoomDataManager.get().isOpenPKMode()) {
            ToastUtils.showMessage("PK中不可以开启跨房PK!");
            return;
        }
        //是否在跨房的过程中
        if (AvRoomDataManager.get().isOpenAnotherPKMode()) {
            ToastUtils.showMessage("正在跨房PK中...");
            return;
        }

        RoomPKCreateActivity.start(getContext());
    }

    /**
     * Dating mode or a running cross-room PK block PK mode. A PK that is already running does not
     * block it, so the creation screen still opens.
     */
    private void openPkMode() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "PK模式");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        if (AvRoomDataManager.get().isDatingMode()) {
            ToastUtils.showMessage("相亲中不可以开启PK模式!");
            return;
        } else if (AvRoomDataManager.get().isOpenAnotherPKMode()) {
            ToastUtils.showMessage("跨房PK中不可以开启PK模式!");
            return;
        }
        CreatePKActivity.start(getContext());
    }

    private void openRoomSetting() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "房间设置");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        RoomSettingActivity.start(getContext());
    }

    /**
     * Unlike the other openers, this one records no statistic.
     */
    private void openPrivilegeCard() {
        PrivilegeCardActivity.start(context);
    }

    private void openInviteFans() {
        //用于数据统计。
        Map<String, String> map = new HashMap<>();
        map.put("name", "邀请粉丝");
        StatisticManager.Instance().onEvent("room_more_tool_click", "房间底部更多工具栏点击", map);
        RoomInviteFansActivity.start(context);
    }

    /**
     * Kept until onStop clears it.
     */
    public void setCallback(OperationCallback callback) {
        this.callback = callback;
    }

    /**
     * Static bridges that let code outside this class reach the private operations; the *For
     * helpers that take a dialog run the operation on the instance given.
     */
    public static void cleanScreenFor(RoomInfo roomInfo) {
        cleanScreen(roomInfo);
    }

    public static void toggleDatingModeFor(RoomOperationDialog dialog, RoomInfo roomInfo) {
        dialog.toggleDatingMode(roomInfo);
    }

    public static void toggleGiftValueFor(RoomOperationDialog dialog) {
        dialog.toggleGiftValue();
    }

    public static void cancelSingleRoomPkMatchFor(RoomOperationDialog dialog) {
        dialog.cancelSingleRoomPkMatch();
    }

    /**
     * One grid cell: an icon resource, a label, a highlight flag and the action run on tap. Values
     * are read through static accessors that take the item.
     */
    static class OperationItem {
        private int icon;
        private String text;
        private boolean highlighted;
        private OperationAction action;

        interface OperationAction {
            void run();
        }

        /**
         * Items default to not highlighted, so their label is drawn white.
         */
        public OperationItem(int icon, String text, OperationAction action) {
            this(icon, text, false, action);
        }

        public OperationItem(int icon, String text, boolean highlighted, OperationAction action) {
            this.icon = icon;
            this.text = text;
            this.highlighted = highlighted;
            this.action = action;
        }

        static int getIcon(OperationItem item) {
            return item.icon;
        }

        static String getText(OperationItem item) {
            return item.text;
        }

        static boolean isHighlighted(OperationItem item) {
            return item.highlighted;
        }

        static OperationAction getAction(OperationItem item) {
            return item.action;
        }
    }

    /**
     * Inner class, not static, so performAction can dismiss the enclosing dialog after an item
     * runs.
     */
    private class OperationAdapter extends BaseQuickAdapter<OperationItem, BaseViewHolder> {
        private final Context context;

        OperationAdapter(Context context, @Nullable List<OperationItem> data) {
            super(R.layout.item_room_opt_dialog, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, OperationItem item) {
            // Colors come from the adapter's stored context, which is the dialog's context passed
            // in init.
            helper.setText(R.id.tv_name, OperationItem.getText(item))
                    .setImageResource(R.id.iv_icon, OperationItem.getIcon(item))
                    .setTextColor(R.id.tv_name,
                            context.getResources().getColor(OperationItem.isHighlighted(item) ?
                                    R.color.appColor : R.color.white));
            // A new listener is set on every bind, so a recycled cell always runs the item it
            // currently shows.
            helper.itemView.setOnClickListener(view -> performAction(item, view));
        }

        /**
         * The action runs before the dismiss, so any screen or dialog it opens starts while this
         * sheet is still showing.
         */
        private void performAction(OperationItem item, View view) {
            OperationItem.getAction(item).run();
            RoomOperationDialog.this.dismiss();
        }
    }
}
