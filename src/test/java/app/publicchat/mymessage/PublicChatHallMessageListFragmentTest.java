/*
 * Exercises PublicChatHallMessageListFragment's at-me and sent lists against the in-memory IM
 * server. Each test logs in and forces InitialModel.init, so the hall id is known. It then posts
 * hall messages from chosen accounts and opens the fragment in a bare activity through open. The
 * second test types an @ message through the hall home screen and the friend picker, then finds it
 * in the hall, in the sender's sent list and in the friend's at-me list. The third test pages back
 * once, then pauses and resumes, and checks that no row is shown twice.
 */
package app.publicchat.mymessage;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.melnerio.app.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.bean.AitFriendsInfo;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The public chat hall's "related to me": the hall messages that @ the user, and those the user sent. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallMessageListFragmentTest {

    /**
     * The looper is idled twice after the commit, so work queued while the first pass ran is
     * drained as well.
     */
    private RecyclerView open(PublicChatHallMessageListFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RoomSession.idle();
        RoomSession.idle();
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void theMessagesNamingTheUserAndThoseTheUserSentAreListedApart() {
        RoomSession.login("13800000001");
        // The forced init is what lets the hall id be read on the next lines.
        InitialModel.get().init(true);
        RoomSession.idle();
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        ImServer server = ImServer.get();
        server.enterRoom("100003", new EnterChatRoomData(hall));
        // Both accounts enter the hall before anyone sends.
        server.enterRoom("100001", new EnterChatRoomData(hall));
        server.send("100003", ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "大家晚上好"));
        AitFriendsAttachment ait = new AitFriendsAttachment();
        AitFriendsInfo info = new AitFriendsInfo();
        info.setRoomId(hall);
        info.setContent("@Ann 快来玩");
        info.setAtUids(Collections.singletonList("100001"));
        info.setAtNames(Collections.singletonList("Ann"));
        ait.setAitFriendsInfo(info);
        // The other account sends a custom message that @s the user. Only this message should
        // appear in at-me, and the earlier plain text should not.
        server.send("100003", ChatRoomMessageBuilder.createChatRoomCustomMessage(hall, ait));
        server.send("100001", ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "我来啦"));

        RecyclerView atMe = open(PublicChatHallMessageListFragment.newAtMeInstance());
        // Exactly one row: neither the other account's plain text nor the user's own message is
        // counted.
        assertEquals(1, atMe.getAdapter().getItemCount());
        IMMessage named = ((adapter.ChatRoomMessageAdapter) atMe.getAdapter()).getItem(0);
        assertEquals("100003", named.getFromAccount());
        assertEquals("@Ann 快来玩", ((AitFriendsAttachment) named.getAttachment()).getAitFriendsInfo().getContent());

        RecyclerView sent = open(PublicChatHallMessageListFragment.newSentInstance());
        // The sent list holds only the user's own text.
        assertEquals(1, sent.getAdapter().getItemCount());
        assertEquals("我来啦", ((adapter.ChatRoomMessageAdapter) sent.getAdapter()).getItem(0).getContent());
    }

    private static View laidOut(View view) {
        // Measuring with 0 uses an unspecified size, and laying out at 1080 by 1920 makes a
        // RecyclerView create the rows that getChildAt and shows look at.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void anAtMessageReadsAsTypedInTheHallInTheSendersSentAndInTheFriendsAtMe() {
        RoomSession.login("13800000001");
        InitialModel.get().init(true);
        RoomSession.idle();
        PublicChatHallModel.get();
        RoomSession.login("13800000001");
        // Makes the second account a friend, so the picker has a row to choose.
        ImServer.get().addFriend("100001", "100003");
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        RoomSession.idle();
        PublicChatHallAitFriendsActivity picker = Robolectric.buildActivity(PublicChatHallAitFriendsActivity.class).setup().get();
        RoomSession.idle();
        laidOut(picker.findViewById(R.id.recycler_view));
        ((RecyclerView) picker.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.container).performClick();
        // Choosing the first friend and confirming puts the mention into the hall's input, and the
        // typed text is appended after it.
        picker.findViewById(R.id.btn_confirm).performClick();
        RoomSession.idle();
        ((EditText) hall.findViewById(com.netease.nim.uikit.R.id.editTextMessage)).append("来听歌");
        hall.findViewById(com.netease.nim.uikit.R.id.buttonSendMessage).performClick();
        RoomSession.idle();
        // The hall shows the mention prefix followed by the typed text.
        assertNotNull(shows(laidOut(hall.findViewById(com.netease.nim.uikit.R.id.messageListView)), "@Cai 来听歌"));

        assertNotNull(shows(laidOut(open(PublicChatHallMessageListFragment.newSentInstance())), "@Cai 来听歌"));
        // Logs in as the mentioned friend so that this account's at-me list is opened.
        login("13800000003", "abc123456");
        assertNotNull(shows(laidOut(open(PublicChatHallMessageListFragment.newAtMeInstance())), "@Cai 来听歌"));
    }

    @Test
    public void comingBackAfterPullingAnOlderPageShowsEachMessageOnce() throws Exception {
        RoomSession.login("13800000001");
        InitialModel.get().init(true);
        RoomSession.idle();
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        ImServer.get().enterRoom("100001", new EnterChatRoomData(hall));
        // 21 messages, one more than the 20 the first page shows.
        for (int i = 1; i <= 21; i++) {
            ImServer.get().send("100001", ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "第" + i + "条"));
        }
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PublicChatHallMessageListFragment fragment = PublicChatHallMessageListFragment.newSentInstance();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RoomSession.idle();
        RecyclerView sent = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(20, sent.getAdapter().getItemCount());

        // The pull at the top asks for the older page, as the gesture's listener does.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(fragment.getView().findViewById(R.id.swipe_refresh))).onRefresh();
        RoomSession.idle();
        assertEquals(21, sent.getAdapter().getItemCount());

        // The pause and resume may reload the list. Since every message has a distinct number, a
        // failed Set.add means a row is shown twice.
        screen.pause().resume();
        RoomSession.idle();
        adapter.ChatRoomMessageAdapter rows = (adapter.ChatRoomMessageAdapter) sent.getAdapter();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            assertTrue(shown.add(rows.getItem(i).getContent()));
        }
        // The newest message is still present after the resume.
        assertTrue(shown.contains("第21条"));
    }
}
