package com.melnerio.app.room_chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The room's owner invites the users who collected the room, from the more panel's invite screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomInviteFansActivityTest {
    @Rule
    public final Screens screens = new Screens();

    private static final long ANN = 100001;
    private static final long BEN = 100002;

    @After
    public void logOut() {
        RoomSession.await(AuthModel.get().logout());
    }

    @Test
    public void anInvitationIsSentToTheRoomsFansAndCountsAgainstTodaysTimes() {
        JsonObject collected = new JsonObject();
        collected.addProperty("uid", ANN);
        collected.addProperty("roomUid", BEN);
        ApiStandIn.current().store().insert("roomCollections", collected);
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        Activity room = screens.open(Activity.class);
        RoomInviteFansActivity.start(room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        Activity invite = screens.open(RoomInviteFansActivity.class, intent);
        TextView times = invite.findViewById(R.id.tv_invite_fans_times);
        idleUntil(() -> times.getText().toString().contains("3"));
        assertEquals("确认邀请后会给收藏该房间的共1位用户发送提醒",
                ((TextView) invite.findViewById(R.id.tv_invite_fans_count)).getText().toString());

        invite.findViewById(R.id.tv_invite_fans_confirm).performClick();
        idleUntil(() -> times.getText().toString().contains("2"));

        assertEquals(1, ApiStandIn.current().store().where("roomFanInvites", r -> r.get("uid").getAsLong() == BEN).size());
        assertEquals("今日剩余2次", times.getText().toString());
        assertFalse(invite.findViewById(R.id.tv_invite_fans_confirm).isClickable());
    }
}
