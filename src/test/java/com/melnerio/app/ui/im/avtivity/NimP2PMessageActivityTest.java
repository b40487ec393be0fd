package com.melnerio.app.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiStandIn;

/** A private chat: the user's typed message reaches the partner, unless the chat limit holds it back. */
@RunWith(RobolectricTestRunner.class)
public class NimP2PMessageActivityTest {

    private void chatWith(String account, String text) {
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", account)).setup().get();
        RoomSession.idle();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText(text);
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();
    }

    @Test
    public void aTypedMessageReachesThePartner() {
        RoomSession.login("13800000001");
        chatWith("100003", "晚上一起开黑吗");

        List<IMMessage> received = ImServer.get().receivedBy("100003");
        assertEquals("晚上一起开黑吗", received.get(received.size() - 1).getContent());
        assertEquals("100001", received.get(received.size() - 1).getFromAccount());
    }

    @Test
    public void underTheFollowLimitOnlyMutualFollowersMayStartAChat() {
        ApiStandIn.current().store().setting("privateChatLimit").addProperty("model", 2);
        RoomSession.login("13800000001");
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "100003")).setup().get();
        RoomSession.idle();

        assertFalse(activity.findViewById(R.id.editTextMessage).isEnabled());
        assertEquals("互相关注成为好友可发起聊天", ((TextView) activity.findViewById(com.melnerio.app.R.id.tv_chat_limit)).getText().toString());
    }
}
