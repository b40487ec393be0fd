/*
 * Opens IncomeStatisticsActivity for hall 1 and waits for its total label. The owner expects
 * "1200钻石" and a first member row named "Cai"; after logout, a second account sees "0钻石". The
 * second test raises the first gift of member 100003 to 11500 and expects its detail page to show
 * "1.15万钻石". In each case openIncome returns the total label, and callers reach the activity
 * through that label's context.
 */
package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.module_hall.income.IncomeDetailActivity;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** Hall income: the owner sees the day's total and each member's income, and a member's gifts; a plain member gets none. */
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
        // The total is empty until the server answers, so any text means the figures have loaded.
        idleUntil(() -> total.getText().length() > 0);
        return total;
    }

    @Test
    public void theOwnerSeesTheIncomeAndAMemberNone() {
        login("13800000001", "abc123456");
        TextView total = openIncome();
        assertEquals("1200钻石", total.getText().toString());
        // The label's context is the activity that holds it, so casting it back reaches the member
        // list.
        RecyclerView rows = ((android.app.Activity) total.getContext()).findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("Cai", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Logs out before another account signs in, so the second page loads for that account
        // alone.
        await(AuthModel.get().logout());

        login("13800000003", "abc123456");
        // The second account must see a zero total.
        assertEquals("0钻石", openIncome().getText().toString());
    }

    @Test
    public void aGiftWorthOver10000IsShownIn10000s() {
        // The seeded gift is changed in place before login, so the detail request returns 11500
        // for it.
        ApiStandIn.current().store().find("hallIncome", "uid", 100003).getAsJsonArray("gifts").get(0)
                .getAsJsonObject().addProperty("goldPrice", 11500);
        login("13800000001", "abc123456");
        Activity income = (Activity) openIncome().getContext();
        RecyclerView rows = income.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() > 0);
        // Tapping the member row records an intent for IncomeDetailActivity, and the detail page
        // is built by hand from that intent.
        rows.getChildAt(0).findViewById(R.id.container).performClick();
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class,
                shadowOf(income).getNextStartedActivity()).setup().get();
        RecyclerView gifts = detail.findViewById(R.id.recycler_view);
        idleUntil(() -> gifts.getChildCount() > 0);
        // 11500 / 10000 = 1.15, so an amount over 10000 is shown in the 万 unit.
        assertEquals("1.15万钻石", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_gift_gold)).getText().toString());
    }
}
