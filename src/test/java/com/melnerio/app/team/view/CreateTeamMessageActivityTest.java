package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.RoomSession;
import com.melnerio.core.family.model.FamilyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiStandIn;

/** A family's group chat created from its form: the group is made under the family, led by the user. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamMessageActivityTest {

    @Test
    public void theNamedGroupIsCreatedInTheUsersFamily() {
        RoomSession.login("13800000001");
        RoomSession.await(FamilyModel.Instance().syncMyFamilyFromServer());
        CreateTeamMessageActivity activity = Robolectric.buildActivity(CreateTeamMessageActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_team_name)).setText("星河二群");
        activity.findViewById(R.id.btn_create_team).performClick();
        RoomSession.idle();

        List<JsonObject> groups = ApiStandIn.current().store().where("familyGroups", g -> "星河二群".equals(g.get("name").getAsString()));
        assertEquals(1, groups.size());
        assertEquals("1", groups.get(0).get("familyId").getAsString());
        assertEquals(100001, groups.get(0).get("uid").getAsLong());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
