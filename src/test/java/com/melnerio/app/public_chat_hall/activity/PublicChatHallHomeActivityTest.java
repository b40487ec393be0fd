package com.melnerio.app.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.RoomSession;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The public chat hall: the user enters it and what the user types is said in the hall's room. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallHomeActivityTest {

    @Test
    public void aTypedMessageIsSaidInTheHall() {
        // The hall's room is entered when the login user loads, by a hall model that exists by then
        // (nothing in the app makes it before the hall is first opened): here, the next login.
        RoomSession.login("13800000001");
        InitialModel.get().init(true);
        RoomSession.idle();
        PublicChatHallModel.get();
        RoomSession.login("13800000001");
        PublicChatHallHomeActivity activity = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        RoomSession.idle();

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("大家好呀");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();

        List<ChatRoomMessage> said = ImServer.get().roomMessages(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        assertEquals("大家好呀", said.get(said.size() - 1).getContent());
        assertEquals("100001", said.get(said.size() - 1).getFromAccount());
    }
}
