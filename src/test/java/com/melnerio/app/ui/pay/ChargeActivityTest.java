package com.melnerio.app.ui.pay;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.pay.PaymentActivity;
import com.melnerio.core.pay.bean.PaymentResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiStandIn;

/** Charging: the amount tapped and the charge button make an order for it, paid through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theAmountTappedIsOrderedAndTheSdksAnswerIsShown() {
        // As in a fresh process: no wallet from an earlier test's user.
        PayModel.get().setCurrentWalletInfo(null);
        UserModel.get();
        login("13800000001", "abc123456");
        // The screen is only opened once the logged-in user's info is cached.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).setup().get();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        TextView gold = page.findViewById(R.id.tv_gold);
        // The pay type follows the wallet, which arrives after the amounts.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null && gold.length() > 0);

        // Adapter position 1 is the second amount, which the order below records as chargeProdId
        // "2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.tv_charge).performClick();
        // The intent ChargeActivity launched is replayed to build the payment screen with the same
        // extras.
        Intent started = shadowOf(page).getNextStartedActivity();
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, started).setup();
        // The payment screen finishes once the SDK has answered and its result intent is set.
        idleUntil(() -> payment.get().isFinishing());
        Intent answer = shadowOf(payment.get()).getResultIntent();
        // Delivers the answer as onActivityResult would, paired with the intent that started the
        // payment.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, answer);

        List<JsonObject> orders = ApiStandIn.current().store().all("orders");
        assertEquals(1, orders.size());
        assertEquals("2", orders.get(0).get("chargeProdId").getAsString());
        assertEquals("alipay_v2", orders.get(0).get("payChannel").getAsString());
        PaymentResult result = answer.getParcelableExtra(PaymentActivity.KEY_PAY_RESULT);
        // The charge screen shows the message carried in the payment result.
        assertEquals(result.getMsg(), ShadowToast.getTextOfLatestToast());
    }
}
