package com.melnerio.app.team.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.RoomSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Managing a family group chat: its leader renames it from the group's settings. */
@RunWith(RobolectricTestRunner.class)
public class NimTeamManagementActivityTest {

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

    @Test
    public void theLeaderRenamesTheGroup() {
        RoomSession.login("13800000001");
        NimTeamManagementActivity settings = Robolectric.buildActivity(NimTeamManagementActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", "family_team_1")).setup().get();
        RoomSession.idle();
        settings.findViewById(R.id.rl_team_name).performClick();
        Intent rename = shadowOf(settings).getNextStartedActivity();

        UpdateTeamNameActivity activity = Robolectric.buildActivity(UpdateTeamNameActivity.class, rename).setup().get();
        assertEquals("星河一群", ((EditText) activity.findViewById(R.id.name_input)).getText().toString());
        ((EditText) activity.findViewById(R.id.name_input)).setText("星河夜聊群");
        withText(activity.findViewById(R.id.title_bar), "保存").performClick();
        RoomSession.idle();

        assertEquals("星河夜聊群", ApiStandIn.current().store().find("familyGroups", "tid", "family_team_1").get("name").getAsString());
    }
}
