/*
 * Routes launches that come from notifications and pushes to the right screen, then closes itself.
 * onCreate picks one of four paths by the extras present: a NIM notify-content list, a
 * notification or AV-chat marker that is passed on to MainActivity, a push payload map under
 * "data", or a plain MainActivity start. The public static fields are shared state.
 * handlePushPayload records skipType, lastUid, webUrl and waitingForMain there. isColdStart, which
 * this class never changes, decides whether a push target opens at once or only MainActivity
 * starts.
 */
package com.melnerio.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.radish.signin.SignInActivity;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.OpenRoomNotiAttachment;
import com.melnerio.core.im.custom.bean.OpenSignInAttachment;
import com.melnerio.core.im.custom.bean.RedPackageAttachment;
import com.melnerio.core.im.custom.bean.RoomInviteFansAttachment;
import com.melnerio.core.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.util.AccountHelper;
import com.melnerio.core.utils.LogUtils;

public class NimMiddleActivity extends BaseActivity {
    public static boolean waitingForMain = false;
    public static long lastUid;
    public static int skipType;
    public static boolean pushHandled = false;
    public static String webUrl;

    public static boolean isColdStart = true;

    public static String fromNotificationKey = "from_notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("mix_push", "NimMiddleActivity");
        // When AccountHelper reports it, the activity closes before the intent is read, so no
        // routing happens.
        if(AccountHelper.shouldFinishImmediately()){
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) return;
        try {
            Map<String, String> data;
            data = (Map<String, String>) intent.getSerializableExtra("data");

            // The order matters: an intent that carries both NIM notify content and a "data" map
            // is handled only as NIM content.
            if(intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
                handleNotifyContent(intent);
            }else if(intent.hasExtra(fromNotificationKey)||intent.hasExtra("INTENT_ACTION_AVCHAT")){
                startMainActivity(intent);
            }else if (data != null) {
                handlePushPayload(data);
            } else {
                startMainActivity(null);
            }
        }catch (Exception e){
            LogUtils.log("NimMiddleActivity:"+e);
            finish();
        }
    }

    private void startMainActivity(Intent intent) {
        MainActivity.start(this, intent);
        finish();
    }

    private void handleNotifyContent(Intent intent) {
        if(intent==null){
            return;
        }
        // MainActivity is started first, with the is_nim_push flag, so any screen opened below
        // goes on top of it.
        intent.putExtra("is_nim_push",true);
        MainActivity.start(this, intent);
        ArrayList<IMMessage> notifyList = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only the last message in the list decides the target. A missing or empty list opens only
        // MainActivity.
        if(notifyList!=null&&notifyList.size()>0){
            IMMessage imMessage = notifyList.get(notifyList.size() - 1);
            LogUtils.debug("getMsgType:"+imMessage.getMsgType());
            if(imMessage.getMsgType() == MsgTypeEnum.custom){
                CustomAttachment attachment = (CustomAttachment)imMessage.getAttachment();
                if (attachment != null) {
                    // The casts below rely on the first-type value matching the attachment
                    // subclass. Type 6 opens the room of a positive uid, 60 with 604 opens the
                    // red-package room, and 70 with 701 opens the invited room.
                    if (attachment.getFirst() == 6) {
                        OpenRoomNotiAttachment open = (OpenRoomNotiAttachment) attachment;
                        if(open.getUid()>0){
                            AVRoomActivity.startRoom(this, open.getUid());
                        }
                    } else if (attachment instanceof OpenSignInAttachment) {
                        // Sign-in opens only when the IM session is logged in and SignInActivity
                        // is not already running, so repeated pushes don't stack it.
                        if(AuthModel.get().isImLogin()&&!ActivityUtil.isActivityRunning(this, SignInActivity.class.getSimpleName())){
                            SignInActivity.start(this);
                        }
                    } else if (attachment.getFirst() == 60) {
                        if (attachment.getSecond() == 604) {
                            RedPackageAttachment redPackageAttachment = (RedPackageAttachment) attachment;
                            AVRoomActivity.startRoom(this, redPackageAttachment.getRedPackageNotifyInfo().getRoomUid());
                        }
                    } else if (attachment.getFirst() == 70) {
                        if (attachment.getSecond() == 701) {
                            RoomInviteFansAttachment roomInviteFansAttachment = (RoomInviteFansAttachment) attachment;
                            if (roomInviteFansAttachment.getRoomInviteFansInfo() != null)
                                AVRoomActivity.startRoom(this,
                                        roomInviteFansAttachment.getRoomInviteFansInfo().getData().getData().getRoomUid());
                        }
                    } else {
                        // Any other custom attachment opens the private chat with the sender.
                        NimP2PMessageActivity.start(this, "" + imMessage.getFromAccount());
                    }
                }
            }else if(imMessage.getMsgType() == MsgTypeEnum.notification){
                // Notification messages are only logged, which leaves MainActivity as the
                // destination.
                LogUtils.debug("MsgTypeEnum.notification");
            }else if(imMessage.getMsgType() == MsgTypeEnum.text){
                LogUtils.debug("MsgTypeEnum.text");
                NimP2PMessageActivity.start(this, "" + imMessage.getFromAccount());
            }
        }
        finish();
    }

    private void handlePushPayload(Map<String, String> data) {
        String skipTypeValue = data.get("skiptype");
        Objects.requireNonNull(skipTypeValue);
        skipType = Integer.parseInt(skipTypeValue);
        String dataJson = data.get("data");
        try {
            long uid = 0;
            // For skiptype 3 the "data" value is the URL itself. For every other type it is JSON
            // whose "uid" is read; for example, {"uid":123} gives uid 123.
            if (skipType == 3) {
                webUrl = dataJson;
            } else {
                JSONObject jsonObject = JSON.parseObject(dataJson);
                uid = jsonObject.getLong("uid");
                lastUid = uid;
            }

            if (AuthModel.get().getCurrentUid() > 0) {
                // When the app is already running, the target opens at once. For example, skiptype
                // 2 with uid 123 calls AVRoomActivity.startRoom(this, 123), and an unknown
                // skiptype just closes.
                if (!isColdStart) {
                    LogUtils.log("rev pushMessage payload true:" + uid);
                    switch (skipType) {
                        case 2:
                            AVRoomActivity.startRoom(this, uid);
                            finish();
                            break;
                        case 3:
                            CommonWebViewActivity.start(this, dataJson);
                            finish();
                            break;
                        case 4:
                            NimP2PMessageActivity.start(this, "" + uid);
                            finish();
                            break;
                        default:
                            finish();
                            break;
                    }
                } else {
                    // On a cold start the target is not opened here. waitingForMain and the values
                    // recorded above stay in the static fields while MainActivity starts.
                    NimMiddleActivity.waitingForMain = true;
                    startMainActivity(null);
                }
            } else {
                // Without a logged-in uid the push target is dropped: a cold start still opens
                // MainActivity, and a warm one just closes.
                if(isColdStart){
                    startMainActivity(null);
                }else{
                    finish();
                }
            }
        } catch (Exception e) {
            // A bad JSON body or a missing "uid" lands here and takes the same cold/warm fallback,
            // without opening the target.
            e.printStackTrace();
            if(isColdStart){
                startMainActivity(null);
            }else{
                finish();
            }
        }
    }
}
