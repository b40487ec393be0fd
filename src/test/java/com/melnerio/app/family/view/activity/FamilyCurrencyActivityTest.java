/*
 * Runs FamilyCurrencyActivity and FamilyMemberListActivity against family 1 in ApiStandIn's store.
 * Balances are read through FamilyHomeActivityTest.member and the families row. Amounts go in
 * through an input dialog via contribute, and the same dialog is reused after a rejected amount.
 * The asserted figures imply member 100003 starts at 50 and the family at 1000. Contributing 20
 * gives 30 and 1020, and a transfer of 100 from the leader gives 150 and 900.
 */
package com.melnerio.app.family.view.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.member;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.model.FamilyModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/** Family currency: a member contributes from the own balance (less than 0.01 goes nowhere); the leader transfers to a member. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCurrencyActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Types the amount into et_input and taps tv_ok on whichever dialog the caller passes, so a
     * rejected value can be followed by another on the same dialog.
     */
    private static void contribute(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.et_input)).setText(amount);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aMemberContributesToTheFamily() {
        login("13800000003", "abc123456");
        FamilyCurrencyActivity screen = Robolectric.buildActivity(FamilyCurrencyActivity.class).setup().get();
        TextView action = screen.findViewById(R.id.tv_action);
        // The action label being filled marks the screen's data as loaded, and only then is it
        // tapped.
        idleUntil(() -> action.getText().length() > 0);

        action.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 0.001 is under the 0.01 minimum, and the toast is read at once, without polling.
        contribute(dialog, "0.001");
        assertEquals("最低操作家族币不少于 0.01", ShadowToast.getTextOfLatestToast());

        contribute(dialog, "20");
        idleUntil(() -> "贡献成功".equals(ShadowToast.getTextOfLatestToast()));
        // 50 - 20 = 30 for the member and 1000 + 20 = 1020 for the family; the 0.001 delta absorbs
        // floating-point error.
        assertEquals(30, member("1", 100003).get("money").getAsDouble(), 0.001);
        assertEquals(1020, ApiStandIn.current().store().find("families", "familyId", "1")
                .get("familyMoney").getAsDouble(), 0.001);
    }

    @Test
    public void anAmountWithALeadingZeroAndThreeDecimalsKeepsOnlyTheZero() {
        login("13800000003", "abc123456");
        FamilyCurrencyActivity screen = Robolectric.buildActivity(FamilyCurrencyActivity.class).setup().get();
        TextView action = screen.findViewById(R.id.tv_action);
        idleUntil(() -> action.getText().length() > 0);

        action.performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        // The input reduces 01.234 to just 0 as it is set, which the assertion reads straight
        // back.
        amount.setText("01.234");
        assertEquals("0", amount.getText().toString());
    }

    /**
     * Scans the laid-out rows for the one named Cai and returns null while it is absent, so
     * idleUntil can poll it.
     */
    private static View cai(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("Cai")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theLeaderTransfersFamilyCurrencyToAMember() {
        login("13800000001", "abc123456");
        // Syncs the leader's family into FamilyModel before the member list opens.
        await(FamilyModel.Instance().syncMyFamilyFromServer());
        FamilyMemberListActivity members = Robolectric.buildActivity(FamilyMemberListActivity.class,
                new Intent().putExtra("KEY_EXTRA_1", 2)).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_member);
        idleUntil(() -> cai(list) != null);
        cai(list).performClick();
        contribute(ShadowDialog.getLatestDialog(), "100");
        // 50 + 100 = 150 for the member, and 1000 - 100 = 900 left in the family.
        idleUntil(() -> member("1", 100003).get("money").getAsDouble() == 150);

        assertEquals(150, member("1", 100003).get("money").getAsDouble(), 0.001);
        assertEquals(900, ApiStandIn.current().store().find("families", "familyId", "1")
                .get("familyMoney").getAsDouble(), 0.001);
    }
}
