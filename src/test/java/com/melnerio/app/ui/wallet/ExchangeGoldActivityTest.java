/*
 * Covers the diamond-to-gold exchange screen. After logging in and loading the wallet through
 * PayModel, the tests read the balances the screen shows, type an amount, and enter the pay
 * password digit by digit on PasswordDialogFragment's keypad. They then watch the store's wallet
 * row change. A separate test sends the exchange request straight to a MockWebServer through
 * ApiFactory, to see where the password travels.
 */
package com.melnerio.app.ui.wallet;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.PayModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;
import app.ui.dialog.PasswordDialogFragment;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import we.ApiFactory;

/**
 * Exchanging diamonds for gold: the screen shows both balances, and the amount typed and the pay
 * password entered on the pad move the diamonds into gold; the password goes in the request's body,
 * not its address.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGoldActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void diamondsTypedAndConfirmedWithThePayPasswordBecomeGold() {
        login("13800000001", "abc123456");
        // The store row is the object the server updates, so later reads of it see the exchange.
        JsonObject wallet = ApiStandIn.current().store().find("wallets", "uid", 100001);
        double diamonds = wallet.get("diamondNum").getAsDouble();
        double gold = wallet.get("chargeGoldNum").getAsDouble();

        // the wallet screen loads the wallet the exchange screen starts from
        await(PayModel.get().getWalletInfo(100001)).assertNoErrors();
        ExchangeGoldActivity page = Robolectric.buildActivity(ExchangeGoldActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeGoldActivity.class)).setup().get();
        TextView balance = page.findViewById(R.id.gew_number);
        // The balance text appears once the screen has read the wallet.
        idleUntil(() -> balance.getText().length() > 0);
        ((TextView) page.findViewById(R.id.gew_exchange_number)).setText("100");
        page.findViewById(R.id.confirm_exchange).performClick();
        // Confirming opens the password pad as a fragment; passwordPad returns null until it is
        // added.
        idleUntil(() -> passwordPad(page) != null);
        ViewGroup keyboard = passwordPad(page).requireView().findViewById(R.id.view_keyboard);
        // Each digit key is found by its text inside the keypad view.
        for (char digit : "123456".toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }

        idleUntil(() -> wallet.get("diamondNum").getAsDouble() < diamonds);
        // Exactly 100 diamonds leave, with no tolerance for rounding, e.g. 5000 becomes 4900.
        assertEquals(diamonds - 100, wallet.get("diamondNum").getAsDouble(), 0);
        // Gold only has to rise; the rate is not checked.
        assertTrue(wallet.get("chargeGoldNum").getAsDouble() > gold);
    }

    @Test
    public void theBalancesShowTheWalletsDiamondsAndItsGold() {
        login("13800000001", "abc123456");
        await(PayModel.get().getWalletInfo(100001)).assertNoErrors();
        ExchangeGoldActivity page = Robolectric.buildActivity(ExchangeGoldActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeGoldActivity.class)).setup().get();

        // 5000 diamonds and 2000 gold are the store's wallet values for uid 100001.
        assertEquals("钻石：5000", ((TextView) page.findViewById(R.id.gew_number)).getText().toString());
        assertEquals("金币：2000", ((TextView) page.findViewById(R.id.gold_number)).getText().toString());
    }

    @Test
    public void thePayPasswordGoesInTheBodyNotTheAddress() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queues one successful reply, so the single call below completes.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{}}"));
        server.start();
        // Points the API client at the mock server, so the request can be inspected.
        ApiFactory.init(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // The fourth argument, 123456, is the pay password; blockingGet waits for the reply.
        ApiFactory.create(PayModel.Api.class).changeGold("100001", "100", "0", "123456", "t").blockingGet();

        RecordedRequest exchange = server.takeRequest();
        server.shutdown();
        assertNull(exchange.getRequestUrl().queryParameter("paymentPwd"));
        // The body holds only the password field, so no other argument is sent there.
        assertEquals("paymentPwd=123456", exchange.getBody().readUtf8());
    }

    private static PasswordDialogFragment passwordPad(ExchangeGoldActivity page) {
        // Returns the first password dialog fragment found, or null while none is added.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordDialogFragment) {
                return (PasswordDialogFragment) f;
            }
        }
        return null;
    }
}
