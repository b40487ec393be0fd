/*
 * Checks the flow for creating a group chat under a family. The test adds two members to family
 * "1", logs in and syncs the family. It then opens the member picker from the create form and taps
 * two names with real touch events. Next it passes the picker's result back after a parcel round
 * trip, names the group and creates it. Finally it reads the stored group and its member rows to
 * check the family, the leader, the member list in order, the toast and that the form closes.
 */
package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiStandIn;

/** A family's group chat created from its form: the group is made under the family, led by the user, with the members picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // the picker shows all three members
public class CreateTeamMessageActivityTest {

    /** Taps the row showing this name where its name stands, as a finger does. */
    private static void tapRow(RecyclerView members, String name) {
        View text = NimTeamManagementActivityTest.withText(members, name);
        // Starts from the centre of the name's text view, in the view's own coordinates.
        float x = text.getWidth() / 2f;
        float y = text.getHeight() / 2f;
        // Adds the left and top offset of each view, up to but not including the list, to turn the
        // point into the list's coordinates. For example, a name 100 by 40 inside a row placed at
        // left 16 and top 120 gives the point (66, 140).
        for (View v = text; v != members; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A down event at time 0 and an up event at time 10 at the same point make a tap that the
        // list's own touch handling recognises.
        members.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        members.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted, so the selection is applied before the next tap.
        RoomSession.idle();
    }

    @Test
    public void theNamedGroupIsCreatedInTheUsersFamilyWithThePickedMembers() {
        for (long uid : new long[]{100002, 100005}) { // Ben and Eve join Ann's family beside Cai
            JsonObject member = new JsonObject();
            member.addProperty("familyId", "1");
            member.addProperty("uid", uid);
            member.addProperty("position", 0);
            ApiStandIn.current().store().insert("familyMembers", member);
        }
        RoomSession.login("13800000001");
        // The family is synced before the form opens, so the picker can list its members.
        RoomSession.await(FamilyModel.Instance().syncMyFamilyFromServer());
        CreateTeamMessageActivity activity = Robolectric.buildActivity(CreateTeamMessageActivity.class).setup().get();
        activity.findViewById(R.id.rl_select_member).performClick();
        // The form starts the picker for a result. Its intent is used both to build the picker and
        // to hand the result back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        AddMemberActivity picker = Robolectric.buildActivity(AddMemberActivity.class, pick.intent).setup().get();
        RoomSession.idle();
        RecyclerView members = picker.findViewById(R.id.rv_member);
        tapRow(members, "Ben");
        tapRow(members, "Eve");
        picker.findViewById(R.id.btn_confirm).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        Parcel parcel = Parcel.obtain();
        // Writing to the parcel throws if the result holds an extra that cannot be parcelled.
        result.writeToParcel(parcel, 0); // as a device hands the result back
        parcel.recycle();
        // Passes the picker's own result code and data to the form, as the activity result
        // callback would.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);

        ((EditText) activity.findViewById(R.id.et_team_name)).setText("星河二群");
        activity.findViewById(R.id.btn_create_team).performClick();
        RoomSession.idle();

        List<JsonObject> groups = ApiStandIn.current().store().where("familyGroups", g -> "星河二群".equals(g.get("name").getAsString()));
        // Exactly one group with this name must exist, so a double submit would fail here.
        assertEquals(1, groups.size());
        assertEquals("1", groups.get(0).get("familyId").getAsString());
        // The group's owner uid is the logged-in user, not one of the picked members.
        assertEquals(100001, groups.get(0).get("uid").getAsLong());
        long id = groups.get(0).get("id").getAsLong();
        List<Long> uids = new ArrayList<>();
        for (JsonObject m : ApiStandIn.current().store().where("familyGroupMembers", m -> m.get("groupId").getAsLong() == id)) {
            uids.add(m.get("uid").getAsLong());
        }
        // The member rows must hold the leader first and then the picks in tap order.
        assertEquals(Arrays.asList(100001L, 100002L, 100005L), uids);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The form finishes itself once the group is created.
        assertTrue(activity.isFinishing());
    }
}
