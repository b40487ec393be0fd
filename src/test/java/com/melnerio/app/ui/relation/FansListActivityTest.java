package com.melnerio.app.ui.relation;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The fans list: a fan shows in the list, and following back from the row makes them follow each other. */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * A fans row means uid follows likedUid, so the seeded row below is 100002 following 100001.
     */
    private static boolean follows(long uid, long likedUid) {
        return !ApiStandIn.current().store().where("fans",
                row -> row.get("uid").getAsLong() == uid && row.get("likedUid").getAsLong() == likedUid).isEmpty();
    }

    @Test
    public void aFanShowsAndIsFollowedBack() {
        JsonObject fan = new JsonObject();
        fan.addProperty("uid", 100002);
        fan.addProperty("likedUid", 100001);
        // Inserted before login so the list loads this fan when the screen opens.
        ApiStandIn.current().store().insert("fans", fan);
        login("13800000001", "abc123456");

        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class).setup().get();
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        // Waits until the loaded list has laid out at least one row.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals("Ben", ((TextView) list.getChildAt(0).findViewById(R.id.tv_userName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        idleUntil(() -> follows(100001, 100002));
        assertTrue(follows(100001, 100002));
    }
}
