/*
 * Robolectric tests that follow the first-charge offer from a room activity, through the pay-type
 * sheet, to the order the ApiStandIn store records. The two public static helpers are shared with
 * other room tests. annInARoom resets the wallet, logs in and opens a room activity. payOnTheSheet
 * waits for the sheet fragment, confirms it and runs the PaymentActivity it starts until that
 * activity finishes. Each test starts the dialog, takes the Intent from the room's shadow, opens
 * it through the Screens rule, and afterwards reads the store's "orders" collection.
 */
package com.melnerio.app.avroom.firstcharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.PaymentActivity;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The first-charge offer the room's banner opens: its goods shown, the one chosen ordered through the pay sheet. */
@RunWith(RobolectricTestRunner.class)
public class FirstChargeDialogTest {
    /**
     * Opens each activity the tests drive, either by class or from an Intent a page has started.
     */
    @Rule
    public final Screens screens = new Screens();


    @After
    public void tearDown() {
        // The logout is awaited so the next test begins with no user logged in.
        await(AuthModel.get().logout());
    }

    /** Ann, logged in as a fresh process would be (no wallet left from an earlier test's user), in a room. */
    public static Activity annInARoom(Screens screens) {
        PayModel.get().setCurrentWalletInfo(null);
        UserModel.get();
        login("13800000001", "abc123456");
        // Login completes asynchronously, so the room opens only after the cached user info
        // appears.
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        // Any Activity will do as the room here, because only its ability to start other
        // activities is used.
        return screens.open(Activity.class);
    }

    /** The pay sheet, once the wallet has told it the user's pay channels, confirmed; the payment screen it starts, run. */
    public static void payOnTheSheet(Screens screens, FragmentActivity page) {
        // The one-element array lets the lambda below hand out the fragment it finds, since a
        // captured local variable cannot be reassigned.
        SelectPayTypeDialog[] sheet = new SelectPayTypeDialog[1];
        idleUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // The sheet counts as ready only when its view exists and the WeChat button is
                // already checked, which happens once the wallet's channels have arrived.
                if (f instanceof SelectPayTypeDialog && f.getView() != null
                        && ((CompoundButton) f.getView().findViewById(R.id.rb_wechat)).isChecked()) {
                    sheet[0] = (SelectPayTypeDialog) f;
                }
            }
            return sheet[0] != null;
        });
        // Confirming starts the payment activity. Robolectric does not launch started activities
        // itself, so its Intent is opened by hand.
        sheet[0].getView().findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        PaymentActivity payment = screens.open(PaymentActivity.class, started);
        // Waiting for the payment screen to finish lets callers read the store after the whole
        // payment flow has run.
        idleUntil(payment::isFinishing);
    }

    @Test
    public void theOfferedGoodsArePaidThroughThePaySheet() {
        Activity room = annInARoom(screens);
        // start only asks the room to start the dialog, so the test opens the recorded Intent
        // itself.
        FirstChargeDialog.start(room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        FirstChargeDialog page = screens.open(FirstChargeDialog.class, intent);
        TextView title = page.findViewById(R.id.title_text);
        // The goods load asynchronously, and a non-empty title marks their arrival.
        idleUntil(() -> title.length() > 0);
        assertEquals("充6元送60钻石", title.getText().toString());
        assertEquals("6元", ((TextView) page.findViewById(R.id.first_goods_option)).getText().toString());

        page.findViewById(R.id.pay_button).performClick();
        payOnTheSheet(screens, page);

        List<JsonObject> orders = ApiStandIn.current().store().all("orders");
        assertEquals(1, orders.size());
        // Product "1" is the first goods offered, and "wx" is the channel the checked WeChat
        // button selects.
        assertEquals("1", orders.get(0).get("chargeProdId").getAsString());
        assertEquals("wx", orders.get(0).get("payChannel").getAsString());
    }

    @Test
    public void helpDescribesTheGoodsChosenLast() {
        // A second goods entry with its own description is stored before the dialog loads, so
        // there is a second option to switch to.
        JsonObject more = new JsonObject();
        more.addProperty("chargeProdId", "2");
        more.addProperty("chargeMoney", "30");
        more.addProperty("chargeProdTitle", "充30元送300钻石");
        more.addProperty("giveMoney", "300");
        more.addProperty("chargeProdDesc", "加赠座驾");
        ApiStandIn.current().store().insert("firstChargeGoods", more);
        Activity room = annInARoom(screens);
        FirstChargeDialog.start(room);
        FirstChargeDialog page = screens.open(FirstChargeDialog.class, shadowOf(room).getNextStartedActivity());
        idleUntil(() -> ((TextView) page.findViewById(R.id.title_text)).length() > 0);

        page.findViewById(R.id.help_button).performClick();
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Before any option is chosen, help shows the generic text asserted here, not the
        // description of the added goods.
        assertEquals("首充专享", ((TextView) help.getContentView().findViewById(R.id.tv_content)).getText().toString());
        help.dismiss();
        // The test reads the same PopupWindow object again after the choice, so this passes only
        // while the dialog reuses a single popup for help.
        page.findViewById(R.id.second_goods_option).performClick();
        page.findViewById(R.id.help_button).performClick();
        assertEquals("加赠座驾", ((TextView) help.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void moreBringsBackTheHiddenChannelAndItsOrderEndsUnpaid() {
        Activity room = annInARoom(screens);
        FirstChargeDialog.start(room);
        FirstChargeDialog page = screens.open(FirstChargeDialog.class, shadowOf(room).getNextStartedActivity());
        idleUntil(() -> ((TextView) page.findViewById(R.id.title_text)).length() > 0);
        page.findViewById(R.id.pay_button).performClick();
        View[] sheet = new View[1];
        idleUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Here the sheet counts as ready once its "more" link is shown, whatever channel
                // is checked.
                if (f instanceof SelectPayTypeDialog && f.getView() != null && f.getView().findViewById(R.id.tv_more).isShown()) {
                    sheet[0] = f.getView();
                }
            }
            return sheet[0] != null;
        });
        // Until "more" is tapped, no Alipay button exists in the view tree at all.
        assertNull("Alipay waits behind 更多", sheet[0].findViewById(R.id.rb_alipay));

        sheet[0].findViewById(R.id.tv_more).performClick();
        RadioButton alipay = sheet[0].findViewById(R.id.rb_alipay);
        // Tapping "more" inserts the Alipay button into the same RadioGroup, so checking it
        // unchecks WeChat.
        assertSame(sheet[0].findViewById(R.id.rg), alipay.getParent());
        alipay.performClick();
        sheet[0].findViewById(R.id.tv_confirm).performClick();
        // payOnTheSheet is not used here because it waits for WeChat to be checked.
        PaymentActivity payment = screens.open(PaymentActivity.class, shadowOf(page).getNextStartedActivity());
        idleUntil(payment::isFinishing);

        JsonObject order = ApiStandIn.current().store().all("orders").get(0);
        assertEquals("alipay_v2", order.get("payChannel").getAsString());
        // The order keeps the alipay_v2 channel, and its status is still unpaid after the payment
        // screen finishes.
        assertEquals("unpaid", order.get("status").getAsString());
    }
}
