/*
 * Drives TeamMessageFragment against the in-process ImServer. The test creates two teams, opens a
 * fragment for each, types into the message box, taps send and reads what the server delivered to
 * member 100003. The calls run in order: open attaches the fragment and lets RoomSession settle,
 * setTeam hands it the team record, and only then does send use its views. The first team is
 * expected to take the logged-in user's message and the second to refuse it.
 */
package app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.R;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A family group chat: a member's typed message reaches the team; one the user is not in refuses it. */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageFragmentTest {

    /**
     * Each call builds a fresh host activity, so the two fragments never share a screen. The
     * account and type arguments name the session as a team chat.
     */
    private TeamMessageFragment open(String tid) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TeamMessageFragment fragment = new TeamMessageFragment();
        Bundle args = new Bundle();
        args.putString("account", tid);
        args.putSerializable("type", SessionTypeEnum.Team);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets work the fragment started while attaching finish before the caller touches it.
        RoomSession.idle();
        return fragment;
    }

    private void send(TeamMessageFragment fragment, String text) {
        View root = fragment.getView();
        EditText input = root.findViewById(R.id.editTextMessage);
        input.setText(text);
        root.findViewById(R.id.buttonSendMessage).performClick();
        // Lets the send finish before the test inspects the server or the toast.
        RoomSession.idle();
    }

    @Test
    public void aMemberSendsToTheTeamAndAFormerMemberIsRefused() {
        RoomSession.login("13800000001");
        ImServer server = ImServer.get();
        // Both teams list 100003 as a member and differ only in owner, so that member's inbox
        // measures both sends.
        server.createTeam("t1", "星河家族群", "100001", Arrays.asList("100003"), "{\"type\":0}");
        server.createTeam("t2", "别人的群", "100004", Arrays.asList("100003"), "{\"type\":0}");

        TeamMessageFragment ours = open("t1");
        ours.setTeam(NIMClient.getService(TeamService.class).queryTeamBlock("t1"));
        send(ours, "大家好");

        // The last message must be the typed text in team t1. The list's size is reused below as
        // the count before the second send.
        List<IMMessage> received = server.receivedBy("100003");
        assertEquals("大家好", received.get(received.size() - 1).getContent());
        assertEquals("t1", received.get(received.size() - 1).getSessionId());

        TeamMessageFragment theirs = open("t2");
        theirs.setTeam(NIMClient.getService(TeamService.class).queryTeamBlock("t2"));
        send(theirs, "我能说话吗");

        // An unchanged count shows the second message never reached the member. The box still
        // holding text shows the typed message was kept.
        assertEquals(received.size(), server.receivedBy("100003").size());
        assertEquals("你已不在群里，不能发消息", ShadowToast.getTextOfLatestToast());
        assertTrue(((EditText) theirs.getView().findViewById(R.id.editTextMessage)).getText().length() > 0);
        assertFalse(NIMClient.getService(TeamService.class).queryTeamBlock("t2").isMyTeam());
    }
}
