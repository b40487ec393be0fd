/*
 * Maps an IM action type code plus a string payload to a screen launch, a network-backed flow or a
 * room exit, all through the static handleAction entry point. A static timestamp is shared by
 * every caller and throttles all calls, so a request less than 600 ms after the last accepted one
 * is dropped with false. Most branches start an activity directly. The withdraw, phone-binding and
 * hall branches first wait on an Rx result, and the opposite-sex match branch may exit the current
 * room through exitRoom2. leaveRoom is a separate public path into the same room exit.
 */
package com.melnerio.app.ui.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.SingleObserver;

import com.melnerio.app.audio.VoiceMatchActivity;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.avroom.recommendcard.MyRecommendCardActivity;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.DialogManagerInterface;
import com.melnerio.app.decoration.view.DecorationStoreActivity;
import com.melnerio.app.decoration.view.MyDecorationActivity;
import com.melnerio.app.family.view.activity.FamilyHomeActivity;
import com.melnerio.app.fansteam.FansTeamListActivity;
import com.melnerio.app.home.activity.CollectionRoomActivity;
import com.melnerio.app.home.activity.OrderRecordActivity;
import com.melnerio.app.home.activity.VisitorListActivity;
import com.melnerio.app.mentoring_relationship.activity.MentoringRelationshipActivity;
import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;
import com.melnerio.app.talsalin.activity.TalsaLinMainActivity;
import com.melnerio.app.talsalin.activity.TopicMainActivity;
import com.melnerio.app.module_hall.hall.activity.ModuleClanActivity;
import com.melnerio.app.module_hall.hall.activity.ModuleHallActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.app.radish.signin.SignInActivity;
import com.melnerio.app.radish.task.activity.TaskCenterActivity;
import com.melnerio.app.relation.cp.activity.CpHomeActivity;
import com.melnerio.app.relation.cp.activity.CpInviteRecordActivity;
import com.melnerio.app.relation.cp.activity.CpTaskActivity;
import com.melnerio.app.team.view.NimTeamMessageActivity;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.login.ShowBindPhoneActivity;
import com.melnerio.app.ui.patriarch.PatriarchModeActivity;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.app.ui.setting.FeedbackActivity;
import com.melnerio.app.ui.setting.ModifyPwdActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.withdraw.BinderAlipayActivity;
import com.melnerio.app.vip.VipMainActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.event.SquareTaskEvent;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.withdraw.WithdrawModel;
import com.melnerio.core.withdraw.bean.WithdrawInfo;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import callback.RequestCallback2;

import app.dialog3.CommonDialog;

import app.hall.HallManager;

import io.reactivex.disposables.Disposable;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.EventBus;

import app.room2.RoomEntryFlow;

public class ImActionDispatcher {

    /**
     * Time of the last accepted action in epoch milliseconds, shared by all callers because it is
     * static; rejected calls leave it unchanged.
     */
    private static long lastActionTime;

