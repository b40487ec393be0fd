/*
 * Renders several kinds of custom attachment as a single line of text and routes taps according to
 * the attachment type. bindContentView resets the four attachment fields, then keeps only the one
 * that matches the current attachment. onItemClick reads those fields to choose a destination, so
 * a click acts on the message last bound. A voice-bottle heart attachment also posts an event and
 * records a flag in the message's local extension so the event is not repeated on later binds.
 */
package com.melnerio.app.ui.im.chat;

import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.melnerio.app.R;
import com.melnerio.app.decoration.view.MyDecorationActivity;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.audio.bean.VoiceBottleSayHiInfo;
import com.melnerio.core.audio.event.VoiceShakeHeartEvent;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.AssistantAttachment;
import com.melnerio.core.im.custom.bean.CarAttachment;
import com.melnerio.core.im.custom.bean.CarveUpGoldAttachment;
import com.melnerio.core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.melnerio.core.im.custom.bean.CpInviteAttachment;
import com.melnerio.core.im.custom.bean.NobleAttachment;
import com.melnerio.core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.melnerio.core.manager.IMNetEaseManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.util.SpanTextBuilder;

public class MsgViewHolderText extends MsgViewHolderBase {
    private AssistantAttachment awardAttachment;
    private CpInviteAttachment cpInviteAttachment;
    private TextView mTvMsg;

    private CarAttachment mCarAttachment;
    private NobleAttachment mNobleAttachment;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        CharSequence msgContent = "";

        // The holder is reused, so these fields must be cleared first; otherwise a noble or car
        // attachment from an earlier message would still steer onItemClick.
        mCarAttachment = null;
        mNobleAttachment = null;
        awardAttachment = null;
        cpInviteAttachment = null;

        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) msgAttachment;
            msgContent = mCarAttachment.msg;

        } else if (msgAttachment instanceof NobleAttachment) {
            mNobleAttachment = (NobleAttachment) msgAttachment;
            msgContent = mNobleAttachment.msg;

        } else if (msgAttachment instanceof AssistantAttachment) {
            awardAttachment = (AssistantAttachment) msgAttachment;
            msgContent = awardAttachment.msg;
        } else if (msgAttachment instanceof CarveUpGoldThirdLevelAttachment) {
            // The third-level attachment is read through its CarveUpGoldAttachment supertype to
            // get the nick and gold count, and both values are highlighted in the app colour.
            CarveUpGoldAttachment carveUpGoldAttachment = (CarveUpGoldThirdLevelAttachment)msgAttachment;

            int color = context.getResources().getColor(R.color.appColor);

            msgContent = new SpanTextBuilder()
                    .append("【签到瓜分百万】哇塞，恭喜 ")
                    .appendWithSpan(carveUpGoldAttachment.getNick()+" ", new ForegroundColorSpan(color))
                    .append("签到获得 ")
                    .appendWithSpan(carveUpGoldAttachment.getGoldNum() + "钻石", new ForegroundColorSpan(color))
                    .append("！").build();

        } else if (msgAttachment instanceof VoiceBottleShakeHeartAttachment) {
            VoiceBottleShakeHeartAttachment heartAttachment = (VoiceBottleShakeHeartAttachment) msgAttachment;
            VoiceBottleSayHiInfo sayHiInfo = heartAttachment.getSayHiInfo();

            // Falls back to a string resource when the heart attachment carries no say-hi info.
            msgContent = sayHiInfo != null ? sayHiInfo.getMessage() : context.getString(R.string.voice_im_msg_text);

            String tip = "Ta向你发送了一颗小心心~";
            // The tip wording depends on whether the current user sent the message, found by
            // comparing the sender account with the string form of the current uid.
            if (message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                tip = "已向对方发送一颗小心心~";
            }

            // only post the shake-heart event once per message
            Map<String, Object> map = message.getLocalExtension();
            // The event fires when the flag key is missing or set to true; once the flag is
            // written as false below, later binds of the same message skip it.
            if (map != null && map.containsKey("key_voice_bottle_need_shake_heart")) {
                if ((Boolean) map.get("key_voice_bottle_need_shake_heart")) {
                    EventBus.getDefault().post(new VoiceShakeHeartEvent(tip));
                }
            } else {
                EventBus.getDefault().post(new VoiceShakeHeartEvent(tip));
            }

            if (map == null) {
                map = new HashMap<>();
            }
            // The flag is written and persisted on every bind of this attachment type, whether or
            // not the event fired.
            map.put("key_voice_bottle_need_shake_heart", false);
            message.setLocalExtension(map);
            IMNetEaseManager.get().updateMessageToLocal(message);

        } else if(msgAttachment instanceof CpInviteAttachment){
            cpInviteAttachment = (CpInviteAttachment) msgAttachment;
            msgContent = cpInviteAttachment.msg;
        }
        mTvMsg.setText(msgContent);
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void onItemClick() {
        // Noble and car attachments open a page only for specific second-level codes, and any
        // other code does nothing. bindContentView leaves at most one of the four fields non-null,
        // so at most one branch runs.
        if (mNobleAttachment != null) {
            switch (mNobleAttachment.mSecond) {
                case 144:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.WEB_URL + "modules/nobles/order.html");
                    break;

                case 145:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.getNobleIntro());
                    break;

                case 147:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.WEB_URL + "modules/nobles/numApply.html");
                    break;
            }


        } else if (mCarAttachment != null) {
            switch (mCarAttachment.mSecond) {
                case 151:
                    MyDecorationActivity.start(mTvMsg.getContext(), 1);
                    break;

            }
        }else if(awardAttachment!=null){
            // Assistant and CP invite attachments carry their own router type and value, so the
            // destination is decided by ImActionDispatcher.
            ImActionDispatcher.handleAction(context,awardAttachment.routerType,awardAttachment.routerValue);
        }else if(cpInviteAttachment!=null){
            ImActionDispatcher.handleAction(context,cpInviteAttachment.routerType,cpInviteAttachment.routerValue);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }
}
