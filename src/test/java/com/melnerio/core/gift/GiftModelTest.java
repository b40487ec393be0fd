/*
 * Checks that a room gift charges the sender's diamonds and reaches the receiver both as an IM
 * message and as a room event, and that a gift the wallet cannot pay for is refused without any
 * charge. setUp logs in as Ann, enters Ben's room, joins Ben to its chat room on the IM server,
 * subscribes to room events and loads the gift list before any gift is sent. Balances are read
 * from the server's wallets store before and after each send.
 */
package com.melnerio.core.gift;

import android.os.Looper;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.RoomSession;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending gifts in a room: paid from the wallet, told to the room. */
@RunWith(RobolectricTestRunner.class)
public class GiftModelTest {
    /**
     * Seed uids; Ben's uid also picks the room Ann enters.
     */
    private static final long ANN = 100001;
    private static final long BEN = 100002;

    private RoomInfo room;
    /**
     * Collects every room event from setUp on, and it starts empty for each test because JUnit
     * makes a new instance per test.
     */
    private final List<RoomEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        RoomSession.login("13800000001");
        room = RoomSession.enter(BEN);
        // Ben joins the room's chat room on the IM server, so a gift sent to the room is delivered
        // to him.
        ImServer.get().enterRoom(String.valueOf(BEN), new EnterChatRoomData(String.valueOf(room.getRoomId())));
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
        RoomSession.await(GiftModel.get().loadGiftInfoList(null));
    }

    private double diamonds(long uid) {
        // Reads the balance straight from the server's wallets record rather than through the
        // client, so the charge is checked where it is made.
        return ApiStandIn.current().store().find("wallets", "uid", uid).get("diamondNum").getAsDouble();
    }

    @Test
    public void aRoomGiftIsPaidFromTheWalletAndReachesTheRoom() {
        double before = diamonds(ANN);
        RoomSession.await(GiftModel.get().sendRoomGift(1, Collections.singletonList(BEN), 3, "", false, false, null));
        // Lets work queued on the main looper over 500 ms run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Gift 1 costs 10 diamonds here, so 3 of them take 30.
        assertEquals(before - 3 * 10, diamonds(ANN), 0);
        List<IMMessage> received = ImServer.get().receivedBy(String.valueOf(BEN));
        // The gift is taken to be the last message Ben received.
        GiftAttachment gift = (GiftAttachment) received.get(received.size() - 1).getAttachment();
        assertEquals(3, gift.getGiftReceiveInfo().getGiftNum());
        assertEquals(BEN, gift.getGiftReceiveInfo().getTargetUid());
        assertTrue(events.stream().anyMatch(e -> e.getEvent() == RoomEvent.RECEIVE_NORMALE_GIFT
                && e.getGiftReceiveInfo().getGiftId() == 1));
    }

    @Test
    public void aGiftTheWalletCannotPayForIsRefused() {
        double before = diamonds(ANN);
        // One more gift than the balance covers: with 1000 diamonds, 1000 / 520 = 1, so tooMany =
        // 2, costing 1040.
        int tooMany = (int) (before / 520) + 1; // gift 2 costs 520
        TestObserver<?> send = GiftModel.get()
                .sendRoomGift(2, Collections.singletonList(BEN), tooMany, "", false, false, null).test();
        // The error arrives only after queued work runs, so the observer is checked after idling.
        RoomSession.idle();

        send.assertError(BalanceNotEnoughExeption.class);
        assertEquals(before, diamonds(ANN), 0);
        // Besides the error, the refusal emits a RECHARGE room event.
        assertTrue(events.stream().anyMatch(e -> e.getEvent() == RoomEvent.RECHARGE));
    }
}