    /**
     * 按动作类型打开对应页面
     *
     * @return false 表示未处理（点击过快、条件不满足或类型不支持）
     */
    @SuppressLint("CheckResult")
    public static boolean handleAction(final Context context, int actionType, String actionData) {
        //防止快速点击连续进入
        if (System.currentTimeMillis() - lastActionTime < 600) {
            // With the previous accept at t=1000 and this call at t=1500, the gap of 500 is under
            // 600, so the call is dropped without touching lastActionTime.
            return false;
        }
        // Recorded before the switch, so unsupported types and branches that later return false
        // still count as accepted for throttling.
        lastActionTime = System.currentTimeMillis();

        // Parsed once for every type but read only by cases 73 and 74; other branches that need a
        // number parse actionData again themselves.
        int decorationStyle = NumberUtils.toInteger(actionData);
        switch (actionType) {
            // actionData carries the room id, parsed as a long.
            case 1:
                AVRoomActivity.startRoom(context, NumberUtils.toLong(actionData));
                break;
            case 2:
                CommonWebViewActivity.start(context, actionData);
                break;
            case 5:
                ChargeActivity.start(context);
                break;
            case 6:
                UserInfoActivity.Launcher.start(context, NumberUtils.toLong(actionData));
                break;
            case 7: {
                // A payload of 0 opens the store with argument 1; any other value opens the user's
                // own decorations with the same argument, e.g. "0" goes to DecorationStoreActivity
                // and "5" to MyDecorationActivity.
                if (NumberUtils.toInteger(actionData) == 0L) {
                    DecorationStoreActivity.start(context, 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            }
            // Same choice as case 7, with argument 0.
            case 8: {
                if (NumberUtils.toInteger(actionData) == 0L) {
                    DecorationStoreActivity.start(context, 0);
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;
            }
            // Same choice as case 7, with argument 2.
            case 9: {
                if (NumberUtils.toInteger(actionData) == 0L) {
                    DecorationStoreActivity.start(context, 2);
                } else {
                    MyDecorationActivity.start(context, 2);
                }
                break;
            }
            case 10: {
                FamilyHomeActivity.start(context, actionData);
                break;
            }
            case 11: {
                NimTeamMessageActivity.start(context, actionData);
                break;
            }
            // These types do nothing yet still reach return true, so the caller sees them as
            // handled.
            case 29:
            case 46:
            case 69:
                //暂无相关业务
                break;
            case 15:
                PublicChatHallHomeActivity.start(context);
                break;
            // Runs only for a logged-in uid above zero; the result arrives asynchronously and
            // errors are swallowed, so a failed fetch opens nothing.
            case 16:
                if (AuthModel.get().getCurrentUid() > 0) {
                    WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                            .subscribe(withdrawInfo -> {
                                openAlipayWithdraw(context, withdrawInfo);
                            }, throwable -> {
                            });
                }
                break;
            case 17:
                // A successful bind check opens the show-bound-phone screen; any error opens the
                // binding screen instead.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        ShowBindPhoneActivity.start(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BindPhoneActivity.start(context);
                    }
                });
                break;
            case 18:
                // Reads the cached login user, not a fresh server value.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(context, 2);
                } else {
                    BindPhoneActivity.start(context);
                }
                break;
            case 20:
                MyRecommendCardActivity.start(context);
                break;
            case 22: {
                // The loading dialog is shown before the request and closed in doFinally, so it
                // disappears on success, on error, or when the context binding disposes the
                // stream.
                CommonDialog dialog = new CommonDialog(context);
                dialog.showLoadingDefault(context);
                HallModel.get().getHallInfo(AuthModel.get().getCurrentUid(), NumberUtils.toLong(actionData))
                        .compose(RxHelper.bindContext(context))
                        .doFinally(dialog::dismissDialog)
                        .subscribe(new BeanObserver<HallInfo>() {
                            @Override
                            public void onSuccess(HallInfo response) {
                                // The fetched HallInfo is not inspected; any successful response
                                // opens the user's own hall.
                                ModuleHallActivity.openMyHall(context);
                            }

                            @Override
                            public void onErrorMsg(String msg) {

                            }
                        });
                break;
            }
            case 26:
                SignInActivity.start(context);
                break;
            case 27:
                TaskCenterActivity.start(context, "-发现页");
                break;
            case 28:
                MentoringRelationshipActivity.start(context);
                break;
            case 30:
                UserProfileNavigator.openUserInfo(context, NumberUtils.toLong(actionData));
                break;
            case 41:
                UserProfileNavigator.openMyVoice(context);
                break;
            case 42:
                VoiceMatchActivity.start(context);
                break;
            case 43:
                //异性匹配
                if (!(context instanceof DialogManagerInterface)) {
                    return false;
                }
                if (!(context instanceof RxAppCompatActivity)) {
                    return false;
                }
                DialogManagerInterface dmi = (DialogManagerInterface) context;
                StatisticManager.Instance().onEvent("game_homepage_matchsex", "异性匹配");
                // Only the owner of a CP room gets the confirmation, and only while the stored
                // "isFirst" flag is still true (its default). The flag is cleared before the
                // dialog, so the dialog appears once, and this path breaks without exiting the
                // room.
                if (AvRoomDataManager.get().isRoomOwner() && AvRoomDataManager.get().isCpRoom()
                        && DemoCache.readBoolean("isFirst", true)) {
                    DemoCache.saveBoolean("isFirst", false);
                    dmi
                            .getDialogManager()
                            .showOkCancelFlag("匹配会退出当前房间并解散用户", true, new ContextOkCallback(context));
                    break;
                }
                // Every other case that reaches here exits the current room immediately.
                exitRoom2(context);
                break;
            case 45:
                // Unlike the default branch, this toast still returns true.
                ToastUtils.show("暂不支持哟！");
                break;
            case 47: {
                TalsaLinMainActivity.start(context);
                break;
            }
            case 49:
                TalsaLinGuestPageActivity.start(context, actionData);
                break;
            case 51:
                // Posts to EventBus instead of opening a screen; whatever subscribes handles it.
                EventBus.getDefault().post(new SquareTaskEvent());
                break;
            case 52:
                //客服
                FeedbackActivity.start(context);
                break;
            case 53:
                ModifyPwdActivity.start(context, 1);
                break;
            case 54:
                VipMainActivity.start(context);
                break;
            case 55:
                MyDecorationActivity.start(context, 3);
                break;
            case 56:
                MyDecorationActivity.start(context, 4);
                break;
            case 61:
                CpInviteRecordActivity.Companion.launch(context, false);
                break;
            case 62:
                //设置申请CP中的任务
                CpTaskActivity.Companion.start(context);
                break;
            case 63:
                MyDecorationActivity.start(context, 0);
                break;
            case 64:
                StatisticManager.Instance().onEvent("me_intomyroom", "我页_进入我的房间");
                // Casts the context to BaseActivity, so this type expects to be called from a
                // BaseActivity.
                RoomEntryFlow.joinRoomAnyType((BaseActivity) context);
                break;
            case 65:
                CollectionRoomActivity.start(context);
                break;
            case 67:
                // A clan takes precedence over a hall; with neither, only a toast is shown, but
                // the call still returns true.
                if (HallManager.getInstance().hasClan()) {
                    ModuleClanActivity.openMyClan(context);
                } else if (HallManager.getInstance().hasHall()) {
                    ModuleHallActivity.openMyHall(context);
                } else {
                    ToastUtils.show("你还没有公会或房间！");
                }
                break;
            case 68:
                PatriarchModeActivity.launch(context);
                break;
            case 70:
                VisitorListActivity.start(context);
                break;
            case 71:
                CpHomeActivity.Companion.launch(context);
                break;
            case 72: {
                //粉丝团管理
                FansTeamListActivity.start(context);
                break;
            }
            case 73: {
                //装扮
                int styleId = decorationStyle;
                // Styles outside 0..4 fall back to 0, e.g. payload "7" or "-1" opens argument 0,
                // while "3" opens argument 3.
                if (styleId < 0 || styleId > 4) {
                    styleId = 0;
                }
                DecorationStoreActivity.start(context, styleId);
                break;
            }
            case 74: {
                //我的装扮
                int styleId = decorationStyle;
                // Same clamping as case 73.
                if (styleId < 0 || styleId > 4) {
                    styleId = 0;
                }
                MyDecorationActivity.start(context, styleId);
                break;
            }
            case 75:
                TopicMainActivity.start(context, actionData);
                break;
            case 76:
                OrderRecordActivity.start(context);
                break;
            default:
                // Besides the throttle and the case 43 type checks, unknown types are the only
                // path that returns false.
                ToastUtils.show("暂不支持哟！");
                return false;
        }
        return true;
    }

    /**
     * Does nothing for a null info. Otherwise the cached user must have a bound phone before the
     * Alipay binding screen opens with the info as the Serializable extra "withdrawInfo"; a user
     * without one is sent to phone binding.
     */
    private static void openAlipayWithdraw(Context context, WithdrawInfo vo) throws Exception {
        if (vo != null) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                Intent intent = new Intent(context, BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", vo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                BindPhoneActivity.start(context);
            }
        }
    }

    /**
     * 退出房间指令
     */
    private static void leaveRoomCommand(Context context) {
        // Only forwards to exitRoom2.
        exitRoom2(context);
    }

    private static void exitRoom2(Context context) {
        // Success and failure callbacks are empty, so callers get no signal when the exit finishes
        // or fails.
        AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo param) {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * Public entry for leaving the room, routed through leaveRoomCommand to the same exit used by
     * the match branch.
     */
    public static void leaveRoom(Context context) {
        leaveRoomCommand(context);
    }
}
