/*
 * Inserts the pair with intimacy 300 through CpHomeActivityTest.bindAnnAndBen, logs in as 100002
 * and opens CpTaskActivity. It checks that the intimacy reads as current over next-level
 * threshold, 300/1000, and that the first daily task row shows its title and 0/10 progress.
 */
package com.melnerio.app.relation.cp.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CP tasks: the pair's intimacy towards the next level and the daily tasks' progress. */
@RunWith(RobolectricTestRunner.class)
public class CpTaskActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void thePairSeesItsIntimacyAndDailyTasks() {
        CpHomeActivityTest.bindAnnAndBen(300);
        login("13800000002", "abc123456");

        CpTaskActivity tasks = Robolectric.buildActivity(CpTaskActivity.class).setup().get();
        TextView secretVal = tasks.findViewById(R.id.tv_secret_val);
        // The text is filled only once the data arrives, so each view is polled for content before
        // its assertion.
        idleUntil(() -> secretVal.getText().length() > 0);
        assertEquals("300/1000", secretVal.getText().toString());

        RecyclerView daily = tasks.findViewById(R.id.task_list);
        idleUntil(() -> daily.getChildCount() > 0);
        assertEquals("一起上麦10分钟", ((TextView) daily.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals("0/10", ((TextView) daily.getChildAt(0).findViewById(R.id.tv_task_completed)).getText().toString());
    }
}
