/*
 * Logs a user in and signs in through SignInModel so the daily task is done, then opens
 * TaskCenterActivity under Robolectric and claims the first row. The row's status text must change
 * from claim to done, and the user's record in ApiStandIn's store must gain 5 radish.
 */
package com.melnerio.app.radish.task.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.radish.signin.SignInModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

/**
 * The task centre: a daily task done today is claimed from its row, which pays its radishes and
 * marks the row done.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aDoneTaskIsClaimedFromItsRow() {
        login("13800000003", "abc123456");
        // The sign-in is awaited before the activity is built, so the first row already shows its
        // claim text when the list loads.
        await(new SignInModel().sign()).assertNoErrors();

        TaskCenterActivity page = Robolectric.buildActivity(TaskCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskCenterActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_task_list);
        idleUntil(() -> list.getChildCount() > 0);
        TextView claim = list.getChildAt(0).findViewById(R.id.tv_operation_status);
        assertEquals("领取", claim.getText().toString());

        // The same JsonObject is read again after the click, so the final check sees the store's
        // record as the claim changed it.
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100003);
        long radishes = user.get("radish").getAsLong();
        claim.performClick();
        // The status view is looked up again on every poll instead of reusing claim, so the wait
        // follows whatever view sits at row 0 after the list refreshes.
        idleUntil(() -> "已完成".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_operation_status)).getText()));
        assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_operation_status)).getText().toString());
        assertEquals(radishes + 5, user.get("radish").getAsLong());
    }
}
