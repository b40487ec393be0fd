/*
 * Drives the settings of group "family_team_1" as its leader. One test renames the group through
 * the rename screen. Another opens the member list, searches for a member, removes them and checks
 * the stored rows. A third shares the group with a friend and checks the team-sharing card that
 * friend receives. Each later screen is built from the intent the earlier screen started, and
 * RoomSession.idle runs the pending work after each step. The public withText search is also used
 * by the other team tests.
 */
package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.core.im.custom.bean.InAppSharingTeamAttachment;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Managing a family group chat: its leader renames it from the group's settings, finds a member in the member list's search and removes them, and shares the group with a friend. */
@RunWith(RobolectricTestRunner.class)
public class NimTeamManagementActivityTest {

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string. It
     * returns null when none does. contentEquals also matches styled text.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs in as the account that leads the group, opens its settings and runs the loading work
     * before returning.
     */
    private static NimTeamManagementActivity openSettingsAsLeader() {
        RoomSession.login("13800000001");
        NimTeamManagementActivity settings = Robolectric.buildActivity(NimTeamManagementActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", "family_team_1")).setup().get();
        RoomSession.idle();
        return settings;
    }

    @Test
    public void theLeaderRenamesTheGroup() {
        NimTeamManagementActivity settings = openSettingsAsLeader();
        settings.findViewById(R.id.rl_team_name).performClick();
        Intent rename = shadowOf(settings).getNextStartedActivity();

        UpdateTeamNameActivity activity = Robolectric.buildActivity(UpdateTeamNameActivity.class, rename).setup().get();
        // The rename screen opens with the current name already filled in.
        assertEquals("星河一群", ((EditText) activity.findViewById(R.id.name_input)).getText().toString());
        ((EditText) activity.findViewById(R.id.name_input)).setText("星河夜聊群");
        // The save action is found by its text inside the title bar.
        withText(activity.findViewById(R.id.title_bar), "保存").performClick();
        RoomSession.idle();

        assertEquals("星河夜聊群", ApiStandIn.current().store().find("familyGroups", "tid", "family_team_1").get("name").getAsString());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // measure(0, 0) passes unspecified specs. The fixed layout that follows is what makes the
        // RecyclerView create and bind its rows, which withText needs to find them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theLeaderFindsAMemberBySearchAndRemovesThem() {
        NimTeamManagementActivity settings = openSettingsAsLeader();
        settings.findViewById(R.id.rl_team_member_count).performClick();
        TeamMemberListActivity members = Robolectric.buildActivity(TeamMemberListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RoomSession.idle();
        RecyclerView list = laidOut(members.findViewById(R.id.rv_member));
        // The full list shows both the leader and the member before the search.
        assertNotNull(withText(list, "Ann"));
        assertNotNull(withText(list, "Cai"));

        members.findViewById(R.id.ll_search).performClick();
        TeamMemberSearchListActivity search = Robolectric.buildActivity(TeamMemberSearchListActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("1000003");
        // The search runs on the button tap, not on the text change.
        search.findViewById(R.id.tv_search).performClick();
        RoomSession.idle();
        RecyclerView found = laidOut(search.findViewById(R.id.recycler_view));
        assertNull(withText(found, "Ann"));
        // Climbs from the name's parent to the first ancestor holding the operation button, which
        // is the member's row.
        View cai = (View) withText(found, "Cai").getParent();
        while (cai.findViewById(R.id.btn_member_operation) == null) {
            cai = (View) cai.getParent();
        }
        cai.findViewById(R.id.btn_member_operation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        RoomSession.idle();

        // Only one member row remains in group 1 after the removal.
        assertEquals(1, ApiStandIn.current().store().where("familyGroupMembers", m -> m.get("groupId").getAsLong() == 1).size());
        // The list is laid out again so the rows reflect the removal.
        assertNull(withText(laidOut(found), "Cai"));
    }

    /**
     * Returns the first view, depth-first, whose tag is a TitleBar.Action, or null if there is
     * none. The loop condition checks the ViewGroup type on every pass.
     */
    private static View action(View view) {
        if (view.getTag() instanceof TitleBar.Action) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = action(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMemberSharesTheGroupWithAFriend() {
        NimTeamManagementActivity settings = openSettingsAsLeader();
        // Makes user 100003 a friend of the leader on the IM server, so the friend picker lists
        // them.
        ImServer.get().addFriend("100001", "100003");
        action(settings.findViewById(R.id.title_bar)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_erban).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();

        SelectFriendActivity picker = Robolectric.buildActivity(SelectFriendActivity.class, pick.intent).setup().get();
        RoomSession.idle();
        RecyclerView friends = laidOut(picker.findViewById(R.id.recycler_view));
        View cai = withText(friends, "Cai");
        // Climbs to the view with the container id, which is the clickable friend row.
        while (cai.getId() != R.id.container) {
            cai = (View) cai.getParent();
        }
        cai.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog finishes the picker, and its result is then handed back to the
        // settings screen.
        assertTrue(picker.isFinishing());
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RoomSession.idle();

        List<IMMessage> received = ImServer.get().receivedBy("100003");
        // The card is the last message 100003 received, and its router value must name the shared
        // group.
        InAppSharingTeamAttachment card = (InAppSharingTeamAttachment) received.get(received.size() - 1).getAttachment();
        assertEquals("family_team_1", card.getInfo().getRouterValue());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
