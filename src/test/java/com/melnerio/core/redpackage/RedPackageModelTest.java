package com.melnerio.core.redpackage;

import com.melnerio.core.RoomSession;
import com.melnerio.core.im.custom.bean.RedPackageRoomMsgAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A red package in a room: paid from the sender's wallet, opened share by share, told to the room. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageModelTest {
    private static final long ANN = 100001;
    private static final long BEN = 100002;

    /**
     * Collects every room event from setUp on; only the first test reads it.
     */
    private final List<RoomEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        RoomSession.login("13800000001");
        RoomSession.enter(BEN);
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
    }

    /**
     * Reads Ann's diamondNum directly from the server store, bypassing the client's cached wallet.
     */
    private double diamonds() {
        return ApiStandIn.current().store().find("wallets", "uid", ANN).get("diamondNum").getAsDouble();
    }

    @Test
    public void aSentPackageIsOpenedOneShareAPersonAndTheRoomHearsWhoOpenedIt() {
        double before = diamonds();
        // 100 diamonds in 2 shares, with the pay password encoded by PasswordCoder; the wallet
        // drops by the full 100 at once.
        RoomSession.await(RedPackageModel.INSTANCE.sendRedPackage("100", "恭喜发财", "2", String.valueOf(BEN), 1,
                PasswordCoder.DESAndBase64("123456")));
        assertEquals(before - 100, diamonds(), 0);

        // getRedPackage yields the room's latest package, which must be Ann's.
        RedPackageNotifyInfo last = RoomSession.await(RedPackageModel.INSTANCE.getRedPackage(BEN).toSingle());
        assertEquals(ANN, last.getSendUserUid());
        RedPackageInfo opened = RoomSession.await(RedPackageModel.INSTANCE.openRedPackage(last.getRedEnvelopeId()));
        RoomSession.idle();

        assertEquals(RedEnvelopeState.SUCCESS, opened.getRedEnvelopeState());
        assertEquals(1, opened.getRedEnvelopeVO().getPickNum());
        // Opening one share returns 50 to Ann, so the net change is −50 and pickNum is 1.
        assertEquals(before - 50, diamonds(), 0);
        // The room must have seen a RedPackageRoomMsgAttachment naming Ann as the opener.
        assertTrue(events.stream().anyMatch(e -> e.getChatRoomMessage() != null
                && e.getChatRoomMessage().getAttachment() instanceof RedPackageRoomMsgAttachment
                && "Ann".equals(((RedPackageRoomMsgAttachment) e.getChatRoomMessage().getAttachment())
                .getRedEnvelopeRoomMsg().getOpenRedEnvelopeUserNick())));

        // A second open by the same user leaves the balance where it was.
        RoomSession.await(RedPackageModel.INSTANCE.openRedPackage(last.getRedEnvelopeId()));
        assertEquals(before - 50, diamonds(), 0);
    }

    @Test
    public void aWrongPayPasswordSendsNothing() {
        double before = diamonds();
        // Subscribed with test() rather than awaited, so the error can be read after idle().
        TestObserver<String> send = RedPackageModel.INSTANCE.sendRedPackage("100", "恭喜发财", "2", String.valueOf(BEN), 1,
                PasswordCoder.DESAndBase64("654321")).test();
        RoomSession.idle();

        assertEquals("支付密码错误", send.errors().get(0).getMessage());
        assertEquals(before, diamonds(), 0);
        // After the refused send, the room has no package: the Maybe completes without a value.
        RedPackageModel.INSTANCE.getRedPackage(BEN).test().assertNoValues().assertComplete();
    }
}
