package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The IM stand-in's rules the app's chat, room and login jobs rest on, through the SDK's own calls. */
@RunWith(RobolectricTestRunner.class)
public class ImServerTest {
    private final ImServer server = ImServer.get();
    private MsgService msg;

    /** A custom attachment as the app's own travel: its JSON. */
    private static final class Json implements MsgAttachment {
        final String json;

        Json(String json) {
            this.json = json;
        }

        @Override
        public String toJson(boolean send) {
            return json;
        }
    }

    @Before
    public void setUp() {
        server.reset();
        msg = NIMClient.getService(MsgService.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String account) {
        server.registerAccount(account, "token-" + account);
        LoginInfo info = new LoginInfo(account, "token-" + account);
        assertEquals(200, NIMClient.syncRequest(NIMClient.getService(AuthService.class).login(info)).code);
    }

    private static IMMessage text(String to, String content) {
        return MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, content);
    }

    private static IMMessage last(List<IMMessage> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void loginTakesOnlyTheBackendsTokenAndAKickOutEndsTheSession() {
        server.registerAccount("1001", "right");
        AuthService auth = NIMClient.getService(AuthService.class);
        List<StatusCode> statuses = new ArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statuses::add, true);

        assertEquals(302, NIMClient.syncRequest(auth.login(new LoginInfo("1001", "wrong"))).code);
        assertEquals(302, NIMClient.syncRequest(auth.login(new LoginInfo("1001", ""))).code);
        assertEquals(302, NIMClient.syncRequest(auth.login(new LoginInfo("1002", "any"))).code);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertEquals(200, NIMClient.syncRequest(auth.login(new LoginInfo("1001", "right"))).code);
        server.kickOut("1001");
        idle();

        assertEquals(Arrays.asList(StatusCode.LOGINED, StatusCode.KICKOUT), statuses);
        assertTrue(StatusCode.KICKOUT.wontAutoLogin());
        assertEquals(1000, NIMClient.syncRequest(msg.sendMessage(text("2002", "hi"), false)).code);
    }

