package com.melnerio.app.fansteam;

import static com.melnerio.app.family.view.activity.FamilyPlazaActivityTest.next;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.avroom.fragment.SingleRoomFragment;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import java.util.List;

/** In Dan's single-anchor room, Ann joins his fans team from the room's entry, and as a member leaves it from its page. */
@RunWith(RobolectricTestRunner.class)
public class FansTeamJoinActivityTest {
    /**
     * Anchor uid whose fans team both tests act on; the copied room row is also given this uid.
     */
    private static final long DAN = 100004;

    /**
     * Logs out after each test and waits for it, so the login made in fansTeamEntry does not carry
     * into the next test.
     */
    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Store rows that tie member uid 100001 to DAN's team: the join test expects one after
     * joining, the leave test none after leaving.
     */
    private static List<JsonObject> annInDansTeam() {
        return ApiStandIn.current().store().where("fansTeamMembers",
                m -> m.get("teamUid").getAsLong() == DAN && m.get("uid").getAsLong() == 100001);
    }

    /** Ann in Dan's single room; its fans team entry once the room has told it where she stands. */
    private static TextView fansTeamEntry(String expected) {
        // The row is deep-copied before it is edited, so the stored room of uid 100002 keeps its
        // own uid, roomId and type.
        JsonObject room = ApiStandIn.current().store().find("rooms", "uid", 100002).deepCopy();
        room.addProperty("uid", DAN);
        room.addProperty("roomId", 10004);
        room.addProperty("type", 6);
        room.remove("chatRoomMade");
        ApiStandIn.current().store().insert("rooms", room);
        RoomSession.login("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the room is entered
        // and before the entry label is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SingleRoomFragment.Factory.newInstance()).commitNow();
        RoomSession.enter(DAN);
        TextView entry = host.findViewById(R.id.tv_fans_team_opt);
        // The label changes only once the room has answered, so the test waits for the exact
        // expected text; the assertion after it reports a mismatch if the wait ends without it.
        idleUntil(() -> expected.equals(entry.getText().toString()));
        assertEquals(expected, entry.getText().toString());
        return entry;
    }

    @Test
    public void aListenerJoinsTheAnchorsFansTeamFromTheRoom() {
        fansTeamEntry("加入粉丝团").performClick();
        // The activity started by the click is taken with next and must be the join page.
        Activity join = next();
        assertEquals(FansTeamJoinActivity.class, join.getClass());
        TextView button = join.findViewById(R.id.tv_join_btn);
        // Waits until the button has a click listener, since a click before then would reach no
        // listener and the join would never be sent.
        idleUntil(button::hasOnClickListeners);
        button.performClick();
        // Waiting for the page to finish lets the join request complete before the toast and the
        // store are checked.
        idleUntil(join::isFinishing);

        assertEquals("加入粉丝团成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, annInDansTeam().size());
    }

    @Test
    public void aMemberLeavesTheTeamFromItsPage() {
        // Seeds a membership at level 2 with 130 experience; the member page must show these as
        // "亲密值Lv.2" and as the numerator of "130/200".
        JsonObject member = new JsonObject();
        member.addProperty("teamUid", DAN);
        member.addProperty("uid", 100001);
        member.addProperty("levelSeq", 2);
        member.addProperty("levelExper", 130);
        member.addProperty("time", 1L);
        ApiStandIn.current().store().insert("fansTeamMembers", member);
        // Because a membership already exists, the entry reads "粉丝团" rather than "加入粉丝团".
        fansTeamEntry("粉丝团").performClick();
        Activity joined = next();
        TextView level = joined.findViewById(R.id.tv_level);
        // The level label stays empty until the member info arrives, so any text means the page
        // has loaded.
        idleUntil(() -> level.getText().length() > 0);
        assertEquals("亲密值Lv.2", level.getText().toString());
        assertEquals("130/200", ((TextView) joined.findViewById(R.id.tv_progress)).getText().toString());

        // Leaving takes three taps: btn_more opens a popup window, its tv_exit item opens a
        // confirm dialog, and that dialog's btn_ok sends the request.
        joined.findViewById(R.id.btn_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(joined::isFinishing);

        assertEquals("退出粉丝团成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(annInDansTeam().isEmpty());
    }
}
