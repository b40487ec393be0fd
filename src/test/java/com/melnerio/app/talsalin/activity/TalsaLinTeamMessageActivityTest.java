package com.melnerio.app.talsalin.activity;

import static org.junit.Assert.assertEquals;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** A world's group chat: a member without a room of their own creates a voice party from it. */
@RunWith(RobolectricTestRunner.class)
public class TalsaLinTeamMessageActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aMemberWithoutARoomCreatesAPartyAndEntersIt() {
        RoomSession.login("13800000001");
        RoomSession.await(TalsaLinModel.getInstance().worldJoin(1L, null));
        RoomSession.login("13800000003");
        RoomSession.await(TalsaLinModel.getInstance().worldJoin(1L, null));
        RoomSession.await(TalsaLinModel.getInstance().worldGroupChatJoinByWorldId(1, 100003));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TalsaLinTeamMessageActivity.start(caller, "world_team_1", true);
        TalsaLinTeamMessageActivity chat = screens.open(TalsaLinTeamMessageActivity.class, shadowOf(caller).getNextStartedActivity());
        RoomSession.idle();

        chat.openAudioParty();
        RoomSession.idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("Cai的派对");
        name.findViewById(R.id.btn_ok).performClick();
        RoomSession.idle();

        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(100003, room.getLongExtra("ROOM_UID", 0));
        assertTrue(ApiStandIn.current().store().find("rooms", "uid", 100003).get("valid").getAsBoolean());
    }
}
