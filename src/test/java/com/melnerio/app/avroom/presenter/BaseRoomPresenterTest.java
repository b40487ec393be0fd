/*
 * Tests the seat and chat actions of BaseRoomPresenter by calling them directly, with a
 * dynamic-proxy view that records every call. Each test logs in through RoomSession in @Before,
 * and most then enter the seeded room of uid 100002. RoomSession.idle runs the pending
 * asynchronous work before each check. Results are read from AvRoomDataManager's seat map and
 * message list, from the ImServer room messages, or from the stored "rooms" record.
 */
package com.melnerio.app.avroom.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.RequestUpmicAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import app.room.callback.RoomBannerView;

/**
 * The room page's seat and chat actions, as its buttons call them, for Ann (100001) in the seeded
 * party room of Ben (100002): taking and leaving a seat, asking the anchor of a single-anchor room
 * for one, locking seats, and sending a line to the public screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRoomPresenterTest {
    /**
     * Seeded user uids: ANN acts, and BEN owns the room being entered.
     */
    private static final long ANN = 100001;
    private static final long BEN = 100002;

    private final BaseRoomPresenter<RoomBannerView> presenter = new BaseRoomPresenter<>();
    /** The view calls the presenter made: the method's name, with "=arg" for one argument. */
    private final List<String> viewCalls = new ArrayList<>();

    @Before
    public void logIn() {
        RoomSession.login("13800000001");
        // The Proxy implements every RoomBannerView method at once, so no hand-written fake is
        // needed and every call is logged in order.
        presenter.attachMvpView((RoomBannerView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RoomBannerView.class}, (proxy, method, args) -> {
                    viewCalls.add(method.getName() + (args != null && args.length == 1 ? "=" + args[0] : ""));
                    Class<?> type = method.getReturnType();
                    // Default returns keep callers from unboxing null: boolean gives false, other
                    // primitives give 0, and void and object types give null.
                    return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
                }));
    }

    /**
     * The logout is awaited so the next test's login starts clean.
     */
    @After
    public void logOut() {
        // The login lives in the app's singletons, which outlast this test.
        RoomSession.await(AuthModel.get().logout());
    }

    /**
     * Reads a seat's lock state straight from the stored room, with the position as the key, so 2
     * becomes "2". A room with no micQueue counts as unlocked.
     */
    private static boolean seatLocked(int position) {
        JsonObject room = ApiStandIn.current().store().find("rooms", "uid", BEN);
        JsonObject queue = room.getAsJsonObject("micQueue");
        return queue != null && queue.getAsJsonObject(String.valueOf(position)).get("micLock").getAsBoolean();
    }

    @Test
    public void takingAFreeSeatSitsThereAndLeavingItFreesIt() {
        RoomSession.enter(BEN);

        // Seat 2 of the seeded room is taken for ANN, and the local seat map then shows ANN there.
        presenter.upMicSimple(2, String.valueOf(ANN), false);
        RoomSession.idle();
        assertEquals(2, AvRoomDataManager.get().getMicPosition(ANN));

        presenter.downMic(2, false);
        RoomSession.idle();
        // Leaving must clear both ANN's position and the member held at seat 2.
        assertEquals(AvRoomDataManager.NO_POSITION, AvRoomDataManager.get().getMicPosition(ANN));
        assertNull(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).mChatRoomMember);
        assertTrue(viewCalls.contains("onDownMicSuccess"));
    }

    @Test
    public void aGuestTappingASeatInASingleAnchorRoomAsksTheLiveAnchorToBringHerUp() {
        // The stored room's type is changed before entering, so the room loads with that type.
        ApiStandIn.current().store().find("rooms", "uid", BEN).addProperty("type", 6);
        RoomSession.enter(BEN);
        ImServer.get().enterRoom(String.valueOf(BEN), new EnterChatRoomData("10001"));
        // Ben's uid and nick are written straight into chat room 10001's queue under key "-1" on
        // the IM server.
        ImServer.get().updateQueue(String.valueOf(BEN), "10001", "-1", "{\"uid\":\"100002\",\"nick\":\"Ben\"}", false);
        RoomSession.idle();

        presenter.requestMic(2, null);
        RoomSession.idle();

        List<ChatRoomMessage> sent = ImServer.get().roomMessages("10001");
        // The request goes out as the newest message in chat room 10001 and carries a
        // RequestUpmicAttachment.
        assertTrue(sent.get(sent.size() - 1).getAttachment() instanceof RequestUpmicAttachment);
    }

    @Test
    public void aSeatLockedAndUnlockedFromTheRoomChangesThatSeatOnly() {
        RoomSession.enter(BEN);

        presenter.lockMic(2);
        RoomSession.idle();
        assertTrue(seatLocked(2));
        // Seat 3 is checked to show that locking seat 2 leaves its neighbours alone.
        assertFalse(seatLocked(3));

        presenter.unlockMic(2);
        RoomSession.idle();
        assertFalse(seatLocked(2));
    }

    @Test
    public void lockTapsMadeOutsideARoomDoNotBlockTheNextOnes() {
        // These taps happen before any room is entered, and they must leave nothing pending that
        // would swallow the later lock and unlock.
        presenter.lockMic(1);
        presenter.unlockMic(1);

        RoomSession.enter(BEN);
        presenter.lockMic(1);
        RoomSession.idle();
        assertTrue(seatLocked(1));
        presenter.unlockMic(1);
        RoomSession.idle();
        assertFalse(seatLocked(1));
    }

    @Test
    public void aLineSentInTheRoomShowsOnThePublicScreenAndEmptyOnesAreNotSent() {
        RoomSession.enter(BEN);

        // The empty line is dropped, so exactly one showSentMessage call is expected.
        presenter.sendTextMsg("", null);
        presenter.sendTextMsg("大家好", null);
        RoomSession.idle();

        assertEquals(List.of("showSentMessage=大家好"), sentTexts());
        List<ChatRoomMessage> screen = AvRoomDataManager.get().getChatRoomMessages();
        assertEquals("大家好", screen.get(screen.size() - 1).getContent());
    }

    @Test
    public void aLineStillSendingWhenTheRoomPageGoesAwayReachesThePublicScreen() {
        RoomSession.enter(BEN);

        presenter.sendTextMsg("大家好", null);
        // The view is detached before the send finishes, yet the message must still reach
        // AvRoomDataManager's list.
        presenter.detachMvpView();
        RoomSession.idle();

        assertTrue(AvRoomDataManager.get().getChatRoomMessages().stream().anyMatch(m -> "大家好".equals(m.getContent())));
    }

    /**
     * Keeps only the showSentMessage entries from the recorded calls, in the order they were made.
     */
    private List<String> sentTexts() {
        List<String> texts = new ArrayList<>();
        for (String call : viewCalls) {
            if (call.startsWith("showSentMessage")) {
                texts.add(call);
            }
        }
        return texts;
    }
}
