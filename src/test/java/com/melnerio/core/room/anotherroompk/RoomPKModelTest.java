/*
 * Tests a PK between Ben's room and Cai's room, seen from Ann's session in Ben's room. The
 * invitation and its acceptance arrive as RoomEvents carrying a RoomPKAttachment.
 * AvRoomDataManager then switches into PK mode and publishes the board. A gift to Ben counts
 * toward Ben's side in the PK data from the server.
 */
package com.melnerio.core.room.anotherroompk;

import com.google.gson.JsonObject;
import com.melnerio.core.RoomSession;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.im.custom.bean.RoomPKAttachment;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A PK between two rooms: the invitation reaches the invited room, the answer starts it, gifts count for a side. */
@RunWith(RobolectricTestRunner.class)
public class RoomPKModelTest {
    private static final long BEN = 100002;
    private static final long CAI = 100003;

    private final List<RoomEvent> events = new ArrayList<>();

    /** Cai's open party room, the other side of the PK. */
    public static void addCaisRoom() {
        JsonObject caisRoom = new JsonObject();
        caisRoom.addProperty("uid", CAI);
        caisRoom.addProperty("roomId", 10002);
        caisRoom.addProperty("type", 3);
        caisRoom.addProperty("title", "Cai的派对");
        caisRoom.addProperty("valid", true);
        ApiStandIn.current().store().insert("rooms", caisRoom);
    }

    @Before
    public void setUp() {
        // The room is stored before login, so it exists before any search.
        addCaisRoom();
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
    }

    private RoomPkBean lastPk(int event) {
        return lastPk(events, event);
    }

    /** The PK the last room event of this kind carried. */
    public static RoomPkBean lastPk(List<RoomEvent> events, int event) {
        // Walks the events from the newest back and returns the PK bean of the first match; it
        // throws AssertionError when no event of that code arrived.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getEvent() == event) {
                return ((RoomPKAttachment) events.get(i).getChatRoomMessage().getAttachment()).getRoomPkBean();
            }
        }
        throw new AssertionError("no event " + event);
    }

    @Test
    public void anAcceptedInvitationPutsBothRoomsInAPkWhereTheGiftsOfEachSideCount() {
        // Searching "Ben" for CAI finds Ben's room first.
        List<SimpleRoomInfo> found = RoomSession.await(RoomPKModel.INSTANCE.searchPermitRoom("Ben", CAI, 1, 20));
        assertEquals(BEN, found.get(0).getRoomUid());
        RoomSession.await(RoomPKModel.INSTANCE.initiateRoomPK(BEN, 5, CAI, CAI, "来战"));
        RoomSession.idle();

        RoomPkBean invitation = lastPk(RoomEvent.ROOM_PK_INVITE);
        assertEquals("Cai的派对", invitation.getInviteRoomTitle());
        // The invitation alone does not turn on PK mode.
        assertFalse(AvRoomDataManager.get().isOpenAnotherPKMode());

        RoomSession.await(RoomPKModel.INSTANCE.acceptRoomPK(true, BEN, invitation.getRoundId()));
        RoomSession.idle();

        // After acceptance the board is in pkState 1, with Ben as the C side and Cai as the A
        // side.
        assertTrue(AvRoomDataManager.get().isOpenAnotherPKMode());
        RoomPkBean board = AvRoomDataManager.get().roomPkLiveData.getValue();
        assertEquals(1, board.getPkState());
        assertEquals(BEN, board.getCUid());
        assertEquals(CAI, board.getAUid());

        // Gift info is loaded before sending; gift 1 × 3 to Ben adds 30 to the C side and nothing
        // to the A side, and the search then marks Ben's room as cross-PKing.
        RoomSession.await(GiftModel.get().loadGiftInfoList(null));
        RoomSession.await(GiftModel.get().sendRoomGift(1, Collections.singletonList(BEN), 3, "", false, false, null));
        RoomPkBean now = RoomSession.await(RoomPKModel.INSTANCE.getRoomPKData(BEN));
        assertEquals(30, now.getCAmount());
        assertEquals(0, now.getAAmount());
        assertTrue(RoomSession.await(RoomPKModel.INSTANCE.searchPermitRoom("Ben", CAI, 1, 20)).get(0).getCrossPking());
    }
}
