package com.melnerio.app.talsalin.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

/** A world's guest page: a visitor joins the world from its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class TalsaLinGuestPageActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aVisitorJoinsTheWorld() {
        login("13800000001", "abc123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalsaLinGuestPageActivity.class)
                .putExtra("world_id", "1");
        TalsaLinGuestPageActivity page = Robolectric.buildActivity(TalsaLinGuestPageActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_world_nick);
        idleUntil(() -> "猫奴世界".contentEquals(name.getText()));
        View join = page.findViewById(R.id.tv_world_bottom_add);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        idleUntil(() -> ApiStandIn.current().store().where("worldMembers",
                m -> m.get("worldId").getAsLong() == 1 && m.get("uid").getAsLong() == 100001).size() == 1);
        idleUntil(() -> page.findViewById(R.id.layout_world_bottom_joined).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_world_bottom_joined).getVisibility());
    }
}
