package com.melnerio.app.ui.withdraw;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;
import app.ui.dialog.PasswordDialogFragment;

/**
 * Withdrawing diamonds on the withdraw screen: a cash amount picked, confirmed and paid with the pay
 * password goes to the bound Alipay account.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aPickedAmountConfirmedWithThePayPasswordIsWithdrawnToAlipay() {
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        user.addProperty("zxcAccount", "ann@example.com");
        user.addProperty("certified", true);
        user.addProperty("isBindPaymentPwd", true);
        // Touched before login; the wait after login relies on this model's cached user being
        // filled.
        UserModel.get();
        login("13800000001", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);

        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView amounts = page.findViewById(R.id.recyclerView);
        // Waits for both the amount list and the balance text, because the click below needs the
        // first item and the last assertion reads the balance.
        idleUntil(() -> amounts.getAdapter().getItemCount() > 0 && ((TextView) page.findViewById(R.id.tv_diamondNums)).length() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these calls getChildAt(0) would return null.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1080, 1920);
        amounts.getChildAt(0).performClick();
        page.findViewById(R.id.btn_withdraw).performClick();
        // Confirms the newest dialog, the one the withdraw button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> passwordPad(page) != null);
        ViewGroup keyboard = passwordPad(page).requireView().findViewById(R.id.view_keyboard);
        // Each digit key is found on the keyboard by its text; the test then waits for the request
        // the six presses cause.
        for (char digit : "123456".toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }

        idleUntil(() -> !ApiStandIn.current().store().all("withdrawals").isEmpty());
        JsonObject withdrawal = ApiStandIn.current().store().all("withdrawals").get(0);
        assertEquals(1000, withdrawal.get("diamondNum").getAsDouble(), 0);
        assertEquals(1, withdrawal.get("accountType").getAsInt());
        // The balance changes only after the withdrawal answer arrives, so the test waits for
        // "4000" before asserting it.
        idleUntil(() -> "4000".equals(((TextView) page.findViewById(R.id.tv_diamondNums)).getText().toString()));
        assertEquals("4000", ((TextView) page.findViewById(R.id.tv_diamondNums)).getText().toString());
    }

    /**
     * Returns the first PasswordDialogFragment among the activity's fragments, or null while none
     * has been added yet.
     */
    private static PasswordDialogFragment passwordPad(WithdrawActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordDialogFragment) {
                return (PasswordDialogFragment) f;
            }
        }
        return null;
    }
}
