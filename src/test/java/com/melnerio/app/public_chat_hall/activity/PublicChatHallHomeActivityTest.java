/*
 * Exercises the public chat hall against ImServer. The hall room is entered by logging in through
 * RoomSession after InitialModel has loaded and PublicChatHallModel exists. Messages are then
 * typed and sent, friends picked in the @ picker, and sent or received messages read back from
 * ImServer by room or by receiver. RoomSession.idle() follows each step so posted work runs before
 * the next check. pickFirstFriend opens the picker and ticks its first row for both @ tests.
 */
package com.melnerio.app.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.core.UriProvider;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.ui.im.ChatUiRegistry;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.RoomSession;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.attachment.AitMeAttachment;
import com.melnerio.core.public_chat_hall.bean.AitMeInfo;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/**
 * The public chat hall: what the user types is said in the hall's room; friends picked with @ are
 * named in it, and stay picked when their row is reused; a speaker's avatar opens their card.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallHomeActivityTest {

    @Test
    public void aTypedMessageIsSaidInTheHall() {
        // The hall's room is entered when the login user loads, by a hall model that exists by then
        // (the splash makes it, and this test starts past the splash): here, the next login.
        RoomSession.login("13800000001");
        // init(true) loads the initial settings, and the idle lets that finish before
        // PublicChatHallModel is created. Only the second login then happens while the model
        // exists.
        InitialModel.get().init(true);
        RoomSession.idle();
        PublicChatHallModel.get();
        RoomSession.login("13800000001");
        PublicChatHallHomeActivity activity = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        RoomSession.idle();

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("大家好呀");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();

        // The hall id becomes the room id as a string, and the last message in the room is the one
        // just sent.
        List<ChatRoomMessage> said = ImServer.get().roomMessages(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        assertEquals("大家好呀", said.get(said.size() - 1).getContent());
        // 100001 is the account logged in above.
        assertEquals("100001", said.get(said.size() - 1).getFromAccount());

        // A friend picked in the @ picker is named in the next message, which tells the friend.
        ImServer.get().addFriend("100001", "100003");
        PublicChatHallAitFriendsActivity picker = pickFirstFriend();
        picker.findViewById(com.melnerio.app.R.id.btn_confirm).performClick();
        RoomSession.idle();
        activity.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();

        said = ImServer.get().roomMessages(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        assertTrue(said.get(said.size() - 1).getAttachment() instanceof AitFriendsAttachment);
        // The hall keeps the message as sent, though the hall clears its own @ list afterwards.
        assertEquals(Collections.singletonList("100003"),
                ((AitFriendsAttachment) said.get(said.size() - 1).getAttachment()).getAitFriendsInfo().getAtUids());
        List<IMMessage> notices = ImServer.get().receivedBy("100003");
        // The notice 100003 received carries the sender 100001 as atUid and router type 15.
        AitMeInfo notice = ((AitMeAttachment) notices.get(notices.size() - 1).getAttachment()).getAitMeInfo();
        assertEquals("100001", notice.getAtUid());
        assertEquals(15, notice.getRouterType());
    }

    @Test
    public void aFriendPickedForAtStaysPickedWhenItsRowIsReused() {
        RoomSession.login("13800000001");
        // Two friends give the picker two rows, so one row holder can be bound to each position in
        // turn.
        ImServer.get().addFriend("100001", "100002");
        ImServer.get().addFriend("100001", "100003");
        RecyclerView friends = pickFirstFriend().findViewById(com.melnerio.app.R.id.recycler_view);

        // the row scrolls away, is bound to the other friend, and comes back to the first
        RecyclerView.ViewHolder row = friends.getChildViewHolder(friends.getChildAt(0));
        // Rebinding the same holder to position 1 and back to 0 mimics reuse. The checkbox must be
        // restored from the adapter's picked state, not left by the previous binding.
        friends.getAdapter().bindViewHolder(row, 1);
        friends.getAdapter().bindViewHolder(row, 0);

        assertTrue(((CheckBox) row.itemView.findViewById(com.melnerio.app.R.id.cb_friend)).isChecked());
    }

    @Test
    public void tappingASpeakersAvatarOpensTheirCard() {
        RoomSession.login("13800000001");
        InitialModel.get().init(true);
        RoomSession.idle();
        PublicChatHallModel.get();
        RoomSession.login("13800000001");
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // The message from 100003 is in the room before the hall screen opens, so it is in the
        // list once loaded.
        ImServer.get().sendToRoom("100003", ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "有人吗"));
        // Unregistered after the click so the registration does not remain for other tests.
        ChatUiRegistry.getInstance().register(); // as the main screen does
        PublicChatHallHomeActivity activity = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        RoomSession.idle();

        RecyclerView messages = activity.findViewById(R.id.messageListView);
        // Layout creates the row views, and the last child holds the newest message, the one from
        // 100003.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.message_item_portrait_left).performClick();
        RoomSession.idle();
        ChatUiRegistry.getInstance().unregister();

        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
    }

    @Test
    public void theHeadlineTabShowsTheHeadlinePage() {
        RoomSession.login("13800000001");
        PublicChatHallHomeActivity activity = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        RoomSession.idle();
        // The second fragment's view is the headline WebView, and no URL is loaded until its tab
        // is chosen.
        WebView headline = (WebView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertNull(shadowOf(headline).getLastLoadedUrl());

        SlidingTabLayout tabs = activity.findViewById(com.melnerio.app.R.id.tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        RoomSession.idle();

        assertEquals(1, ((ViewPager) activity.findViewById(com.melnerio.app.R.id.view_pager)).getCurrentItem());
        // Choosing the tab both switches the pager to page 1 and loads the URL UriProvider gives.
        assertEquals(UriProvider.getErbanTopMessageUrl(), shadowOf(headline).getLastLoadedUrl());
    }

    /** Opens the @ picker and ticks the first friend in its list. */
    private static PublicChatHallAitFriendsActivity pickFirstFriend() {
        PublicChatHallAitFriendsActivity picker = Robolectric.buildActivity(PublicChatHallAitFriendsActivity.class).setup().get();
        RoomSession.idle();
        RecyclerView friends = picker.findViewById(com.melnerio.app.R.id.recycler_view);
        // Measuring and laying the list out creates its rows. Clicking row 0's container ticks
        // that friend before the picker is returned.
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        friends.getChildAt(0).findViewById(com.melnerio.app.R.id.container).performClick();
        return picker;
    }
}
