/*
 * Tests for IMNetEaseManager and the room models that act on seats, members and exit against a
 * test IM server. setUp logs Ann in, enters the room returned for BEN, and records every RoomEvent
 * the manager emits. Each test then drives the room through HomePartyModel, AvRoomModel or raw
 * ImServer messages and calls RoomSession.idle() so queued work and callbacks finish. It then
 * checks three things together: AvRoomDataManager's seat map, the recorded event codes, and the
 * chat room's own queue or member state.
 */
package com.melnerio.core.manager;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.RoomSession;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.HomePartyModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.RequestCallback2;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The room core keeping the seats in step with the chat room's queue. */
@RunWith(RobolectricTestRunner.class)
public class IMNetEaseManagerTest {
    /**
     * ANN is the uid every seat call is made for and BEN is the uid whose room setUp enters; Ben
     * also acts directly on the IM server when a second chat room user is needed.
     */
    private static final long ANN = 100001;
    private static final long BEN = 100002;

    private RoomInfo room;
    /**
     * Filled in arrival order by the subscription made in setUp; tests only check membership
     * through codes(), so repeats and order do not matter.
     */
    private final List<RoomEvent> events = new ArrayList<>();
    private Disposable watching;

    @Before
    public void setUp() {
        RoomSession.login("13800000001");
        room = RoomSession.enter(BEN);
        // Subscribing after enter() means events from logging in and entering are not recorded;
        // each test disposes the subscription as its last step.
        watching = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
    }

    /**
     * Maps the recorded events to their int codes so a test can ask whether a code such as UP_MIC
     * appeared at all.
     */
    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (RoomEvent event : events) {
            codes.add(event.getEvent());
        }
        return codes;
    }

    @Test
    public void takingAndLeavingASeatGoesThroughTheChatRoomQueue() {
        // One answer means the upMicroPhone callback ran exactly once; the fetchQueue call then
        // confirms the seat was written into the chat room queue, not only into the local seat
        // map.
        assertEquals(1, takeSeat(2).size());
        assertEquals(2, AvRoomDataManager.get().getMicPosition(ANN));
        assertTrue(codes().contains(RoomEvent.UP_MIC));
        assertEquals(1, ImServer.await(
                NIMChatRoomSDK.getChatRoomService().fetchQueue(String.valueOf(room.getRoomId())))
                .data.size());

        // The null callback means the outcome is only observable after idle(), through the seat
        // map and the DOWN_MIC event.
        IMNetEaseManager.get().downMicroPhoneBySdk(2, null);
        RoomSession.idle();

        assertEquals(AvRoomDataManager.NO_POSITION, AvRoomDataManager.get().getMicPosition(ANN));
        // Seat 2 still has an entry after leaving; only its chat room member is cleared.
        assertNull(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mChatRoomMember);
        assertTrue(codes().contains(RoomEvent.DOWN_MIC));
        watching.dispose();
    }

    /** Asks for the seat; the answer (if any) comes back. */
    private List<String> takeSeat(int position) {
        List<String> answers = new ArrayList<>();
        // Success data and failures both land in answers, a failure prefixed with "fail ", so an
        // empty list means neither callback ran.
        new HomePartyModel().upMicroPhone(position, String.valueOf(ANN), String.valueOf(room.getRoomId()), false,
                new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        answers.add(data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        answers.add("fail " + error);
                    }
                });
        // Draining here guarantees that any callback has already run when the list is returned.
        RoomSession.idle();
        return answers;
    }

    @Test
    public void thePageOfMembersAfterTheLastStillAnswers() {
        List<List<ChatRoomMember>> pages = new ArrayList<>();
        RequestCallback2<List<ChatRoomMember>> collect = new RequestCallback2<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> data) {
                pages.add(data);
            }

            @Override
            public void onFail(int code, String error) {
            }
        };
        String roomId = String.valueOf(room.getRoomId());
        // The first page starts from cursor 0.
        new HomePartyModel().loadNormalMembers(roomId, 0, 20, collect);
        RoomSession.idle();
        List<ChatRoomMember> first = pages.get(0);
        // The next page is keyed by the updateTime of the first page's last member; the test
        // expects a second callback carrying an empty list rather than no callback.
        new HomePartyModel().loadNormalMembers(roomId, first.get(first.size() - 1).getUpdateTime(), 20, collect);
        RoomSession.idle();

        assertEquals(2, pages.size());
        assertTrue(pages.get(1).isEmpty());
        watching.dispose();
    }

    @Test
    public void aLockedSeatIsTakenOnlyByManagersAndTheLockReachesTheRoom() {
        // The lock is made with the ticket from AuthModel; idle() lets the resulting queue notice
        // reach the manager before the seat map is read.
        RoomSession.await(new HomePartyModel().lockMicroPhone(3, String.valueOf(BEN), AuthModel.get().getTicket()));
        RoomSession.idle();

        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mRoomMicInfo.isMicLock());
        assertTrue(codes().contains(RoomEvent.MIC_QUEUE_STATE_CHANGE));

        // On the locked seat neither callback runs and the seat stays empty; taking seat 4 right
        // after shows the same session can still be seated elsewhere.
        assertTrue(takeSeat(3).isEmpty());
        assertNull(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(3).mChatRoomMember);
        takeSeat(4);
        assertEquals(4, AvRoomDataManager.get().getMicPosition(ANN));
        watching.dispose();
    }

    @Test
    public void theOwnerTakesAMemberOffTheMic() {
        takeSeat(1);
        String roomId = String.valueOf(room.getRoomId());
        // Ben joins the chat room, removes queue key "1" himself, then sends a KICK_DOWN_MIC
        // notice naming Ann and seat 1; Ann's client must clear the seat purely from these chat
        // room messages.
        ImServer.get().enterRoom(String.valueOf(BEN), new EnterChatRoomData(roomId));
        ImServer.get().pollQueue(String.valueOf(BEN), roomId, "1");
        RoomQueueMsgAttachment notice = new RoomQueueMsgAttachment(8, RoomQueueMsgAttachment.KICK_DOWN_MIC);
        notice.uid = String.valueOf(ANN);
        notice.micPosition = 1;
        ImServer.get().send(String.valueOf(BEN), ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, notice));
        RoomSession.idle();

        assertFalse(AvRoomDataManager.get().isOnMic(ANN));
        assertTrue(codes().contains(RoomEvent.DOWN_MIC));
        assertTrue(codes().contains(RoomEvent.KICK_DOWN_MIC));
        watching.dispose();
    }

    @Test
    public void leavingTheRoomForgetsItAndLeavesTheChatRoom() {
        // Sitting first makes exit also responsible for dropping the seat.
        takeSeat(0);
        List<RoomInfo> left = new ArrayList<>();
        AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                left.add(data);
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        RoomSession.idle();

        // The callback receives the room that was left; the last check asks the chat room service
        // for Ann's member record and requires that none is online.
        assertEquals(room.getRoomId(), left.get(0).getRoomId());
        assertTrue(codes().contains(RoomEvent.ROOM_EXIT));
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertFalse(AvRoomDataManager.get().isOnMic(ANN));
        assertTrue(ImServer.await(NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(
                String.valueOf(room.getRoomId()), Collections.singletonList(String.valueOf(ANN)))).data.stream()
                .noneMatch(member -> member.isOnline()));
        watching.dispose();
    }
}
