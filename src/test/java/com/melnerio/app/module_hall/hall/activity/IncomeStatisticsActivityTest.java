package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hall income: the owner sees the day's total and each member's income; a plain member gets none. */
@RunWith(RobolectricTestRunner.class)
public class IncomeStatisticsActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    private static TextView openIncome() {
        // Laid out before it resumes, as a device draws the pages long before the server answers.
        IncomeStatisticsActivity income = Robolectric.buildActivity(IncomeStatisticsActivity.class,
                new Intent().putExtra("hallId", 1L)).create().start().postCreate(null).visible().resume().get();
        TextView total = income.findViewById(R.id.tv_total);
        idleUntil(() -> total.getText().length() > 0);
        return total;
    }

    @Test
    public void theOwnerSeesTheIncomeAndAMemberNone() {
        login("13800000001", "abc123456");
        TextView total = openIncome();
        assertEquals("1200钻石", total.getText().toString());
        RecyclerView rows = ((android.app.Activity) total.getContext()).findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("Cai", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        await(AuthModel.get().logout());

        login("13800000003", "abc123456");
        assertEquals("0钻石", openIncome().getText().toString());
    }
}
