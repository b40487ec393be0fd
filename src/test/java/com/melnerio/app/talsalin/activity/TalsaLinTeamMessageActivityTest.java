/*
 * Tests a world's group chat for a member whose state is built through the models, not by
 * clicking. joinChatAsCai logs in as 13800000001 to join world 1, then as 13800000003 to join it
 * and join its group chat as uid 100003, so the rest runs as that user. openChat starts the chat
 * from a bare caller and opens it through the Screens rule. One test creates a voice party from
 * the chat and checks the room intent and store row; the other mutes the team first and turns that
 * off from the settings dialog.
 */
package com.melnerio.app.talsalin.activity;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** A world's group chat: a member without a room of their own creates a voice party from it; one who muted it turns that off. */
@RunWith(RobolectricTestRunner.class)
public class TalsaLinTeamMessageActivityTest {

    /**
     * The rule opens screens for the tests; opening the chat through screens.open ties the
     * activity to it.
     */
    @Rule
    public final Screens screens = new Screens();

    /** Cai joins world 1 and its group chat (Ann joined first). */
    private static void joinChatAsCai() {
        // The first login's join happens before the second user's, so 100003 joins a world that
        // already has a member.
        RoomSession.login("13800000001");
        RoomSession.await(TalsaLinModel.getInstance().worldJoin(1L, null));
        RoomSession.login("13800000003");
        RoomSession.await(TalsaLinModel.getInstance().worldJoin(1L, null));
        // The chat join is made with the user id explicitly, matching the second login.
        RoomSession.await(TalsaLinModel.getInstance().worldGroupChatJoinByWorldId(1, 100003));
    }

    private TalsaLinTeamMessageActivity openChat() {
        // A plain activity serves only as the context for start, which records the intent on its
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TalsaLinTeamMessageActivity.start(caller, "world_team_1", true);
        TalsaLinTeamMessageActivity chat = screens.open(TalsaLinTeamMessageActivity.class, shadowOf(caller).getNextStartedActivity());
        // Lets the chat finish its start-up work before the test acts on it.
        RoomSession.idle();
        return chat;
    }

    @Test
    public void aMemberWithoutARoomCreatesAPartyAndEntersIt() {
        joinChatAsCai();
        TalsaLinTeamMessageActivity chat = openChat();

        chat.openAudioParty();
        RoomSession.idle();
        // The party's name is asked for in a dialog, taken as the latest one shown after
        // openAudioParty.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("Cai的派对");
        name.findViewById(R.id.btn_ok).performClick();
        RoomSession.idle();

        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is keyed by the creator's uid, 0 being the default if the extra is missing.
        assertEquals(100003, room.getLongExtra("ROOM_UID", 0));
        // The store's room row for uid 100003 must be marked valid once the party is made.
        assertTrue(ApiStandIn.current().store().find("rooms", "uid", 100003).get("valid").getAsBoolean());
    }

    @Test
    public void aMemberWhoMutedTheChatTurnsNoDisturbingOff() {
        joinChatAsCai();
        // Muting before the chat opens means the settings dialog offers to turn muting off.
        NIMClient.getService(TeamService.class).muteTeam("world_team_1", TeamMessageNotifyTypeEnum.Mute);
        TalsaLinTeamMessageActivity chat = openChat();

        chat.findViewById(R.id.iv_setting).performClick();
        // The dialog entry is found by its text, which only appears while the team is muted.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭消息免打扰").performClick();
        RoomSession.idle();

        // The change reaches the store as the member's mute flag set to false.
        assertFalse(ApiStandIn.current().store().find("worldChatMembers", "uid", 100003).get("mute").getAsBoolean());
    }
}
