package com.melnerio.app.ui.im.avtivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A private chat: the user's typed message reaches the partner. */
@RunWith(RobolectricTestRunner.class)
public class NimP2PMessageActivityTest {

    @Test
    public void aTypedMessageReachesThePartner() {
        RoomSession.login("13800000001");
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class,
                new Intent().putExtra("account", "100003")).setup().get();
        RoomSession.idle();

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("晚上一起开黑吗");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();

        List<IMMessage> received = ImServer.get().receivedBy("100003");
        assertEquals("晚上一起开黑吗", received.get(received.size() - 1).getContent());
        assertEquals("100001", received.get(received.size() - 1).getFromAccount());
    }
}
