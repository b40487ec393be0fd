/*
 * Seeds a mentoring row with uid 100001 as master and uid 100002 as apprentice, signs in and opens
 * MentoringRelationshipActivity. Releasing the one apprentice through its row button and confirm
 * dialog must empty the store's mentoring table. Tapping the pick-up entry must then start a
 * screen whose "account" extra is "100002". tearDown logs out after the test.
 */
package com.melnerio.app.mentoring_relationship.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** The mentoring centre: a master releases an apprentice, then picks up a new one in a chat. */
@RunWith(RobolectricTestRunner.class)
public class MentoringRelationshipActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aMasterReleasesAnApprenticeAndPicksUpAnother() {
        JsonObject relation = new JsonObject();
        relation.addProperty("masterUid", 100001);
        relation.addProperty("apprenticeUid", 100002);
        // Inserted before login and before the page is built, so the first load of the apprentice
        // list finds the row.
        ApiStandIn.current().store().insert("mentoring", relation);
        login("13800000001", "abc123456");

        MentoringRelationshipActivity centre = Robolectric.buildActivity(MentoringRelationshipActivity.class).setup().get();
        RecyclerView apprentices = centre.findViewById(R.id.rv_my_apprentices);
        // Waits until the apprentice list has bound its one row before clicking inside it.
        idleUntil(() -> apprentices.getChildCount() == 1);
        apprentices.getChildAt(0).findViewById(R.id.iv_release_mentoring_relationship).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> ApiStandIn.current().store().all("mentoring").isEmpty());
        assertTrue(ApiStandIn.current().store().all("mentoring").isEmpty());

        centre.findViewById(R.id.ll_go_to_pick_up_apprentice).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent chat = shadowOf(centre).getNextStartedActivity();
        // The chat started is addressed to account "100002".
        assertEquals("100002", chat.getStringExtra("account"));
    }
}
