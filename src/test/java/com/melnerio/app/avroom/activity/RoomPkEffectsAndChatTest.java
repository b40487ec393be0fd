/*
 * Drives Ben's voice room under Robolectric, as Ann (logged in with 13800000001) or as Ben the
 * owner (13800000002), through team PK and PK against another room, a banner, greetings, gift
 * effects, chat input, VIP broadcasts and clearing the public screen. Each test seeds ApiStandIn's
 * store before opening the room with AVRoomActivityTest's openRoom, acts through views and
 * dialogs, then waits with idleUntil or RoomSession.idle. It asserts on the store, the views or
 * AvRoomDataManager's chat messages. Small private helpers wrap the steps that repeat, and the
 * @After hook hands teardown to AVRoomActivityTest's leave.
 */
package com.melnerio.app.avroom.activity;

import static com.melnerio.app.avroom.activity.AVRoomActivityTest.ANN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN_ROOM;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.benTakesSeat2;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.latestDialog;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.next;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.open;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.openRoom;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.tap;
import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.PkResultDialog;
import com.melnerio.app.avroom.widget.GiftEffectView;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.app.vip.VipBroadcastDialog;
import com.melnerio.core.RoomSession;
import com.melnerio.core.im.custom.bean.DatingAttachment;
import com.melnerio.core.im.custom.bean.VipMessageAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.anotherroompk.RoomPKModel;
import com.melnerio.core.room.anotherroompk.RoomPKModelTest;
import com.melnerio.core.room.bean.DatingNotifyInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The room's team PK screen and its result, the board of a PK against another room, a banner's link, the hello
 * message, gift effects with and without an animation, the lines sent from the room's input, a
 * VIP's broadcast and the owner clearing the public screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkEffectsAndChatTest {
    /**
     * Cai's user id, passed where Cai's room or Cai himself is needed and used as the blue team's
     * only member in pkResult.
     */
    private static final long CAI = 100003;

    @After
    public void leave() {
        // Runs after each test, through a throwaway AVRoomActivityTest instance.
        new AVRoomActivityTest().leave();
    }

    private static void more(AVRoomActivity room, String item) {
        room.findViewById(R.id.icon_room_more).performClick();
        // Lets the panel dialog open, so that latestDialog is that panel when tap searches it for
        // the label.
        RoomSession.idle();
        tap(latestDialog(), item);
    }

    /**
     * Types into the room's input and taps send; callers still poll when the line must reach the
     * message list.
     */
    private static void say(AVRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.input_edit)).setText(text);
        room.findViewById(R.id.input_send).performClick();
        RoomSession.idle();
    }

    private static int lines(AVRoomActivity room) {
        ViewGroup messages = room.findViewById(R.id.message_view);
        // Takes message_view's first child as its RecyclerView, so the count covers every row the
        // adapter holds, including the notice left by clearing the screen.
        return ((RecyclerView) messages.getChildAt(0)).getAdapter().getItemCount();
    }

    @Test
    public void theOwnerOpensThePkScreenFromMoreAndCreatesAPk() {
        AVRoomActivity room = openRoom("13800000002", BEN);
        more(room, "PK模式");
        CreatePKActivity pk = next(room, CreatePKActivity.class);

        pk.findViewById(R.id.ok_btn).performClick();
        // The create request completes asynchronously, so the store is polled until Ben's room has
        // a roomPks record before it is read.
        idleUntil(() -> ApiStandIn.current().store().find("roomPks", "roomUid", BEN) != null);
        assertEquals(30, ApiStandIn.current().store().find("roomPks", "roomUid", BEN).get("duration").getAsInt());
    }

    @Test
    public void aPkWithAnotherRoomShowsItsBoard() {
        // Cai's room must exist before the invitation is sent.
        RoomPKModelTest.addCaisRoom();
        AVRoomActivity room = openRoom("13800000002", BEN);
        // Cai's side invites Ben's room, the first argument, to a 5-minute PK; idling lets the
        // invitation sheet open so that latestDialog is that sheet.
        RoomSession.await(RoomPKModel.INSTANCE.initiateRoomPK(BEN, 5, CAI, CAI, "来战"));
        RoomSession.idle();
        latestDialog().findViewById(R.id.tv_accept).performClick();
        View board = room.findViewById(R.id.room_pk_board_view);
        // The board appears only after the acceptance has gone through, so the test waits for it
        // instead of asserting at once.
        idleUntil(() -> board.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, board.getVisibility());
        assertNotNull(withText(board, "Cai的派对"));
    }

    /** The result of a PK that red team {@code red} and Cai's blue team ended with {@code result} (0 a tie). */
    private static PkResultDialog pkResult(AVRoomActivity room, long red, int result) {
        // Both teams score 30, so only result decides what the dialog shows; team 2 holds red and
        // team 1 holds CAI, and voteMode is 1 in every call.
        PkResultDialog dialog = new PkResultDialog(room, new Gson().fromJson("{\"result\":" + result + ",\"voteMode\":1,\"teams\":["
                + "{\"team\":2,\"score\":30,\"teamMembers\":[{\"uid\":\"" + red + "\"}]},"
                + "{\"team\":1,\"score\":30,\"teamMembers\":[{\"uid\":\"" + CAI + "\"}]}]}", RoomPkData.class));
        // Shown at once so its views can be queried; each caller dismisses it.
        dialog.show();
        return dialog;
    }

    @Test
    public void aTeamPksResultTellsAnnATieOrHerLossOnlyOnHerTeamsSide() {
        AVRoomActivity room = openRoom("13800000001", BEN);

        PkResultDialog tie = pkResult(room, ANN, 0);
        assertEquals("·势均力敌·", ((TextView) tie.findViewById(R.id.tv_team_status)).getText().toString());
        tie.dismiss();

        PkResultDialog lost = pkResult(room, ANN, 1);
        assertTrue(lost.findViewById(R.id.tv_team_lose).isShown());
        lost.findViewById(R.id.tv_see_other_team).performClick();
        assertFalse(lost.findViewById(R.id.tv_team_lose).isShown());
        lost.dismiss();

        // Ann in neither team: the tie's page has no other team's page to flip to.
        assertFalse(pkResult(room, BEN, 0).findViewById(R.id.tv_see_other_team).isShown());
    }

    @Test
    public void aRoomBannerLinkOpensOverTheRoom() {
        // The banner is stored before the room opens so that the top roll pager loads it; skipType
        // 3 and showType 2 are the values this link case uses.
        JsonObject banner = new JsonObject();
        banner.addProperty("bannerId", 1);
        banner.addProperty("skipType", 3);
        banner.addProperty("showType", 2);
        banner.addProperty("skipUri", "act.html");
        ApiStandIn.current().store().insert("banners", banner);
        AVRoomActivity room = openRoom("13800000001", BEN);
        View banners = room.findViewById(R.id.roll_pager_top);
        // iv_cover exists only after the pager has bound the banner.
        idleUntil(() -> banners.findViewById(R.id.iv_cover) != null);

        banners.findViewById(R.id.iv_cover).performClick();
        // The cover's click must start DialogWebViewActivity with the banner's skipUri as
        // EXTRA_URL.
        assertEquals("act.html", next(room, DialogWebViewActivity.class).getIntent().getStringExtra(DialogWebViewActivity.EXTRA_URL));
    }

    @Test
    public void aNewcomerGreetedByTwoHostsSeesWhoGreetedOnEnteringTheRoom() {
        // Two greetings to Ann, one from BEN and one from CAI, so the dialog should use its
        // several-senders text.
        for (long host : new long[]{BEN, CAI}) {
            JsonObject hello = new JsonObject();
            hello.addProperty("uid", host);
            hello.addProperty("helloUid", ANN);
            ApiStandIn.current().store().insert("newbieHellos", hello);
        }
        RoomSession.login("13800000001");
        // The room is started through startRoomWithSource instead of openRoom, and the started
        // intent is taken from the application's shadow.
        AVRoomActivity.startRoomWithSource(RuntimeEnvironment.getApplication(), BEN, 10, "Ben", String.valueOf(BEN));
        AVRoomActivity room = open(AVRoomActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Other dialogs may open first, so the test polls for a dialog and for its text together.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && withText(latestDialog(), "Ta们向你发送了多条消息~") != null);

        assertNotNull(withText(latestDialog(), "Ta们向你发送了多条消息~"));
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.iv_avatar_1).getVisibility());
    }

    /** Ann, in Ben's room with Ben on seat 2, picks 跑车 for everyone on the mics. */
    private static AVRoomActivity pickTheSportsCar() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        // Puts Ben on a mic so that select-all has a receiver.
        benTakesSeat2();
        room.findViewById(R.id.icon_room_send_gift).performClick();
        RoomSession.idle();
        tap(latestDialog(), "跑车");
        latestDialog().findViewById(R.id.tv_select_all).performClick();
        return room;
    }

    /**
     * Taps send and waits until roomGiftLog records gift 2, the gift the 跑车 tap picks; the tests
     * that change gift 2's vggUrl rely on that id.
     */
    private static void send() {
        latestDialog().findViewById(R.id.btn_send).performClick();
        idleUntil(() -> ApiStandIn.current().store().find("roomGiftLog", "giftId", 2) != null);
    }

    @Test
    public void aGiftWithAnEffectButNoAnimationEndsAndTheRoomGoesOn() {
        AVRoomActivity room = pickTheSportsCar();
        send();
        // One second of main-looper time is well past that wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the effect waits 200 ms

        assertFalse(((GiftEffectView) room.findViewById(R.id.gift_effect_view)).isShowing());
        assertFalse(room.isFinishing());
    }

    @Test
    public void aGiftsMovieShowsForItsLengthAndThenEnds() {
        ApiStandIn.current().store().find("gifts", "giftId", 2)
                .addProperty("vggUrl", new File("src/main/assets/svga/svga_voice_bottle.svga").toURI().toString()); // 1 s
        GiftEffectView effect = pickTheSportsCar().findViewById(R.id.gift_effect_view);
        ShadowChoreographer.setPaused(true); // frames come with the clock, as on a screen
        send();
        ImageView movie = effect.findViewById(R.id.svga_gift_effect);
        // Each poll advances 16 ms; nextFrame always returns true, so it runs before the drawable
        // check in the same condition.
        idleUntil(() -> nextFrame() && movie.getDrawable() != null);

        // From the first frame with a drawable, the test steps 16 ms at a time while the effect
        // shows, and checks that it stays on screen; the 5000 ms cap makes a stuck effect fail
        // instead of looping forever.
        long start = SystemClock.uptimeMillis();
        while (effect.isShowing() && SystemClock.uptimeMillis() - start < 5000) {
            assertTrue(effect.isShown());
            nextFrame();
        }
        // About the movie's 1000 ms, within 50 ms because the clock moves in 16 ms steps: stopping
        // after 63 frames gives 1008 ms, for example.
        assertEquals(1000, SystemClock.uptimeMillis() - start, 50);
        assertEquals(View.GONE, effect.getVisibility());
    }

    /**
     * Advances the main looper by 16 ms, about one frame at 60 Hz, and returns true so it can be
     * chained inside boolean conditions.
     */
    private static boolean nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    @Test
    public void aGiftWhoseMovieAddressCannotBeReadEndsAndTheRoomGoesOn() {
        // A relative path the loader cannot read as a movie; the remaining steps and checks are
        // those of the no-animation test.
        ApiStandIn.current().store().find("gifts", "giftId", 2).addProperty("vggUrl", "svga/car.svga");
        aGiftWithAnEffectButNoAnimationEndsAndTheRoomGoesOn();
    }

    @Test
    public void aDatingMatchWhoseMovieAddressCannotBeReadLeavesTheRoomRunning() {
        List<Throwable> unhandled = new ArrayList<>();
        // Collects errors that RxJava would send to its global handler; the test passes only if
        // none arrive.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        openRoom("13800000001", BEN);
        DatingAttachment match = new DatingAttachment(72, 722);
        match.setDatingNotifyInfo(new Gson().fromJson("{\"hasHeart\":true,\"svgaUrl\":\"svga/heart.svga\",\"svgaSecond\":3}", DatingNotifyInfo.class));
        // The match, with an unreadable svgaUrl, reaches Ben's room as a custom chat-room message
        // through ImServer.
        ImServer.get().sendToRoom(String.valueOf(BEN), ChatRoomMessageBuilder.createChatRoomCustomMessage(BEN_ROOM, match));
        RoomSession.idle();

        assertEquals(List.of(), unhandled);
    }

    @Test
    public void aLineSentFromTheRoomInputShowsOnce() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        // shown counts the exact content in AvRoomDataManager, so a duplicated echo of the line
        // would give 2.
        say(room, "大家好");

        assertEquals(1, shown("大家好"));
    }

    @Test
    public void aVipsBroadcastsShowInTheRoomsBroadcastViewAndAnEmptyOneIsRefused() {
        JsonObject vip = new JsonObject();
        vip.addProperty("level", 2);
        // Ann gets VIP level 2 before the room opens, and the test keeps the vip object so it can
        // read broadcastsUsed and set lastBroadcast straight in the store.
        ApiStandIn.current().store().find("users", "uid", ANN).add("vip", vip);
        AVRoomActivity room = openRoom("13800000001", BEN);
        // From here the app's own main-thread scheduler: the board shows a queued broadcast on its 5 s tick.
        RxAndroidPlugins.reset();
        View board = room.findViewById(R.id.vip_broadcast_view);

        // An empty line is refused with a toast and never creates broadcastsUsed.
        broadcast(room, "");
        assertEquals("请输入喇叭内容", getTextOfLatestToast());
        assertFalse(vip.has("broadcastsUsed"));
        broadcast(room, "晚上好");
        idleUntil(() -> withText(board, "晚上好") != null);
        assertNotNull(withText(board, "晚上好"));
        // the stand-in's minute between broadcasts has passed
        vip.addProperty("lastBroadcast", System.currentTimeMillis() - 61_000);
        broadcast(room, "再来一首");
        idleUntil(() -> withText(board, "再来一首") != null);

        assertNotNull(withText(board, "再来一首"));
        // Both broadcasts are counted, and the room's chat-room messages hold no
        // VipMessageAttachment, so broadcasts reach only the board.
        assertEquals(2, vip.get("broadcastsUsed").getAsInt());
        assertTrue(AvRoomDataManager.get().getChatRoomMessages().stream()
                .noneMatch(m -> m.getAttachment() instanceof VipMessageAttachment));
    }

    @Test
    public void closingTheBroadcastDialogWithinTheMinuteBetweenBroadcastsLeavesTheRoomRunning() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        JsonObject vip = new JsonObject();
        vip.addProperty("level", 2);
        vip.addProperty("lastBroadcast", System.currentTimeMillis() - 20_000);
        ApiStandIn.current().store().find("users", "uid", ANN).add("vip", vip);
        AVRoomActivity room = openRoom("13800000001", BEN);
        more(room, "房间小喇叭");
        // The dialog is a fragment, so it is found among the activity's fragments and its view is
        // read with requireView.
        View dialog = room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipBroadcastDialog).findFirst().get().requireView();
        TextView tip = dialog.findViewById(R.id.tip_text);
        idleUntil(() -> tip.getText().toString().endsWith("后可再次使用喇叭喊话~"));

        dialog.findViewById(R.id.close_button).performClick();
        long closed = System.currentTimeMillis();
        // Keeps idling until 1.5 s on System.currentTimeMillis have passed since the close, giving
        // anything scheduled around it time to run.
        idleUntil(() -> System.currentTimeMillis() - closed > 1_500);
        assertEquals(List.of(), unhandled);
    }

    /** Sends the line from the room's broadcast dialog (更多 → 房间小喇叭) once its button is enabled. */
    private static void broadcast(AVRoomActivity room, String line) {
        more(room, "房间小喇叭");
        // Each call opens a new VipBroadcastDialog; keeping only added ones and taking the last
        // match picks the dialog just opened over any earlier one still listed.
        View dialog = room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipBroadcastDialog && f.isAdded()).reduce((a, b) -> b).get().requireView();
        // The send button starts disabled, so the test waits for it before typing.
        idleUntil(() -> dialog.findViewById(R.id.send_button).isEnabled());
        ((EditText) dialog.findViewById(R.id.input_text)).setText(line);
        dialog.findViewById(R.id.send_button).performClick();
        RoomSession.idle();
    }

    @Test
    public void theOwnerClearsThePublicScreen() {
        // Ben, the owner, first puts a line on the screen so that the clearing has something to
        // remove.
        AVRoomActivity room = openRoom("13800000002", BEN);
        say(room, "大家好");
        idleUntil(() -> lines(room) > 0);

        more(room, "清空公屏");
        tap(latestDialog(), "确定");
        ViewGroup messages = room.findViewById(R.id.message_view);
        // After clearing, the list holds exactly one row: the notice naming the owner.
        idleUntil(() -> lines(room) == 1 && withText(messages, "房主(Ben) 已清空公屏消息") != null);

        // Entering later, the owner loads only what was said after the clearing.
        AvRoomModel.get().exitRoom(null);
        RoomSession.idle();
        // Reopens the room with only ROOM_UID, then waits for mEnterChatRoomResultData and idles
        // so that the history load has run before the count.
        open(AVRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class).putExtra("ROOM_UID", BEN));
        idleUntil(() -> AvRoomDataManager.get().mEnterChatRoomResultData != null);
        RoomSession.idle();
        // No copy of the line means the history fetched after clearing skipped it.
        assertEquals(0, shown("大家好"));
    }

    /**
     * Counts AvRoomDataManager's messages whose content equals line exactly; the count is 0 when
     * none match or the list is empty.
     */
    private static int shown(String line) {
        int shown = 0;
        for (ChatRoomMessage message : AvRoomDataManager.get().getChatRoomMessages()) {
            shown += line.equals(message.getContent()) ? 1 : 0;
        }
        return shown;
    }
}
