/*
 * Logs Ben in through RoomSession, enters his room and opens RoomInviteFansActivity from a plain
 * activity through its start intent, waiting until the remaining-times text shows 3. One test adds
 * a roomCollections record so the screen counts one fan, then confirms and checks for one
 * roomFanInvites record for Ben, two times left and a confirm button that no longer takes clicks.
 * The other test inserts a recent invite so the server refuses, and an RxJava error handler
 * collects any error no subscriber handled; that list must stay empty and the screen open.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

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
        // Clears the handler the refusal test installs, so later tests get RxJava's default error
        // handling back.
        RxJavaPlugins.setErrorHandler(null);
        RoomSession.await(AuthModel.get().logout());
    }

    /** Ben, in his own room, opens the invite screen from the room. */
    private Activity openTheInviteScreen() {
        RoomSession.login("13800000002");
        RoomSession.enter(BEN);
        Activity room = screens.open(Activity.class);
        // The invite screen is built from the intent recorded on the room screen, so it gets the
        // extras a real launch would pass.
        RoomInviteFansActivity.start(room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        Activity invite = screens.open(RoomInviteFansActivity.class, intent);
        // Waiting for 3 ensures the screen has loaded its counts before either test acts.
        idleUntil(() -> ((TextView) invite.findViewById(R.id.tv_invite_fans_times)).getText().toString().contains("3"));
        return invite;
    }

    @Test
    public void anInvitationIsSentToTheRoomsFansAndCountsAgainstTodaysTimes() {
        JsonObject collected = new JsonObject();
        collected.addProperty("uid", ANN);
        collected.addProperty("roomUid", BEN);
        ApiStandIn.current().store().insert("roomCollections", collected);
        Activity invite = openTheInviteScreen();
        TextView times = invite.findViewById(R.id.tv_invite_fans_times);
        assertEquals("确认邀请后会给收藏该房间的共1位用户发送提醒",
                ((TextView) invite.findViewById(R.id.tv_invite_fans_count)).getText().toString());

        invite.findViewById(R.id.tv_invite_fans_confirm).performClick();
        idleUntil(() -> times.getText().toString().contains("2"));

        assertEquals(1, ApiStandIn.current().store().where("roomFanInvites", r -> r.get("uid").getAsLong() == BEN).size());
        assertEquals("今日剩余2次", times.getText().toString());
        assertFalse(invite.findViewById(R.id.tv_invite_fans_confirm).isClickable());
    }

    @Test
    public void anInvitationTheServerRefusesIsToastedWithoutAnUnhandledError() {
        Activity invite = openTheInviteScreen();
        // Ben invited from another phone meanwhile, so the wait between invitations is running.
        JsonObject sent = new JsonObject();
        sent.addProperty("uid", BEN);
        sent.addProperty("time", System.currentTimeMillis());
        ApiStandIn.current().store().insert("roomFanInvites", sent);
        List<Throwable> unhandled = new ArrayList<>();
        // The handler is set only after the screen has loaded, so it collects only errors raised
        // by the confirm below.
        RxJavaPlugins.setErrorHandler(unhandled::add);

        invite.findViewById(R.id.tv_invite_fans_confirm).performClick();
        idleUntil(() -> ShadowToast.showedToast("暂时不能邀请"));

        // Comparing with an empty list puts any collected errors into the failure message.
        assertEquals(List.of(), unhandled);
        assertFalse(invite.isFinishing());
    }
}
