/*
 * Tests charging through PaymentActivity. The pay helper starts the activity from a host and reads
 * the PaymentResult it hands back. The ApiStandIn order store and wallet show whether an order was
 * made and whether any diamonds moved. Refusals from the server are expected back as its code
 * string in the result, and a failing WeChat pay-type lookup as "-1".
 */
package com.melnerio.core.pay;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.bean.PaymentResult;
import com.melnerio.core.pay.bean.WalletInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import apiserver.ApiError;
import apiserver.ApiStandIn;

/** Charging through PaymentActivity: an order is made and the pay SDK answers; no charge is paid here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() {
        login("13800000001", "abc123456");
    }

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** Runs PaymentActivity for a product on a channel; the PaymentResult it hands back. */
    private static PaymentResult pay(String channel, String chargeProdId) {
        // A host activity starts PaymentActivity, and the captured intent builds the real one;
        // after idling until it finishes, the result must be RESULT_OK even for refusals, with the
        // outcome carried in the KEY_PAY_RESULT extra.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        PaymentActivity.start(host.get(), channel, chargeProdId);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, started).setup();
        idleUntil(() -> payment.get().isFinishing());
        ShadowActivity shadow = shadowOf(payment.get());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getParcelableExtra(PaymentActivity.KEY_PAY_RESULT);
    }

    private static List<JsonObject> orders() {
        return ApiStandIn.current().store().all("orders");
    }

    @Test
    public void alipayOrderIsMadeAndStaysUnpaid() {
        // The wallet is read before and after, so an unpaid Alipay order must leave diamondNum
        // unchanged.
        double before = await(PayModel.get().getWalletInfo(100001)).values().get(0).getDiamondNum();

        PaymentResult result = pay("alipay_v2", "2");

        assertEquals("6001", result.getCode());
        // Exactly one order exists, with status "unpaid"; the result code is "6001".
        assertEquals(1, orders().size());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
        WalletInfo after = await(PayModel.get().getWalletInfo(100001)).values().get(0);
        assertEquals(before, after.getDiamondNum(), 0);
    }

    @Test
    public void refusedOrdersComeBackWithTheServersCode() {
        // no bank card bound: fast pay needs one first
        assertEquals("30006", pay("fastpay", "1").getCode());

        // youth mode: no charging
        ApiStandIn.current().store().find("users", "uid", 100001).addProperty("parentMode", true);
        // With parentMode set on user 100001, the charge is refused with "25000"; neither this
        // refusal nor the fast pay one leaves an order.
        PaymentResult refused = pay("alipay_v2", "1");
        assertEquals("25000", refused.getCode());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void aWeChatPayTypeThatCannotBeReadComesBackAsAFailure() {
        // A 500 from the pay-type route surfaces as code "-1" instead of an exception.
        ApiStandIn.current().get("/charge/wxpay/type", call -> {
            throw new ApiError(500, "服务器错误");
        });
        assertEquals("-1", pay("wx", "1").getCode());
    }

    @Test
    public void localDeductionNeedsEnoughDiamonds() {
        // Fetching the wallet first loads the current wallet; 6000 deducted leaves 5000, so it
        // started at 11000, and 1200 more leaves 3800.
        await(PayModel.get().getWalletInfo(100001));
        PayModel.get().minusGold(6000);
        assertEquals(5000, PayModel.get().getCurrentWalletInfo().getDiamondNum(), 0);
        PayModel.get().minusGold(1200);
        assertEquals(3800, PayModel.get().getCurrentWalletInfo().getDiamondNum(), 0);
    }
}
