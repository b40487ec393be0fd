/*
 * Drives the voice room under Robolectric as ANN visiting BEN's room, unless a test logs in as
 * someone else. openRoom signs in through RoomSession, starts AVRoomActivity with the owner's uid
 * and waits for the chat-room enter result. open records each controller in the static opened
 * list, which leave destroys after each test before logging out. next, tap, latestDialog and joins
 * are shared with the other room tests. They follow a started intent, click by visible text, read
 * the front dialog, and let another account enter the chat room through ImServer. Server data is
 * seeded and read through ApiStandIn's store.
 */
package com.melnerio.app.avroom.activity;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.GiftSendDialog;
import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.app.ui.widget.UserInfoDialog;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;
import com.melnerio.app.ui.webview.DialogWebViewActivity;

/**
 * The voice room as a user reaches it (a room card starts AVRoomActivity with the owner's uid),
 * and the room's own screens: sending a gift from its bottom bar, its ranking header, its online list,
 * its mic queue; and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class AVRoomActivityTest {
    /**
     * Uids of the two seeded users; BEN owns the room whose chat-room id is BEN_ROOM.
     */
    static final long ANN = 100001;
    static final long BEN = 100002;
    static final String BEN_ROOM = "10001";

    /** Screens the tests started, destroyed after each. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The user with this phone opens the room of ownerUid, as a room card does, and waits until it is entered. */
    static AVRoomActivity openRoom(String phone, long ownerUid) {
        // Logs in by phone before the room starts, so the room is entered as that user.
        RoomSession.login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class);
        intent.putExtra("ROOM_UID", ownerUid);
        AVRoomActivity room = open(AVRoomActivity.class, intent);
        // The enter result is set once the chat room has been joined; mCurrentRoomInfo is then
        // checked to confirm the owner's room loaded.
        idleUntil(() -> AvRoomDataManager.get().mEnterChatRoomResultData != null);
        assertEquals(ownerUid, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        return room;
    }

    /** Starts the screen this intent names. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume before the screen is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so leave can destroy it; RoomManagementTest relies on this same static list.
        opened.add(controller);
        // Lets the work the new screen started settle before the test reads it.
        RoomSession.idle();
        return controller.get();
    }

    /** Starts the screen the last one asked for, which must be of this type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent off the queue, so a second call for the same click gets null
        // and fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Clicks the row or button showing this text under root. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text, view);
        // Climbs from the text view to the nearest ancestor with a click listener, as rows often
        // handle the click rather than their text; the text must lie inside such a view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        RoomSession.idle();
    }

    static View latestDialog() {
        // The last dialog Robolectric saw shown; its decor view lets tests search every view in
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Another user enters the room's chat room (nick as given). */
    static void joins(String account, String nick) {
        // Each joins enters BEN_ROOM, with an avatar path built from the account: 100003 gives
        // avatar/100003.png.
        EnterChatRoomData data = new EnterChatRoomData(BEN_ROOM);
        data.setNick(nick);
        data.setAvatar("avatar/" + account + ".png");
        ImServer.get().enterRoom(account, data);
        RoomSession.idle();
    }

    /** Ben comes into his room and sits on seat 2. */
    static void benTakesSeat2() {
        joins(String.valueOf(BEN), "Ben");
        // Writes seat 2 of the room's mic queue with BEN as its member, then idles so the room
        // hears the change.
        ImServer.get().updateQueue(String.valueOf(BEN), BEN_ROOM, "2",
                "{\"uid\":\"100002\",\"nick\":\"Ben\",\"avatar\":\"avatar/100002.png\"}", false);
        RoomSession.idle();
    }

    @After
    public void leave() {
        // Destroys in opening order, then clears the list, because it is static and would
        // otherwise carry into the next test.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Waits for the logout to finish so the next test starts signed out.
        RoomSession.await(AuthModel.get().logout());
        // Entering wakes the start-up model, whose heartbeat a later login would start again.
        if (EventBus.getDefault().isRegistered(InitialModel.get())) {
            EventBus.getDefault().unregister(InitialModel.get());
        }
    }

    @Test
    public void leavingARoomJustEnteredEndsItsPendingRequestsWithoutAnUnhandledError() {
        // Errors RxJava cannot deliver to any subscriber land in this list instead of going to the
        // default handler.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            openRoom("13800000001", BEN);
            // Leaves right after entering; the controller is removed from opened so leave does not
            // destroy it a second time.
            opened.remove(0).pause().stop().destroy();
            RoomSession.idle();

            // Equal only to an empty list, so any undelivered error fails the test and is shown in
            // the message.
            assertEquals(List.of(), unhandled);
        } finally {
            // Restores the default handler so later tests do not collect into this list.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void leavingTheRoomDuringAFriendMatchClearsItsBar() {
        // Seeds a friend-match record for BEN's room with value 30; dragon is read again after
        // leaving to see the value reset.
        JsonObject dragon = ApiStandIn.current().store().insert("roomDragons",
                JsonParser.parseString("{\"roomUid\":" + BEN + ",\"value\":30,\"isGen\":true}").getAsJsonObject());
        openRoom("13800000001", BEN);
        // Marks the match as running in the room data, which leaving must clear.
        AvRoomDataManager.get().haveStartDragon = true;

        opened.remove(0).pause().stop().destroy();
        // The flag clears after destroy has run, not during it, hence the wait.
        idleUntil(() -> !AvRoomDataManager.get().haveStartDragon);

        assertFalse(AvRoomDataManager.get().haveStartDragon);
        // The stored value of 30 has gone to 0 on leaving.
        assertEquals(0, dragon.get("value").getAsInt());
    }

    @Test
    public void aGiftShownOnEnteringStaysWhenTheRoomIsRecreated() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        GiftInfo rose = new GiftInfo();
        rose.setGiftName("玫瑰");
        rose.setCount(3);
        room.showGiftInfo(rose);
        RoomSession.idle();

        // recreate destroys the activity and builds a new instance from its saved state; the gift
        // dialog fragment must come back with it.
        AVRoomActivity again = (AVRoomActivity) opened.get(0).recreate().get();
        RoomSession.idle();
        // Finds the restored dialog among the new activity's fragments; get() fails the test if
        // there is none.
        GiftSendDialog shown = (GiftSendDialog) again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftSendDialog).findFirst().get();
        // The label joins gift name and count with '*', so the count of 3 gives the text checked
        // here.
        assertNotNull(withText(shown.requireView(), "玫瑰*3"));
    }

    @Test
    public void aGiftSentFromTheBottomBarToTheSeatedOwnerIsPaidAndReachesHim() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        benTakesSeat2();
        // ANN's diamond balance before sending, read from the wallets store.
        double before = diamonds(ANN);

        room.findViewById(R.id.icon_room_send_gift).performClick();
        RoomSession.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        View gifts = latestDialog();
        gifts.findViewById(R.id.tv_select_all).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        // Waits for the balance to fall, which marks the server having charged the send.
        idleUntil(() -> diamonds(ANN) < before);

        assertEquals(before - 10, diamonds(ANN), 0); // one rose
        List<IMMessage> received = ImServer.get().receivedBy(String.valueOf(BEN));
        // The last message BEN received carries the gift attachment.
        GiftAttachment gift = (GiftAttachment) received.get(received.size() - 1).getAttachment();
        assertEquals(BEN, gift.getGiftReceiveInfo().getTargetUid());
    }

    @Test
    public void theRankingHeaderShowsTheTopGiverAndOpensTheRoomRanking() {
        // Seeds a logged gift of value 520 from user 100003 to BEN in his room, timed now.
        JsonObject given = new JsonObject();
        given.addProperty("roomUid", BEN);
        given.addProperty("uid", 100003);
        given.addProperty("targetUid", BEN);
        given.addProperty("giftId", 2);
        given.addProperty("giftNum", 1);
        given.addProperty("value", 520);
        given.addProperty("time", System.currentTimeMillis());
        ApiStandIn.current().store().insert("roomGiftLog", given);
        AVRoomActivity room = openRoom("13800000001", BEN);
        // The header shows the top giver's value as text, so the test waits for 520 to appear.
        idleUntil(() -> withText(room.getWindow().getDecorView(), "520") != null);

        assertNotNull(withText(room.getWindow().getDecorView(), "520"));
        room.findViewById(R.id.ll_rank).performClick();
        // next asserts the started intent names DialogWebViewActivity and then starts it.
        next(room, DialogWebViewActivity.class);
    }

    @Test
    public void theOnlineListShowsWhoIsInTheRoomAndOpensTheirCard() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        // A third user enters before the list opens, so the list must show them.
        joins("100003", "Cai");

        room.findViewById(R.id.ll_room_info).performClick();
        RoomOnlineUserActivity online = next(room, RoomOnlineUserActivity.class);
        idleUntil(() -> withText(online.getWindow().getDecorView(), "Cai") != null);
        // Tapping the name opens that member's card as a dialog.
        tap(online.getWindow().getDecorView(), "Cai");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        assertNotNull(withText(latestDialog(), "Cai"));
    }

    /**
     * Reads diamondNum as a double, so the gift test's delta of 0 compares balances exactly.
     */
    private static double diamonds(long uid) {
        return ApiStandIn.current().store().find("wallets", "uid", uid).get("diamondNum").getAsDouble();
    }

    @Test
    public void cancellingTheOnlyPlaceInTheMicQueueShowsTheQueueEmpty() {
        // Sets the room's mode type and puts ANN in its mic queue as the only place, all before
        // she enters.
        ApiStandIn.current().store().find("rooms", "uid", BEN).addProperty("roomModeType", 1);
        JsonObject place = new JsonObject();
        place.addProperty("uid", ANN);
        place.addProperty("roomUid", BEN);
        ApiStandIn.current().store().insert("micQueues", place);
        AVRoomActivity room = openRoom("13800000001", BEN);
        // Back to the room (its card again): the room reloads, with its queue, under the room page.
        opened.get(0).newIntent(new Intent().putExtra("ROOM_UID", BEN));
        RoomSession.idle();
        ImageView queue = room.findViewById(R.id.icon_room_queuing_mic);
        // getCreatedFromResId tells which drawable resource the icon came from; it is the busy one
        // while the queue holds a place.
        assertEquals(R.drawable.icon_room_queuing_mic_busy, shadowOf(queue.getDrawable()).getCreatedFromResId());

        queue.performClick();
        RoomSession.idle();
        // In the queue dialog this button cancels ANN's place, which then asks for confirmation.
        latestDialog().findViewById(R.id.tv_apply_mic_queue).performClick();
        RoomSession.idle();
        tap(latestDialog(), "确定");

        // With the only place gone, the icon is back to the plain drawable.
        assertEquals(R.drawable.icon_room_queuing_mic, shadowOf(queue.getDrawable()).getCreatedFromResId());
    }
}
