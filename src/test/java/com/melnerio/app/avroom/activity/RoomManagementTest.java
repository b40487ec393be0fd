/*
 * Tests the owner's admin and blacklist screens, logged in as BEN in his own room and reusing
 * AVRoomActivityTest's helpers and its static opened list. member reads a member's type back from
 * the chat-room service, so checks see what the server holds rather than what a screen shows. Each
 * change goes through the visible UI: the online list's member card, the settings' admin list and
 * the blacklist, each confirmed in a dialog.
 */
package com.melnerio.app.avroom.activity;

import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.BEN_ROOM;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.joins;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.latestDialog;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.next;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.openRoom;
import static com.melnerio.app.avroom.activity.AVRoomActivityTest.tap;
import static com.melnerio.app.avroom.activity.RoomSettingActivityTest.openSettings;
import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.manager.IMNetEaseManager;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The owner's room admins (made from a member's card in the online list, removed from the admin
 * list of the settings) and the room's blacklist (a user let in again from it).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementTest {

    @After
    public void leave() {
        // opened is static, so a fresh instance's leave destroys the screens this class opened and
        // logs out.
        new AVRoomActivityTest().leave();
    }

    private static ChatRoomMember member(String account) {
        // ImServer.await blocks for the fetch result, and data.get(0) is the single member asked
        // for.
        return ImServer.await(NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembersByIds(BEN_ROOM, Collections.singletonList(account))).data.get(0);
    }

    @Test
    public void theOwnerMakesAMemberAdminFromTheirCardAndRemovesThemFromTheAdminList() {
        // The owner opens his own room, so the member card offers owner actions.
        AVRoomActivity room = openRoom("13800000002", BEN);
        joins("100001", "Ann");
        room.findViewById(R.id.ll_room_info).performClick();
        RoomOnlineUserActivity online = next(room, RoomOnlineUserActivity.class);
        idleUntil(() -> withText(online.getWindow().getDecorView(), "Ann") != null);
        tap(online.getWindow().getDecorView(), "Ann");
        // Waits until the card shows the make-admin option before tapping it.
        idleUntil(() -> withText(latestDialog(), "设为管理员") != null);
        tap(latestDialog(), "设为管理员");
        // The member type changes on the chat-room server after the tap, hence the wait.
        idleUntil(() -> member("100001").getMemberType() == MemberType.ADMIN);
        assertEquals(MemberType.ADMIN, member("100001").getMemberType());

        // openSettings comes from RoomSettingActivityTest and starts the settings from the room.
        RoomSettingActivity settings = openSettings(room);
        settings.findViewById(R.id.manager_layout).performClick();
        RoomManagerListActivity admins = next(settings, RoomManagerListActivity.class);
        idleUntil(() -> withText(admins.getWindow().getDecorView(), "Ann") != null);
        // findViewById returns the first remove control; with a single admin, that control belongs
        // to ANN.
        admins.findViewById(R.id.remove_opration).performClick();
        tap(latestDialog(), "确定");
        idleUntil(() -> member("100001").getMemberType() == MemberType.NORMAL);

        assertEquals(MemberType.NORMAL, member("100001").getMemberType());
        // The removed admin is gone from the list on screen as well as on the server.
        assertNull(withText(admins.getWindow().getDecorView(), "Ann"));
    }

    @Test
    public void theAdminListShowsEveryAdmin() {
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));
        joins("100001", "Ann");
        joins("100003", "Cai");
        // Both users are made admins directly through IMNetEaseManager with no callback, then
        // idled so the marks land.
        IMNetEaseManager.get().markManagerListBySdk(BEN_ROOM, "100001", true, null);
        IMNetEaseManager.get().markManagerListBySdk(BEN_ROOM, "100003", true, null);
        RoomSession.idle();

        settings.findViewById(R.id.manager_layout).performClick();
        RoomManagerListActivity admins = next(settings, RoomManagerListActivity.class);
        // Once one name shows the list has loaded, and the assertion then needs the other name
        // too.
        idleUntil(() -> withText(admins.getWindow().getDecorView(), "Ann") != null);

        assertNotNull(withText(admins.getWindow().getDecorView(), "Cai"));
    }

    @Test
    public void theOwnerLetsABlacklistedUserInAgainFromTheBlacklist() {
        RoomSettingActivity settings = openSettings(openRoom("13800000002", BEN));
        joins("100003", "Cai");
        // Blacklists 100003 on the server, acting as BEN.
        ImServer.get().markBlackList(String.valueOf(BEN), BEN_ROOM, "100003", true);

        settings.findViewById(R.id.black_layout).performClick();
        RoomBlackListActivity blacklist = next(settings, RoomBlackListActivity.class);
        idleUntil(() -> withText(blacklist.getWindow().getDecorView(), "Cai") != null);
        blacklist.findViewById(R.id.remove_opration).performClick();
        tap(latestDialog(), "确定");
        idleUntil(() -> withText(blacklist.getWindow().getDecorView(), "Cai") == null);

        assertNull(withText(blacklist.getWindow().getDecorView(), "Cai"));
        // Once let in again, 100003 can enter the room: the enter call answers with success.
        assertEquals(ResponseCode.RES_SUCCESS, ImServer.await(
                ImServer.get().enterRoom("100003", new EnterChatRoomData(BEN_ROOM))).code);
    }
}
