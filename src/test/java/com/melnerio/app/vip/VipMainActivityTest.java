package com.melnerio.app.vip;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.avroom.firstcharge.SelectPayTypeDialog;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.RouterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/**
 * The VIP centre screen: a user without VIP opens it with diamonds from the pay sheet, and the
 * screen then shows them as a first-level VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class VipMainActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void openingVipWithDiamondsShowsTheUserAsAFirstLevelVip() {
        login("13800000001", "abc123456");
        JsonObject wallet = ApiStandIn.current().store().find("wallets", "uid", 100001);
        // The same wallet object is read again at the end, which relies on find returning the
        // stored object rather than a copy.
        double diamonds = wallet.get("diamondNum").getAsDouble();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImActionDispatcher.handleAction(host, RouterType.VIP_MAIN, "");
        VipMainActivity page = Robolectric.buildActivity(VipMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View open = page.findViewById(R.id.fl_open_vip);
        // Waits until the open button is visible before clicking it.
        idleUntil(() -> open.getVisibility() == View.VISIBLE);

        open.performClick();
        // Waits for the sheet's view to exist and its diamond option to be checked, so confirm
        // pays with diamonds.
        idleUntil(() -> paySheet(page) != null && ((RadioButton) paySheet(page).requireView().findViewById(R.id.rb_diamond)).isChecked());
        paySheet(page).requireView().findViewById(R.id.tv_confirm).performClick();

        View mine = page.findViewById(R.id.ll_my_vip_info);
        idleUntil(() -> mine.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("骑士", ((TextView) page.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals(View.GONE, open.getVisibility());
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        assertEquals(1, user.getAsJsonObject("vip").get("level").getAsInt());
        assertTrue(wallet.get("diamondNum").getAsDouble() < diamonds);
    }

    /**
     * Only a sheet with a created view counts, because requireView throws on a fragment without
     * one.
     */
    private static SelectPayTypeDialog paySheet(VipMainActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectPayTypeDialog && f.getView() != null) {
                return (SelectPayTypeDialog) f;
            }
        }
        return null;
    }
}
