/*
 * Checks that the room income screen shows the day's total of 1200 diamonds after setup and again
 * after the ActivityController recreates it, reading the total through a helper that waits for the
 * text to load.
 */
package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Room income: the hall owner sees the day's total, and sees it again once the screen is recreated (as on a rotation). */
@RunWith(RobolectricTestRunner.class)
public class RoomIncomeActivityTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps the session from reaching the next one.
        await(AuthModel.get().logout());
    }

    private static String total(ActivityController<RoomIncomeActivity> screen) {
        // The view is looked up on screen.get() on each call. After a recreate, this reads the new
        // instance's view rather than the destroyed one.
        TextView total = screen.get().findViewById(R.id.tv_total);
        // The total loads asynchronously, so the helper waits until the view has any text.
        idleUntil(() -> total.getText().length() > 0);
        return total.getText().toString();
    }

    @Test
    public void theTotalShowsAgainAfterTheScreenIsRecreated() {
        login("13800000001", "abc123456");
        ActivityController<RoomIncomeActivity> screen = Robolectric.buildActivity(RoomIncomeActivity.class,
                new Intent().putExtra("clanId", 1L)).setup();
        assertEquals("1200钻石", total(screen));

        // recreate destroys the activity and builds a new instance, as a configuration change
        // does. The total must then load again from scratch.
        screen.recreate();
        assertEquals("1200钻石", total(screen));
    }
}
