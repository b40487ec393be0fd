/*
 * meTab opens MainActivity through the Screens rule, switches to the Me tab and waits until its
 * skill row exists; each test then taps or reads that tab's entries. The room test expects tapping
 * the room entry to create a valid room row for uid 100001 and start AVRoomActivity with that uid.
 * The counts test writes follow and fan counts into the stored user before the tab loads. The
 * youth-mode test flips parentMode on the stored user, expecting the skill row hidden and then
 * shown, and the last test checks that the skill row opens SkillHomeActivity.
 */
package com.melnerio.app.home.fragment;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.MainActivity;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.skill.activity.SkillHomeActivity;
import com.melnerio.core.user.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** The Me tab's entries, as Ann (who has no room yet) taps them; youth mode hides the skill row only while it is on. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    @Rule
    public final Screens screens = new Screens();

    private MainActivity meTab() {
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.main_me_tab).performClick();
        // The Me tab's views appear only after the tab click, so callers get the activity back
        // only once me_item_skill can be found.
        idleUntil(() -> main.findViewById(R.id.me_item_skill) != null);
        return main;
    }

    @Test
    public void myRoomMakesAUserWithoutARoomOneAndOpensIt() {
        MainActivity main = meTab();
        main.findViewById(R.id.me_item_room).performClick();
        // A one-element array lets the lambda keep the matching intent, since a lambda may only
        // read effectively final locals.
        Intent[] room = new Intent[1];
        idleUntil(() -> {
            // Each call takes the next started activity, and other screens may be started first;
            // those are discarded until an AVRoomActivity intent with ROOM_UID 100001 turns up.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && AVRoomActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getLongExtra("ROOM_UID", 0) == 100001) {
                room[0] = started;
            }
            return room[0] != null;
        });

        assertNotNull("Ann's room screen opens", room[0]);
        JsonObject made = ApiStandIn.current().store().find("rooms", "uid", 100001);
        assertNotNull(made);
        // Besides existing, the created room row must be marked valid.
        assertTrue(made.get("valid").getAsBoolean());
    }

    @Test
    public void theFollowAndFanCountsStandUnderTheirLabels() {
        // The stored user row is changed in place before the tab opens, so the first profile load
        // returns 3 follows and 7 fans.
        JsonObject ann = ApiStandIn.current().store().find("users", "uid", 100001);
        ann.addProperty("followNum", 3);
        ann.addProperty("fansNum", 7);
        MainActivity main = meTab();
        // Each count sits in the first child of its label group.
        ViewGroup follow = main.findViewById(R.id.tv_user_attentions);
        ViewGroup fans = main.findViewById(R.id.tv_user_fans);
        // Waits for the follow count before reading both, since the two counts arrive in the same
        // profile load.
        idleUntil(() -> "3".contentEquals(((TextView) follow.getChildAt(0)).getText()));

        assertEquals("3", ((TextView) follow.getChildAt(0)).getText().toString());
        assertEquals("7", ((TextView) fans.getChildAt(0)).getText().toString());
    }

    @Test
    public void theSkillRowComesBackWhenYouthModeIsSwitchedOff() {
        JsonObject ann = ApiStandIn.current().store().find("users", "uid", 100001);
        // With parentMode on in the stored user, the skill row is expected to be hidden once the
        // tab has loaded.
        ann.addProperty("parentMode", true);
        View skill = meTab().findViewById(R.id.me_item_skill);
        idleUntil(() -> skill.getVisibility() == View.GONE);
        assertEquals(View.GONE, skill.getVisibility());

        ann.addProperty("parentMode", false);
        // The refreshes that opening the tab starts, answered with youth mode still on, may land after
        // the first refresh made here; each one after them brings the row back.
        idleUntil(() -> {
            // Each round of the wait fetches the current user again, so a fresh answer with
            // parentMode off keeps arriving until the row shows.
            await(UserModel.get().updateCurrentUserInfo());
            return skill.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, skill.getVisibility());
    }

    @Test
    public void theSkillRowOpensTheSkillScreen() {
        MainActivity main = meTab();
        main.findViewById(R.id.me_item_skill).performClick();
        // The click must start SkillHomeActivity at once, so no wait comes before the check.
        assertEquals(SkillHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
