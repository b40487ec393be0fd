/*
 * Runs the topic box flow for one peer, kept in the shared static sessionId and gated by the
 * static canGo flag. topicBoxCanSend asks the server for permission. On approval it fetches the
 * topic item list, sends the items as a custom P2P message, and then reports the send. The
 * report's completion reopens the gate. sendInitTips separately saves a local-only intro message
 * once per peer, and reset returns both static fields to their starting values.
 */
package com.melnerio.core.im.chatterbox;

import android.text.TextUtils;

import io.reactivex.Single;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.ChatterBoxAttachment;
import com.melnerio.core.im.custom.bean.ChatterBoxInitAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class ChatterBoxHelper {

    /**
     * Gate against starting a new round. It is set false once the server approves and set true
     * again only by the report callback, an item-list error, or reset.
     */
    private static boolean canGo = true;
    /**
     * Current peer account. When empty or null, topicBoxCanSend does nothing. When set, it must
     * parse as a long because it doubles as the target uid.
     */
    public static String sessionId;

    private static void getTopicBoxItemList() {
        ChatterBoxModel.get().topicBoxItemList().subscribe(new BeanObserver<List<TopicBoxItemInfo>>() {
            @Override
            public void onErrorMsg(String msg) {
                ChatterBoxHelper.setCanGo(true);
            }

            @Override
            public void onSuccess(List<TopicBoxItemInfo> data) {
                // With a null or empty list nothing is sent or reported, so canGo stays false
                // until reset.
                if (data != null && data.size() > 0) {
                    ChatterBoxHelper.sendTopicBoxMessage(
                            ChatterBoxHelper.sessionId,
                            data
                    ).subscribe(new BiConsumer<IMMessage, Throwable>() {
                        @Override
                        public void accept(IMMessage imMessage, Throwable throwable) throws Exception {
                            // A null message means the send failed, so no report is made and canGo
                            // is not reopened.
                            if (imMessage != null) {
                                ChatterBoxHelper.reportTopicBox(
                                        AuthModel.get().getCurrentUid(),
                                        Long.valueOf(imMessage.getSessionId())
                                );
                                MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void reset() {
        ChatterBoxHelper.sessionId = "";
        ChatterBoxHelper.canGo = true;
    }

    /**
     * Returns an error Single when no login user is cached. Otherwise it wraps the items in a
     * custom attachment with empty content and push disabled, and returns the SDK send as a
     * Single.
     */
    private static Single<IMMessage> sendChatterBoxMessage(final String account, List<TopicBoxItemInfo> infos) {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        ChatterBoxAttachment attachment = new ChatterBoxAttachment();
        attachment.listArray = infos;
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        IMMessage message = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", attachment, config);
        return IMNetEaseManager.get().sendMessageSingle(message);
    }

    public static void sendInitTips(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The flag key is the peer id plus chatter_init; for example, peer 1001 uses
        // 1001chatter_init. This makes the tip appear once per peer.
        boolean chatterInit = (boolean) SharedPreferenceUtils.get(sessionId + "chatter_init", false);
        if (!chatterInit) {
            ChatterBoxInitAttachment attachment = new ChatterBoxInitAttachment();
            // The message is only saved locally, with the current user as sender and a success
            // status; it is not sent.
            IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(sessionId), SessionTypeEnum.P2P, attachment);
            message.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            message.setStatus(MsgStatusEnum.success);
            IMNetEaseManager.get().saveMessageToLocal(message, true);
            SharedPreferenceUtils.put(sessionId + "chatter_init", true);
        }
    }

    /**
     * With a peer set and canGo true, it asks the server whether the current user may send to the
     * peer. With canGo false, it shows a waiting toast instead.
     */
    public static void topicBoxCanSend() {
        if (!TextUtils.isEmpty(sessionId)) {
            if (canGo) {
                ChatterBoxModel.get().topicBoxMsgCanSend(
                        AuthModel.get().getCurrentUid(),
                        Long.valueOf(sessionId))
                        .subscribe(new BeanObserver<CanSendInfo>() {
                            // Request failures are ignored and leave canGo unchanged.
                            @Override
                            public void onErrorMsg(String msg) {

                            }

                            @Override
                            public void onSuccess(CanSendInfo data) {
                                if (data != null) {
                                    // Any exception from the refresh or the reason toast falls
                                    // back to a fixed toast.
                                    try {
                                        if (data.isResult()) {
                                            ChatterBoxHelper.refreshTopicBoxItems();
                                            // Closing the gate blocks repeat taps until the report
                                            // or an item-list error reopens it.
                                            ChatterBoxHelper.setCanGo(false);
                                        } else {
                                            ToastUtils.show(data.getReason());
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.show("网络异常");
                                    }
                                }
                            }
                        });
            } else {
                ToastUtils.show("需要对方完成后,才能再次发起哦");
            }
        }
    }

    /**
     * Reports with type 1, the value of FLAG_TYPE_CHATTER_BOX. Success and failure both reopen the
     * gate, so a failed report does not lock the flow.
     */
    private static void topicBoxReport(long fromUid, long toUid) {
        ChatterBoxModel.get().topicBoxMsgReport(fromUid, toUid, 1)
                .subscribe(new BeanObserver<Object>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        ChatterBoxHelper.setCanGo(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ChatterBoxHelper.setCanGo(true);
                    }
                });
    }

    static void setCanGo(boolean canGo) {
        ChatterBoxHelper.canGo = canGo;
    }

    static void refreshTopicBoxItems() {
        ChatterBoxHelper.getTopicBoxItemList();
    }

    /**
     * Raw types pass the list through unchecked, so it must hold TopicBoxItemInfo.
     */
    static Single sendTopicBoxMessage(String account, List list) {
        return ChatterBoxHelper.sendChatterBoxMessage(account, list);
    }

    static void reportTopicBox(long fromUid, long toUid) {
        ChatterBoxHelper.topicBoxReport(fromUid, toUid);
    }


}
