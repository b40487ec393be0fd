/*
 * Opens the chat for family group "family_team_1", which is set up directly on the IM server. The
 * test types "@" and expects that to start the team member list for a result. It then picks a
 * member there and returns the result to the chat. The message it sends must begin with the picked
 * member's name.
 */
package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** A family group chat: typing @ opens the group's members, and the one picked is named in the message. */
@RunWith(RobolectricTestRunner.class)
public class NimTeamMessageActivityTest {

    @Test
    public void aMemberPickedAfterAtIsNamedInTheMessage() {
        RoomSession.login("13800000001");
        // Creates the team with 100001 as owner and 100003 as member, so the member list has
        // someone to pick.
        ImServer.get().createTeam("family_team_1", "星河一群", "100001", Arrays.asList("100003"), "{\"type\":0}");
        ImServer.get().updateUser("100003", "Cai", null, null); // the profile the backend gave the IM server
        // A plain activity acts as the caller, so the intent built by start can be read back and
        // used to build the chat.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NimTeamMessageActivity.start(caller, "family_team_1");
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RoomSession.idle();

        EditText input = chat.findViewById(R.id.editTextMessage);
        // The "@" alone is what starts the member picker, which the next line fetches.
        input.setText("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        TeamMemberListActivity members = Robolectric.buildActivity(TeamMemberListActivity.class, pick.intent).setup().get();
        RoomSession.idle();
        RecyclerView list = members.findViewById(com.melnerio.app.R.id.rv_member);
        // Measuring and laying out the list makes it create the member rows that the search below
        // looks through.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View cai = NimTeamManagementActivityTest.withText(list, "Cai");
        // Climbs from the name to the list's direct child, which is the row that takes the click.
        while (cai.getParent() != list) {
            cai = (View) cai.getParent();
        }
        cai.performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // Appended, not set, so the text follows the mention that the picker's result inserted.
        input.append("晚上来开黑");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        RoomSession.idle();

        List<IMMessage> received = ImServer.get().receivedBy("100003");
        // The mention appears as "@" plus the nickname and a space, ahead of the typed text.
        assertEquals("@Cai 晚上来开黑", received.get(received.size() - 1).getContent());
    }
}
