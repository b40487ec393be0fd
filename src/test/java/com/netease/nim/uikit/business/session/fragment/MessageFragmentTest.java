package com.netease.nim.uikit.business.session.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The conversation screen the app's chats extend: typing and sending, and a message arriving. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void aTypedMessageIsSentAndListedAndTheReplyShowsWhileTheConversationStaysRead() {
        ImServer server = ImServer.get();
        server.reset();
        server.registerAccount("1001", "t");
        NIMClient.syncRequest(NIMClient.getService(AuthService.class).login(new LoginInfo("1001", "t")));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("account", "2002");
        args.putSerializable("type", SessionTypeEnum.P2P);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        EditText input = root.findViewById(R.id.editTextMessage);
        input.setText("hello");
        root.findViewById(R.id.buttonSendMessage).performClick();
        server.send("2002", MessageBuilder.createTextMessage("1001", SessionTypeEnum.P2P, "hi back"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", input.getText().toString());
        List<IMMessage> theirs = server.receivedBy("2002");
        assertEquals("hello", theirs.get(theirs.size() - 1).getContent());
        RecyclerView list = root.findViewById(R.id.messageListView);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder reply = list.findViewHolderForAdapterPosition(1);
        assertEquals("hi back", ((TextView) reply.itemView.findViewById(R.id.nim_message_item_text_body)).getText().toString());
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
