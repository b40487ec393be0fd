/*
 * Robolectric tests of the new user's limited charge offer. Before the dialog loads, each test
 * writes the store's "newUserCharge" setting, choosing its end time and its goods list. Login and
 * payment reuse annInARoom and payOnTheSheet from FirstChargeDialogTest, and the order is then
 * read from the store.
 */
package com.melnerio.app.avroom.newuserchargegift;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiStandIn;

import static com.melnerio.app.avroom.firstcharge.FirstChargeDialogTest.annInARoom;
import static com.melnerio.app.avroom.firstcharge.FirstChargeDialogTest.payOnTheSheet;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new user's limited charge gift: the first goods not yet charged are offered, and ordered through the pay sheet. */
@RunWith(RobolectricTestRunner.class)
public class NewUserChargeGiftDialogTest {
    @Rule
    public final Screens screens = new Screens();


    @After
    public void tearDown() {
        // The logout is awaited so the login does not carry over into the next test.
        await(AuthModel.get().logout());
    }

    /**
     * Builds one goods entry, whose title is derived from money: "30" gives the title the first
     * test waits for. charged sets finishCharge, and the reward list is left empty.
     */
    private static JsonObject goods(String prodId, String money, boolean charged) {
        JsonObject goods = new JsonObject();
        goods.addProperty("chargeProdId", prodId);
        goods.addProperty("chargeMoney", money);
        goods.addProperty("chargeProdTitle", "充" + money + "元得礼物");
        goods.addProperty("finishCharge", charged);
        goods.add("firstChargeRewardList", new JsonArray());
        return goods;
    }

    @Test
    public void theFirstGoodsNotYetChargedAreOfferedAndOrdered() {
        // setting hands back the stored object, and properties are added to it in place, without
        // inserting it again.
        JsonObject offer = ApiStandIn.current().store().setting("newUserCharge");
        // An end time 3,600,000 ms, one hour, in the future keeps the offer open.
        offer.addProperty("limitEndTime", System.currentTimeMillis() + 3_600_000);
        JsonArray list = new JsonArray();
        // Goods "1" is marked charged, which makes goods "2" the first not yet charged.
        list.add(goods("1", "6", true));
        list.add(goods("2", "30", false));
        offer.add("limitFirstChargeTaskList", list);
        Activity room = annInARoom(screens);
        NewUserChargeGiftDialog.start(room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        NewUserChargeGiftDialog page = screens.open(NewUserChargeGiftDialog.class, intent);
        TextView title = page.findViewById(R.id.tv_prod_title);
        // The title changes to goods "2"'s title once the offer has loaded.
        idleUntil(() -> "充30元得礼物".contentEquals(title.getText()));

        assertTrue(((CompoundButton) page.findViewById(R.id.rb_second)).isChecked());
        // Goods that are already charged still supply the first option's label.
        assertEquals("6元", ((TextView) page.findViewById(R.id.rb_first)).getText().toString());
        page.findViewById(R.id.btn_charge).performClick();
        payOnTheSheet(screens, page);

        List<JsonObject> orders = ApiStandIn.current().store().all("orders");
        assertEquals(1, orders.size());
        assertEquals("2", orders.get(0).get("chargeProdId").getAsString());
    }

    @Test
    public void anOfferThatEndedAnHourAgoClosesAtOnce() {
        JsonObject offer = ApiStandIn.current().store().setting("newUserCharge");
        // An end time one hour in the past makes the dialog finish by itself, with no tap needed.
        offer.addProperty("limitEndTime", System.currentTimeMillis() - 3_600_000);
        JsonArray list = new JsonArray();
        list.add(goods("2", "30", false));
        offer.add("limitFirstChargeTaskList", list);
        Activity room = annInARoom(screens);
        NewUserChargeGiftDialog.start(room);
        NewUserChargeGiftDialog page = screens.open(NewUserChargeGiftDialog.class, shadowOf(room).getNextStartedActivity());
        idleUntil(page::isFinishing);

        assertTrue(page.isFinishing());
    }
}
