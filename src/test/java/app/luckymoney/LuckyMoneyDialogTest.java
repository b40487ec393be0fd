package app.luckymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.ImServer;
import com.melnerio.app.R;
import com.melnerio.app.luckymoney.view.LuckyMoneyDetailActivity;
import com.melnerio.core.RoomSession;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.team.model.TeamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.ApiStandIn;

/** Lucky money in a family group chat, opened by another member: a one-share packet, less the fee, is theirs, the team is told, and the details show the claim; once handed out, it pays no one else. */
@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyDialogTest {
    /**
     * The same team id is used to create the chat, send the packet and look up the team info, so
     * all three must match.
     */
    private static final String TEAM = "family_team_1";

    /**
     * Reads the money field of the first familyMembers row whose uid matches.
     */
    private double money(long uid) {
        return ApiStandIn.current().store().where("familyMembers", m -> m.get("uid").getAsLong() == uid).get(0).get("money").getAsDouble();
    }

    /** The family's team chat as the member with this phone has it open, and the packet's dialog opened (tapped) there. */
    private FragmentActivity activity;

    /**
     * Order matters: the team exists on the IM server before the family sync and team lookup run,
     * and the current team is set before the dialog is built.
     */
    private LuckyMoneyDialog openAs(String phone, LuckyMoneyInfo sent) {
        RoomSession.login(phone);
        ImServer.get().createTeam(TEAM, "星河一群", "100001", Arrays.asList("100003"), null);
        RoomSession.await(FamilyModel.Instance().syncMyFamilyFromServer());
        TeamModel.get().setCurrentTeamInfo(RoomSession.await(TeamModel.get().getTeamInfo(TEAM)));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyMoneyDialog dialog = new LuckyMoneyDialog(activity, sent, "msg-1");
        // The dialog's views are looked up only after show, which is when its content is created.
        dialog.show();
        dialog.findViewById(R.id.rl_lucky_money_dialog_background).performClick();
        // Lets the claim started by the background tap finish before the caller checks balances.
        RoomSession.idle();
        return dialog;
    }

    @Test
    public void aMemberClaimsTheLuckyMoneyAndTheTeamIsTold() {
        RoomSession.login("13800000001");
        LuckyMoneyInfo sent = RoomSession.await(TeamModel.get().sendLuckyMoney(TEAM, 10, 1, "恭喜发财"));

        LuckyMoneyDialog dialog = openAs("13800000003", sent);

        // The member's 50 plus 9.5, which is the 10-coin packet less the fee.
        assertEquals(50 + 9.5, money(100003), 0.001);
        // The most recent message that reached the sender's account belongs to the team session.
        assertEquals(TEAM, ImServer.get().receivedBy("100001").get(ImServer.get().receivedBy("100001").size() - 1).getSessionId());

        // The opened packet offers its details: the user's share and nothing left.
        dialog.findViewById(R.id.tv_other_operation).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        LuckyMoneyDetailActivity detail = Robolectric.buildActivity(LuckyMoneyDetailActivity.class, next).setup().get();
        RoomSession.idle();
        assertEquals("9.5", ((TextView) detail.findViewById(R.id.tv_lucky_money_amount)).getText().toString());
        // One of one share claimed and nothing left.
        assertEquals("已领取1/1个，剩余0星币", ((TextView) detail.findViewById(R.id.tv_sub_title_lucky_money_detail)).getText().toString());
    }

    @Test
    public void aPacketAlreadyHandedOutPaysNothingAndSaysSo() {
        RoomSession.login("13800000001");
        LuckyMoneyInfo sent = RoomSession.await(TeamModel.get().sendLuckyMoney(TEAM, 10, 1, "恭喜发财"));
        RoomSession.login("13800000003");
        // The other member takes the single share before the sender opens the packet.
        RoomSession.await(TeamModel.get().receiveLuckyMoney(String.valueOf(sent.getId())));

        LuckyMoneyDialog dialog = openAs("13800000001", sent);

        // The sender has only the 500 less the 10 sent, so tapping the handed-out packet paid
        // nothing back.
        assertEquals(500 - 10, money(100001), 0.001);
        assertEquals(4, sent.getClaimStatus());
        // The opened view has no amount line but still offers the details link.
        assertNull(dialog.findViewById(R.id.tv_amount));
        assertNotNull(dialog.findViewById(R.id.tv_other_operation));
    }
}
