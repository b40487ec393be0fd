package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.family.model.FamilyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiStandIn;

/** A family's group chat created from its form: the group is made under the family, led by the user, with the members picked. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamMessageActivityTest {

    @Test
    public void theNamedGroupIsCreatedInTheUsersFamilyWithThePickedMembers() {
        RoomSession.login("13800000001");
        RoomSession.await(FamilyModel.Instance().syncMyFamilyFromServer());
        CreateTeamMessageActivity activity = Robolectric.buildActivity(CreateTeamMessageActivity.class).setup().get();
        activity.findViewById(R.id.rl_select_member).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        AddMemberActivity picker = Robolectric.buildActivity(AddMemberActivity.class, pick.intent).setup().get();
        RoomSession.idle();
        RecyclerView members = picker.findViewById(R.id.rv_member);
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        members.getChildAt(0).findViewById(R.id.ll_member_layout).performClick(); // Cai, the family's other member
        picker.findViewById(R.id.btn_confirm).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) activity.findViewById(R.id.et_team_name)).setText("星河二群");
        activity.findViewById(R.id.btn_create_team).performClick();
        RoomSession.idle();

        List<JsonObject> groups = ApiStandIn.current().store().where("familyGroups", g -> "星河二群".equals(g.get("name").getAsString()));
        assertEquals(1, groups.size());
        assertEquals("1", groups.get(0).get("familyId").getAsString());
        assertEquals(100001, groups.get(0).get("uid").getAsLong());
        long id = groups.get(0).get("id").getAsLong();
        assertEquals(1, ApiStandIn.current().store().where("familyGroupMembers",
                m -> m.get("groupId").getAsLong() == id && m.get("uid").getAsLong() == 100003).size());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
