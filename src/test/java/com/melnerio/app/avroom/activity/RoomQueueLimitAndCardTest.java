/*
 * Exercises Ben's room through its mic queue, a friends-only entry limit and the privilege card
 * form, with Ann (13800000001), Ben (13800000002) or another account logged in. Tests seed or
 * change records in ApiStandIn's store, open the room through AVRoomActivityTest's helpers, drive
 * dialogs and lists by text or view id, and poll with idleUntil until each asynchronous result
 * shows. Some steps act for another user: asUser calls the API in that user's name, and ImServer
 * delivers or updates chat-room state for a given account. Teardown reuses AVRoomActivityTest's
 * leave.
 */
package com.melnerio.app.avroom.activity;

import static com.melnerio.app.avroom.activity.AVRoomActivityTest.ANN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN_ROOM;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.joins;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.latestDialog;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.next;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.open;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.openRoom;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.tap;
import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.manager.IMMessageManagerTest.asUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.CreatePrivilegeCardDialog;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.ui.widget.dialog.OkCancelDialog;
import com.melnerio.core.RoomSession;
import com.melnerio.core.bean.attachmsg.RoomQueueMsgAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.library.easyphoto.models.album.entity.Photo;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiStandIn;

/**
 * Ben's room (100002) as its guests and its owner use it: the mic queue (applying to it, the owner
 * opening it and bringing a queued guest up, a guest told to queue, a chat row reused after an
 * invitation up the mic), the entry limit of a CP room, and a privilege card with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomQueueLimitAndCardTest {

    @After
    public void leave() {
        new AVRoomActivityTest().leave();
    }

    private static JsonObject bensRoom() {
        // Ben's room record in the store; the tests change it before the room opens so that the
        // room loads the changed values.
        return ApiStandIn.current().store().find("rooms", "uid", BEN);
    }

    @Test
    public void annAppliesToTheMicQueueAndSeesHerselfBehindCai() {
        // roomModeType 1 and a queue entry for Cai (uid 100003) are stored before Ann opens the
        // room, so the queue dialog lists Cai before she applies.
        bensRoom().addProperty("roomModeType", 1);
        JsonObject cai = new JsonObject();
        cai.addProperty("roomUid", BEN);
        cai.addProperty("uid", 100003);
        cai.addProperty("nick", "Cai");
        ApiStandIn.current().store().insert("micQueues", cai);
        AVRoomActivity room = openRoom("13800000001", BEN);

        room.findViewById(R.id.icon_room_queuing_mic).performClick();
        // The queue list loads asynchronously; once Cai appears it is filled.
        idleUntil(() -> withText(latestDialog(), "Cai") != null);
        tap(latestDialog(), "申请排麦");
        idleUntil(() -> withText(latestDialog(), "Ann") != null);

        // After applying, the button offers cancelling, and the store holds two entries, Cai's and
        // Ann's.
        assertNotNull(withText(latestDialog(), "取消排麦"));
        assertEquals(2, ApiStandIn.current().store().all("micQueues").size());
    }

    @Test
    public void benOpensTheQueueAndBringsAnnUpFromItLeavingCaiQueued() throws IOException {
        AVRoomActivity room = openRoom("13800000002", BEN);
        // Ben switches queuing on in the settings and confirms; isQueuingMicro turning true shows
        // that the room state took the change.
        RoomSettingActivityTest.openSettings(room).findViewById(R.id.switch_queuing_micro_mode).performClick();
        RoomSession.idle();
        tap(latestDialog(), "确定");
        idleUntil(() -> AvRoomDataManager.get().isQueuingMicro());
        // Ann and Cai join the chat room, then each queues through the API in their own name, Ann
        // first.
        joins("100001", "Ann");
        joins("100003", "Cai");
        asUser(ANN, "room/queue?roomUid=" + BEN);
        asUser(100003, "room/queue?roomUid=" + BEN);

        room.findViewById(R.id.icon_room_queuing_mic).performClick();
        idleUntil(() -> withText(latestDialog(), "Cai") != null);
        View ann = withText(latestDialog(), "Ann");
        // Walks up from Ann's name until an ancestor holds tv_opt, the action button of her row.
        while (ann.findViewById(R.id.tv_opt) == null) {
            ann = (View) ann.getParent();
        }
        ann.findViewById(R.id.tv_opt).performClick();
        RoomSession.idle();
        // Ann's phone takes the seat she is invited to.
        RoomQueueMsgAttachment invite = (RoomQueueMsgAttachment) ImServer.get().receivedBy("100001").stream()
                .map(IMMessage::getAttachment).filter(a -> a instanceof RoomQueueMsgAttachment).reduce((a, b) -> b).get();
        // Acts for Ann's phone: writes her into that queue slot so that Ben's room sees her
        // seated.
        ImServer.get().updateQueue("100001", BEN_ROOM, String.valueOf(invite.micPosition),
                "{\"uid\":\"100001\",\"nick\":\"Ann\"}", false);
        RoomSession.idle();
        // Closes the old dialog so that reopening builds a fresh list.
        ShadowDialog.getLatestDialog().dismiss();
        room.findViewById(R.id.icon_room_queuing_mic).performClick();
        idleUntil(() -> withText(latestDialog(), "Cai") != null);

        // Ann sits at the invited position and is gone from the list, while Cai is still listed.
        assertEquals(invite.micPosition, AvRoomDataManager.get().getMicPosition(ANN));
        assertNull(withText(latestDialog(), "Ann"));
    }

    @Test
    public void aGuestTappingAFreeSeatWhileTheQueueIsOpenIsToldToQueue() throws IOException {
        AVRoomActivity room = openRoom("13800000001", BEN);
        // Ben enables the queue through the API while Ann is in the room, so the change reaches
        // her open room from outside it.
        asUser(BEN, "room/queue/enable?roomUid=" + BEN);
        RoomSession.idle();

        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // Adapter position 3 is used as a free seat; clicking its lock image is the guest's
        // attempt to go up.
        seats.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lock_image).performClick();
        RoomSession.idle();

        // She is told to queue and holds no mic position.
        assertEquals("要排麦才可以上麦哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(AvRoomDataManager.NO_POSITION, AvRoomDataManager.get().getMicPosition(ANN));
    }

    @Test
    public void aLineShownInTheChatRowOfAnInvitationUpTheMicIsVisible() {
        AVRoomActivity room = openRoom("13800000001", BEN);
        MessageView chat = room.findViewById(R.id.message_view);
        // Without the queue open, an invitation up the mic shows nothing in its row.
        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, RoomQueueMsgAttachment.INVITE_UP_MIC);
        invite.uid = "100003";
        invite.handleNick = "Ben";
        // The invitation and then a text line are appended straight to the MessageView, so the
        // text is the last row and the invitation the row before it.
        chat.addMessages2(Collections.singletonList(ChatRoomMessageBuilder.createChatRoomCustomMessage(BEN_ROOM, invite)));
        chat.addMessages2(Collections.singletonList(ChatRoomMessageBuilder.createChatRoomTextMessage(BEN_ROOM, "大家好")));
        RecyclerView list = (RecyclerView) chat.getChildAt(0);
        RecyclerView.Adapter adapter = list.getAdapter();
        int line = adapter.getItemCount() - 1;
        // One holder is made for the invitation's row type and bound to it, so tv_content must be
        // hidden.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(line - 1));
        adapter.bindViewHolder(row, line - 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_content).getVisibility());

        // the row is recycled for the next line
        adapter.bindViewHolder(row, line);
        // Binding the same holder to the text row must show tv_content again, so no state left
        // from the invitation may hide it.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void aFriendsOnlyRoomRefusesDanAndLetsTheOwnersFriendIn() {
        // Ben's room gets type 5 with limitType isFriend; Dan logs in with 13800000004, and only
        // Cai (100003) is made Ben's friend.
        bensRoom().addProperty("type", 5);
        bensRoom().addProperty("limitType", "isFriend");
        RoomSession.login("13800000004");
        ImServer.get().addFriend(String.valueOf(BEN), "100003");

        AVRoomActivity room = open(AVRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class).putExtra("ROOM_UID", BEN));
        // Dan's room activity finishes after refusing him.
        idleUntil(room::isFinishing);

        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // Cai, Ben's friend, enters the same chat room through ImServer with a success code.
        assertEquals(ResponseCode.RES_SUCCESS, ImServer.await(
                ImServer.get().enterRoom("100003", new EnterChatRoomData(BEN_ROOM))).code);
    }

    @Test
    public void aPrivilegeCardWithAPickedGifIsSavedAndListed() throws IOException {
        // Ben's room is given hasPrivilegeCardPermit before Ben opens it and goes to 特权卡.
        bensRoom().addProperty("hasPrivilegeCardPermit", true);
        AVRoomActivity room = openRoom("13800000002", BEN);
        room.findViewById(R.id.icon_room_more).performClick();
        RoomSession.idle();
        tap(latestDialog(), "特权卡");
        PrivilegeCardActivity cards = next(room, PrivilegeCardActivity.class);
        cards.findViewById(R.id.new_create_text).performClick();
        RoomSession.idle();
        // The form is a dialog fragment inside PrivilegeCardActivity, found by its type among the
        // fragments.
        CreatePrivilegeCardDialog create = (CreatePrivilegeCardDialog) cards.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof CreatePrivilegeCardDialog).findFirst().get();
        View form = create.requireView();
        ((EditText) form.findViewById(R.id.edName)).setText("贵宾卡");
        ((EditText) form.findViewById(R.id.edUseNumber)).setText("3");
        ((EditText) form.findViewById(R.id.edExplain)).setText("进房特效");
        ((EditText) form.findViewById(R.id.edValid)).setText("7");
        ((EditText) form.findViewById(R.id.edId)).setText("1000001");

        File gif = new File(cards.getCacheDir(), "card.gif");
        // A small cache file that starts with the GIF header serves as the picked picture.
        Files.write(gif.toPath(), "GIF89a".getBytes());
        Photo photo = new Photo("card.gif", Uri.fromFile(gif), gif.getPath(), 0, 1, 1, 6, 0, "image/gif");
        // The picker's result goes straight to the dialog's onActivityResult under
        // keyOfEasyPhotosResult, so no picker activity runs.
        create.onActivityResult(111, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("keyOfEasyPhotosResult", new ArrayList<>(List.of(photo))));
        // submitting is refused ("请填写完整信息") until the picture is up
        idleUntil(() -> {
            form.findViewById(R.id.tvConfirm).performClick();
            return ShadowDialog.getLatestDialog() instanceof OkCancelDialog;
        });
        // Confirms the OkCancelDialog, then waits until the card's name is listed on the card
        // screen.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> withText(cards.getWindow().getDecorView(), "贵宾卡") != null);

        assertNotNull(withText(cards.getWindow().getDecorView(), "贵宾卡"));
        // The saved cardUrl contains files/upload, so the picture was uploaded before the card was
        // saved.
        assertTrue(ApiStandIn.current().store().find("privilegeCards", "cardName", "贵宾卡")
                .get("cardUrl").getAsString().contains("files/upload"));
    }
}
