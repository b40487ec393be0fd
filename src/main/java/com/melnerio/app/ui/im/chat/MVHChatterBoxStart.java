/*
 * Renders a chatter-box start message in a NIM chat list: the attachment's topics as numbered rows
 * above a dice button. The button is enabled only within three days of the attachment's start time
 * and while the message's local extension does not mark it as thrown. A click records a statistics
 * event, rolls a random 1 to 6, and sends it as a custom P2P message with push off. When the send
 * returns a message, the original message is marked thrown in its local extension if it had none,
 * saved locally, the adapter is refreshed and ChatterBoxModel gets a report; when none comes back
 * the button is re-enabled.
 */
package com.melnerio.app.ui.im.chat;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.chatterbox.ChatterBoxModel;
import com.melnerio.core.im.chatterbox.TopicBoxItemInfo;
import com.melnerio.core.im.custom.bean.ChatterBoxAttachment;
import com.melnerio.core.im.custom.bean.DiceThrowAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.statistic.StatisticManager;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVHChatterBoxStart extends MsgViewHolderBase implements View.OnClickListener {

    private LinearLayout llChatTaskList;
    private TextView tvThrowDice;

    private String sessionId;

    /**
     * Static, so one value applies to every holder; it only selects which statistics event onClick
     * records.
     */
    public static boolean isFromHome = false;

    public MVHChatterBoxStart(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_mvh_chatter_box_start;
    }

    @Override
    protected void inflateContentView() {
        tvThrowDice = findViewById(R.id.tv_throw_dice);
        llChatTaskList = findViewById(R.id.ll_chat_task_list);
        tvThrowDice.setOnClickListener(this);
    }

    /**
     * Local extension key whose boolean value records that the dice for this message was thrown.
     */
    private static final String FLAG_THROW = "throwed";

    @Override
    protected void bindContentView() {
        // Background id 0 removes the default bubble behind this message.
        contentContainer.setBackgroundResource(0);
        // Holders are reused, so rows from a previously bound message are cleared before adding
        // new ones.
        llChatTaskList.removeAllViews();
        ChatterBoxAttachment chatterBoxAttach = (ChatterBoxAttachment) message.getAttachment();
        sessionId = message.getSessionId();
        long startTime = chatterBoxAttach.startTime;

        List<TopicBoxItemInfo> taskList = chatterBoxAttach.listArray;
        if (null != taskList && taskList.size() > 0){
            for (int i = 0 ; i < taskList.size() ; i ++){
                // Stops at index 11, so at most 11 topics are shown.
                if (i == 11) {
                    break;
                }

                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_task,null);
                TextView tvTaskNum = view.findViewById(R.id.tv_task_num);
                // Rows are numbered from 2: the first topic shows 2 and the eleventh shows 12.
                tvTaskNum.setText(String.valueOf(i + 2));
                TextView tvTaskDescription = view.findViewById(R.id.tv_task_description);
                // String concatenation turns a null content into the text null instead of
                // throwing.
                tvTaskDescription.setText("" + taskList.get(i).getContent());

                llChatTaskList.addView(view);
            }
        }

        Map<String,Object> localMap = message.getLocalExtension();

        // enable stays false on the expired branch, so an expired button is both greyed and
        // disabled.
        boolean enable = false;
        // the dice can only be thrown within 3 days of the start time
        if (startTime != 0 && System.currentTimeMillis() - startTime >= 3 * 24 * 60 * 60 * 1000){
            // A start time of 0 skips the expiry check; the limit is 259,200,000 ms, which still
            // fits in an int.
            tvThrowDice.setText("已过期");
        } else {
            enable = true;
            if (localMap != null && localMap.get(FLAG_THROW) != null){
                // Casts the stored value to boolean, so the flag must have been saved as a
                // Boolean, as onClick does.
                enable = !(boolean)localMap.get(FLAG_THROW);
            }
            tvThrowDice.setText(enable ? "抛点数" : "已抛");
        }

        tvThrowDice.setBackgroundResource(enable ? R.drawable.chat_button_say:R.drawable.chat_button_say_unenable);
        tvThrowDice.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_throw_dice){
            if (tvThrowDice.isEnabled()){
                if (isFromHome)
                    StatisticManager.Instance().onEvent("message-chatterbox-points" ," 消息-发起话匣子-抛点数");
                else
                    StatisticManager.Instance().onEvent("home-chat-number-of-points","首页-私聊-话匣子游戏-抛点数");
            }
            // Disabled straight away so repeated taps cannot send several throws while the message
            // is in flight.
            tvThrowDice.setEnabled(false);

            // Math.random is in [0, 1), so scaling by 6 and adding 1 gives [1, 7), which the cast
            // truncates to 1 through 6.
            int pointCount = (int) (Math.random() * 6 + 1);
            Log.i("pointCount","" + pointCount);

            DiceThrowAttachment diceThrowAttachment = new DiceThrowAttachment();
            diceThrowAttachment.pointCount = pointCount;
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;
            // Content is empty; the point count travels only in the attachment.
            IMMessage msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "", diceThrowAttachment, config);
            IMNetEaseManager.get().sendMessageSingle(msg).subscribe(new BiConsumer<IMMessage, Throwable>() {
                @Override
                public void accept(IMMessage message, Throwable throwable) throws Exception {
                    // Success is judged by a non-null message; the throwable is not read.
                    if (message != null){
                        MessageListPanelHelper.getInstance().notifyAddMessage(message);

                        // The flag is written only when the message has no local extension yet; an
                        // existing map is left as it is.
                        if (MVHChatterBoxStart.this.message.getLocalExtension() == null) {
                            Map<String,Object> map = new HashMap<>();
                            map.put(FLAG_THROW,true);
                            MVHChatterBoxStart.this.message.setLocalExtension(map);
                            IMNetEaseManager.get().updateMessageToLocal(MVHChatterBoxStart.this.message);
                            // Refreshing rebinds this message so bindContentView reads the new
                            // flag and shows the thrown state.
                            MVHChatterBoxStart.this.adapter.notifyDataSetChanged();
                        }
                        // The session id is parsed as a long for the report, so a non-numeric id
                        // would throw here.
                        topicBoxReport(AuthModel.get().getCurrentUid(), Long.valueOf(message.getSessionId()));
                    } else {
                        tvThrowDice.setEnabled(true);
                    }
                }
            });
        }
    }

    private void topicBoxReport(long uid, long sessionId) {
        // Fire-and-forget report with type 2; no result or error handler is attached.
        ChatterBoxModel.get().topicBoxMsgReport(uid, sessionId, 2).subscribe();
    }
}
