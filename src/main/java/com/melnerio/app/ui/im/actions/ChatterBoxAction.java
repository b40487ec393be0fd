/*
 * Chat-panel action that, at most once per second per instance, logs a statistic, asks the input
 * to hide via EventBus, may show a guide, and then calls ChatterBoxHelper.topicBoxCanSend on every
 * accepted click.
 */
package com.melnerio.app.ui.im.actions;

import android.os.Handler;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.higuide.GuideManager;
import com.melnerio.core.im.chatterbox.ChatterBoxHelper;
import com.melnerio.core.im.chatterbox.HideInputEvent;
import com.melnerio.core.statistic.StatisticManager;

import org.greenrobot.eventbus.EventBus;

public class ChatterBoxAction extends BaseAction {

    public static String sessionId;
    /**
     * Time of the last accepted click; clicks within 1000 ms of it are ignored and don't update
     * it.
     */
    private long lastClick = 0;

    public ChatterBoxAction() {
        super(R.drawable.chat_icon_say, R.string.chat_action);
    }

    @Override
    public void onClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick > 1000) {
            StatisticManager.Instance().onEvent(
                    "message-start-chatterbox",
                    "消息-发起话匣子");
            EventBus.getDefault().post(new HideInputEvent());
            lastClick = now;
            //话匣子引导
            if (GuideManager.isGuideShown("key_guide_chatter_box")) {
                // The guide is posted to a Handler on the current thread's looper, so it runs
                // after this click handling returns, and the key is marked right after show is
                // called.
                new Handler().post(() -> {
                    GuideManager guideManager = new GuideManager(getActivity());
                    guideManager.show(() -> guideManager.buildDiceSteps());
                    GuideManager.markGuideShown("key_guide_chatter_box");
                });
            }
            ChatterBoxHelper.topicBoxCanSend();
        }
    }
}
