package com.melnerio.app.pay.activity;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.initial.InitialModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;
import dialog.GiveGoldPasswordDialog;

/**
 * Giving to another user: the receiver searched for on the give screen, the amount typed and the
 * pay password entered on the pad move it from the giver's wallet to the receiver's.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveGoldToUserActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void anAmountConfirmedWithThePayPasswordReachesTheReceiver() {
        login("13800000001", "abc123456");
        // the init settings the app's start caches, which the screen reads its fee rate from
        DemoCache.saveInitInfo(await(InitialModel.get().loadInitInfo()).values().get(0));
        JsonObject mine = ApiStandIn.current().store().find("wallets", "uid", 100001);
        JsonObject theirs = ApiStandIn.current().store().find("wallets", "uid", 100002);
        double before = mine.get("chargeGoldNum").getAsDouble();
        // the receiver is found by number on the search page the give screen opens
        GiveGoldActivity give = Robolectric.buildActivity(GiveGoldActivity.class).setup().get();
        give.findViewById(R.id.llSearch).performClick();
        Intent search = shadowOf(give).getNextStartedActivity();
        GiveGoldSearchActivity searchPage = Robolectric.buildActivity(GiveGoldSearchActivity.class, search).setup().get();
        ((TextView) searchPage.findViewById(R.id.search_input)).setText("1000002");
        RecyclerView found = searchPage.findViewById(R.id.recycler_view);
        idleUntil(() -> !((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().isEmpty());
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        shadowOf(give).receiveResult(search, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());

        GiveGoldToUserActivity page = Robolectric.buildActivity(GiveGoldToUserActivity.class,
                shadowOf(give).getNextStartedActivity()).setup().get();
        ((TextView) page.findViewById(R.id.editGold)).setText("100");
        page.findViewById(R.id.tvSure).performClick();
        idleUntil(() -> passwordPad(page) != null);
        ViewGroup keyboard = passwordPad(page).getPasswordView().findViewById(R.id.view_keyboard);
        for (char digit : "123456".toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }

        idleUntil(() -> mine.get("chargeGoldNum").getAsDouble() < before);
        assertEquals(before - 100, mine.get("chargeGoldNum").getAsDouble(), 0);
        assertEquals(100, theirs.get("chargeGoldNum").getAsDouble(), 0);
    }

    private static GiveGoldPasswordDialog passwordPad(GiveGoldToUserActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GiveGoldPasswordDialog) {
                return (GiveGoldPasswordDialog) f;
            }
        }
        return null;
    }
}
