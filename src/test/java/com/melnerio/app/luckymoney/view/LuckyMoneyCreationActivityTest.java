package com.melnerio.app.luckymoney.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.team.model.TeamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiStandIn;

/** Lucky money in a family group chat: sent from the family's currency, posted to the team, counted in the group's weekly bill. */
@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyCreationActivityTest {
    /**
     * Team id used both to create the team and as the session the delivered message must belong
     * to.
     */
    private static final String TEAM = "family_team_1";

    @Test
    public void sentLuckyMoneyIsPaidFromTheFamilyCurrencyAndPostedToTheTeam() {
        RoomSession.login("13800000001");
        ImServer.get().createTeam(TEAM, "星河一群", "100001", Arrays.asList("100003"), null);
        RoomSession.await(FamilyModel.Instance().syncMyFamilyFromServer());
        // The team's info is stored as the current team before the activity is built, so the page
        // starts with it in place.
        TeamModel.get().setCurrentTeamInfo(RoomSession.await(TeamModel.get().getTeamInfo(TEAM)));
        LuckyMoneyCreationActivity activity = Robolectric.buildActivity(LuckyMoneyCreationActivity.class).setup().get();
        // Runs pending work so the page's own loads finish before the amount and count are typed.
        RoomSession.idle();

        ((EditText) activity.findViewById(R.id.et_amount)).setText("10");
        ((EditText) activity.findViewById(R.id.et_count)).setText("2");
        // Sending takes two taps: btn_ready_to_send opens a dialog, and its btn_ready_to_pay
        // confirms the payment.
        activity.findViewById(R.id.btn_ready_to_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ready_to_pay).performClick();
        RoomSession.idle();

        JsonObject sender = ApiStandIn.current().store().where("familyMembers",
                m -> m.get("uid").getAsLong() == 100001).get(0);
        // The sender's family money starts at 500 in the store, so 490 means exactly the 10 sent
        // was taken.
        assertEquals(500 - 10, sender.get("money").getAsDouble(), 0.001);
        List<IMMessage> received = ImServer.get().receivedBy("100003");
        // Only the last message received by uid 100003 is checked, and it must belong to the team
        // session.
        assertEquals(TEAM, received.get(received.size() - 1).getSessionId());

        // The group's weekly bill counts it.
        com.melnerio.app.team.view.TeamWeeklyBillActivity bill = Robolectric.buildActivity(
                com.melnerio.app.team.view.TeamWeeklyBillActivity.class, new Intent().putExtra("EXTRA_ID", "1")).setup().get();
        RoomSession.idle();
        // Removing digits and dots from the income text leaves just the currency name, so the
        // check holds whatever amount is shown.
        assertEquals("星币", ((TextView) bill.findViewById(R.id.tv_team_currency_income)).getText().toString().replaceAll("[0-9.]", ""));
        // The balance is parsed as a number and compared within 0.001, so "10" and "10.00" both
        // pass.
        assertEquals(10, Double.parseDouble(((TextView) bill.findViewById(R.id.tv_team_currency_balance)).getText().toString()), 0.001);
    }
}
