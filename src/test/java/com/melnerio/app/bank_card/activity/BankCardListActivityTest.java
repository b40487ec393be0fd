/*
 * Walks the bank-card binding flow screen by screen under Robolectric. Each next activity is built
 * from the intent the previous one started, and the card list is checked against ApiStandIn's
 * data. The first test marks user 100001 as certified, with a pay password, in the store before
 * logging in. It then enters the pay password on the agreement page's keypad and binds a card with
 * the SMS code ApiStandIn kept for the phone. The second test hands the list an answer carrying
 * only maxBindNum and checks that nothing is listed. tearDown logs out after each test, so the
 * next test starts without a session.
 */
package com.melnerio.app.bank_card.activity;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiStandIn;
import app.ui.dialog.PasswordDialogFragment;

/**
 * Binding a bank card from the card list: the agreement is accepted with the pay password, the card
 * is bound with the SMS code, and the list shows it on return. An answer with no list (no card
 * bound) leaves the list empty and the add entry shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aCardBoundWithTheSmsCodeIsListedOnReturn() {
        // The stored user is changed before login and before its info is cached below, so the
        // flags are already present when that info is read.
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        user.addProperty("certified", true);
        user.addProperty("isBindPaymentPwd", true);
        UserModel.get();
        login("13800000001", "abc123456");
        // The list page is opened only after the login user's info is cached.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);

        ActivityController<BankCardListActivity> list = Robolectric.buildActivity(BankCardListActivity.class).setup();
        // Waits for the add entry to be visible before clicking it.
        idleUntil(() -> list.get().addBankCardBackground.isShown());
        list.get().addBankCardBackground.performClick();
        // Robolectric does not launch activities by itself. The intent the list page started is
        // used to build the agreement page.
        AddBankCardAgreementActivity agreement = Robolectric.buildActivity(AddBankCardAgreementActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        agreement.agree.performClick();
        // The password pad is a fragment that appears after the agree click. passwordPad finds it
        // by type.
        idleUntil(() -> passwordPad(agreement) != null);
        ViewGroup keyboard = passwordPad(agreement).requireView().findViewById(R.id.view_keyboard);
        // Each digit is typed by clicking the view that withText finds under view_keyboard for
        // that label.
        for (char digit : "123456".toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }
        // The agreement page finishes after the six digits. Only then is its started intent read
        // to build the bind page.
        idleUntil(() -> agreement.isFinishing());

        Intent bindPage = shadowOf(agreement).getNextStartedActivity();
        BankCardBindActivity bind = Robolectric.buildActivity(BankCardBindActivity.class, bindPage).setup().get();
        // The card number ends in 0001, which is what the list row is checked for at the end.
        bind.etBankCardUserNumber.setText("6222020000000000001");
        bind.etBankCardUserMobile.setText("13800000001");
        bind.btnGetSmsCode.performClick();
        // ApiStandIn's sessions keep the code sent to that phone. It is read back and typed in as
        // a user would.
        idleUntil(() -> ApiStandIn.current().sessions().smsCode("13800000001") != null);
        bind.etBankCardBindSmsCode.setText(ApiStandIn.current().sessions().smsCode("13800000001"));
        bind.bindView.performClick();
        idleUntil(bind::isFinishing);
        assertTrue(bind.isFinishing());

        // Pause then resume stands for coming back to the list, and the bound card is expected
        // only after that.
        list.pause().resume();
        RecyclerView cards = list.get().recyclerView;
        idleUntil(() -> cards.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out the RecyclerView on its own. Measuring and laying it out at
        // a fixed size creates the row views, so getChildAt(0) has a child.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals(1, cards.getAdapter().getItemCount());
        String shown = ((TextView) cards.getChildAt(0).findViewById(R.id.tv_bank_card_number)).getText().toString();
        // Only the last four digits typed above are required, and the assertion message shows the
        // actual text if it fails.
        assertTrue(shown, shown.endsWith("0001"));
    }

    @Test
    public void anAnswerWithoutAListLeavesTheAddEntryShown() {
        UserModel.get();
        login("13800000001", "abc123456");
        ActivityController<BankCardListActivity> list = Robolectric.buildActivity(BankCardListActivity.class).setup();
        idleUntil(() -> list.get().addBankCardBackground.isShown());

        // Called directly with a parsed response that has maxBindNum but no list field, the case
        // of a user with no card bound.
        list.get().onGetBankCardSuccess(new Gson().fromJson("{\"maxBindNum\":5}", BankCardListResp.class));

        assertTrue(list.get().addBankCardBackground.isShown());
        assertEquals(0, list.get().recyclerView.getAdapter().getItemCount());
    }

    /**
     * Returns the first PasswordDialogFragment among the page's fragments, or null while none has
     * been added.
     */
    private static PasswordDialogFragment passwordPad(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordDialogFragment) {
                return (PasswordDialogFragment) f;
            }
        }
        return null;
    }
}
