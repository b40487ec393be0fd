/*
 * Checks that FansTeamListActivity lists the anchors whose fans teams the signed-in user has
 * joined. A membership row for member 100002 in team 100004 goes into the store before login. The
 * activity is then built, and the test waits until the recycler view's first child is a member row
 * rather than the empty view. That row must name the anchor "Dan", and tearDown logs out after the
 * test.
 */
package com.melnerio.app.fansteam;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** The fans teams a user joined list the anchors. */
@RunWith(RobolectricTestRunner.class)
public class FansTeamListActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theJoinedTeamsListTheirAnchors() {
        // The membership is inserted before login and before the activity is built, so the list's
        // first request already finds it.
        JsonObject member = new JsonObject();
        member.addProperty("teamUid", 100004);
        member.addProperty("uid", 100002);
        member.addProperty("levelSeq", 1);
        member.addProperty("levelExper", 10);
        member.addProperty("time", 1L);
        ApiStandIn.current().store().insert("fansTeamMembers", member);
        login("13800000002", "abc123456");

        FansTeamListActivity teams = Robolectric.buildActivity(FansTeamListActivity.class).setup().get();
        RecyclerView list = teams.findViewById(R.id.recycler_view);
        // Until the list answers, its one child is the empty view.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_nickname) != null);
        // A single child shows exactly one joined team is listed, with no empty view beside it.
        assertEquals(1, list.getChildCount());
        assertEquals("Dan", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