    @Test
    public void aSentMessageReachesTheReceiversObserverAndBothHistories() {
        login("1001");
        List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        msg.registerCustomAttachmentParser(Json::new);

        IMMessage gift = MessageBuilder.createCustomMessage("1001", SessionTypeEnum.P2P, new Json("{\"gift\":7}"));
        assertEquals(200, server.send("2002", gift));
        idle();
        assertEquals(1, received.size());
        IMMessage in = received.get(0);
        assertEquals("2002", in.getSessionId());
        assertEquals(MsgDirectionEnum.In, in.getDirect());
        // the receiving side reads the attachment with the parser the app registered
        assertNotSame(gift.getAttachment(), in.getAttachment());
        assertEquals("{\"gift\":7}", in.getAttachment().toJson(false));

        IMMessage reply = text("2002", "thanks");
        assertEquals(200, NIMClient.syncRequest(msg.sendMessage(reply, false)).code);
        assertEquals(MsgStatusEnum.success, reply.getStatus());

        IMMessage now = MessageBuilder.createEmptyMessage("2002", SessionTypeEnum.P2P, 0);
        List<IMMessage> history = NIMClient.syncRequest(msg.queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, 10, true)).data;
        assertEquals(Arrays.asList(in.getUuid(), reply.getUuid()), Arrays.asList(history.get(0).getUuid(), history.get(1).getUuid()));
        IMMessage theirs = last(server.receivedBy("2002"));
        assertEquals("thanks", theirs.getContent());
        assertEquals("1001", theirs.getSessionId());
        assertEquals(MsgDirectionEnum.In, theirs.getDirect());
    }

    @Test
    public void aReceiverWhoBlacklistedTheSenderRefusesWith7101AndMutedTeamMembersCannotSend() {
        login("2002");
        NIMClient.getService(FriendService.class).addToBlackList("1001");
        login("1001");
        IMMessage hi = text("2002", "hi");
        assertEquals(7101, NIMClient.syncRequest(msg.sendMessage(hi, false)).code);
        assertEquals(MsgStatusEnum.fail, hi.getStatus());
        assertTrue(server.receivedBy("2002").isEmpty());

        server.createTeam("t1", "family", "3003", Arrays.asList("1001", "2002"), "{\"type\":1}");
        IMMessage toTeam = MessageBuilder.createTextMessage("t1", SessionTypeEnum.Team, "all");
        assertEquals(200, NIMClient.syncRequest(msg.sendMessage(toTeam, false)).code);
        assertEquals("all", last(server.receivedBy("2002")).getContent());
        assertEquals("all", last(server.receivedBy("3003")).getContent());
        assertEquals(3, NIMClient.getService(TeamService.class).queryTeamBlock("t1").getMemberCount());

        assertEquals(200, server.muteTeamMember("3003", "t1", "1001", true));
        assertEquals(806, NIMClient.syncRequest(msg.sendMessage(MessageBuilder.createTextMessage("t1", SessionTypeEnum.Team, "again"), false)).code);
        assertEquals(1, server.receivedBy("2002").size());
    }

    @Test
    public void unreadCountsRiseOutsideTheOpenConversationAndClear() {
        login("1001");
        server.send("2002", text("1001", "a"));
        server.send("2002", text("1001", "b"));
        server.send("3003", text("1001", "c"));
        assertEquals(2, msg.queryRecentContact("2002", SessionTypeEnum.P2P).getUnreadCount());
        assertEquals(3, msg.getTotalUnreadCount());

        CustomMessageConfig quiet = new CustomMessageConfig();
        quiet.enableUnreadCount = false;
        server.send("2002", MessageBuilder.createCustomMessage("1001", SessionTypeEnum.P2P, "", new Json("{}"), quiet));
        assertEquals(3, msg.getTotalUnreadCount());

        // opening the conversation reads it, and what arrives while it is open arrives read
        msg.setChattingAccount("2002", SessionTypeEnum.P2P);
        server.send("2002", text("1001", "d"));
        assertEquals(0, msg.queryRecentContact("2002", SessionTypeEnum.P2P).getUnreadCount());
        msg.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        server.send("2002", text("1001", "e"));
        assertEquals(2, msg.getTotalUnreadCount());

        msg.clearUnreadCount("3003", SessionTypeEnum.P2P);
        assertEquals(1, msg.getTotalUnreadCount());
        assertEquals("2002", NIMClient.syncRequest(msg.queryRecentContacts()).data.get(0).getContactId());
    }

    @Test
    public void queueChangesReachEveryMemberInTheRoomAndTransientItemsLeaveWithTheirMember() {
        login("1001");
        List<ChatRoomMessage> seen = new ArrayList<>();
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(seen::addAll, true);
        ChatRoomService rooms = NIMChatRoomSDK.getChatRoomService();
        assertEquals(200, NIMClient.syncRequest(rooms.enterChatRoomEx(new EnterChatRoomData("r1"), 1)).code);
        server.enterRoom("2002", new EnterChatRoomData("r1"));

        assertEquals(200, NIMClient.syncRequest(rooms.updateQueueEx("r1", "mic_1", "1001", true)).code);
        idle();
        for (IMMessage m : Arrays.<IMMessage>asList(seen.get(seen.size() - 1), last(server.receivedBy("2002")))) {
            ChatRoomQueueChangeAttachment change = (ChatRoomQueueChangeAttachment) m.getAttachment();
            assertEquals(ChatRoomQueueChangeType.OFFER, change.getChatRoomQueueChangeType());
            assertEquals("mic_1", change.getKey());
        }
        assertEquals("1001", NIMClient.syncRequest(rooms.fetchQueue("r1")).data.get(0).value);
        assertEquals(13002, server.updateQueue("4004", "r1", "mic_2", "4004", false));

        rooms.exitChatRoom("r1");
        List<IMMessage> toOther = server.receivedBy("2002");
        ChatRoomQueueChangeAttachment gone = (ChatRoomQueueChangeAttachment) toOther.get(toOther.size() - 2).getAttachment();
        assertEquals(ChatRoomQueueChangeType.POLL, gone.getChatRoomQueueChangeType());
        assertEquals("mic_1", gone.getKey());
        assertTrue(NIMClient.syncRequest(rooms.fetchQueue("r1")).data.isEmpty());
    }

    @Test
    public void roomMessagesReachTheOtherMembersAndAManagerCanPutOneOut() {
        server.updateUser("9000", "host", null, null);
        server.createRoom("r1", "9000", null);
        server.enterRoom("9000", new EnterChatRoomData("r1"));
        login("1001");
        List<ChatRoomMessage> seen = new ArrayList<>();
        List<ChatRoomKickOutEvent> kicks = new ArrayList<>();
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(seen::addAll, true);
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kicks::add, true);
        ChatRoomService rooms = NIMChatRoomSDK.getChatRoomService();
        rooms.enterChatRoomEx(new EnterChatRoomData("r1"), 1);

        server.send("9000", ChatRoomMessageBuilder.createChatRoomTextMessage("r1", "welcome"));
        ChatRoomMessage mine = ChatRoomMessageBuilder.createChatRoomTextMessage("r1", "hello");
        assertEquals(200, NIMClient.syncRequest(rooms.sendMessage(mine, false)).code);
        idle();
        ChatRoomMessage welcome = seen.get(seen.size() - 1);
        assertEquals("welcome", welcome.getContent());
        assertEquals("host", welcome.getChatRoomMessageExtension().getSenderNick());
        assertEquals("hello", last(server.receivedBy("9000")).getContent());

        assertEquals(200, server.kickMember("9000", "r1", "1001", Collections.<String, Object>singletonMap("by", "9000")));
        idle();
        assertEquals(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, kicks.get(0).getReason());
        assertEquals("9000", kicks.get(0).getExtension().get("by"));
        assertEquals(13002, NIMClient.syncRequest(rooms.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("r1", "x"), false)).code);
        assertNull(server.existingRoom("r1").online("1001"));
    }
}
