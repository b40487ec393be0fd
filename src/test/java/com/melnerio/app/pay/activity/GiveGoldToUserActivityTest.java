/*
 * Drives the give flow across GiveGoldActivity, GiveGoldSearchActivity and GiveGoldToUserActivity,
 * passing the search page's result back to the give screen by hand with receiveResult. The amount
 * is then confirmed and the password typed digit by digit on the GiveGoldPasswordDialog keyboard.
 * Wallet records read from ApiStandIn's store are compared before and after to check the
 * chargeGoldNum change. give() and passwordPad() serve both tests. The second test also collects
 * unhandled RxJava errors, and tearDown restores the handler before logging out.
 */
package com.melnerio.app.pay.activity;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.melnerio.core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import dialog.GiveGoldPasswordDialog;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Giving to another user: the receiver searched for on the give screen, the amount typed and the
 * pay password entered on the pad move it from the giver's wallet to the receiver's. An amount past
 * the Int range and a wrong password are told, and move nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveGoldToUserActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
        await(AuthModel.get().logout());
    }

    @Test
    public void anAmountConfirmedWithThePayPasswordReachesTheReceiver() {
        login("13800000001", "abc123456");
        // the init settings the app's start caches, which the screen reads its fee rate from
        DemoCache.saveInitInfo(await(InitialModel.get().loadInitInfo()).values().get(0));
        // Both wallet records are held as objects. The later wait polls mine directly, so the test
        // relies on the store updating these records in place.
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
        // Measuring and laying the list out makes it create child views. Without this,
        // getChildAt(0) has no row to click.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        // The result is not delivered on its own, so the search page's result code and intent are
        // handed to the give screen, which then starts GiveGoldToUserActivity.
        shadowOf(give).receiveResult(search, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());

        GiveGoldToUserActivity page = Robolectric.buildActivity(GiveGoldToUserActivity.class,
                shadowOf(give).getNextStartedActivity()).setup().get();
        give(page, "100", "123456");

        idleUntil(() -> mine.get("chargeGoldNum").getAsDouble() < before);
        // The giver's balance must fall by exactly 100 and the receiver's must read 100, with a
        // delta of 0 so no fee or rounding may differ.
        assertEquals(before - 100, mine.get("chargeGoldNum").getAsDouble(), 0);
        assertEquals(100, theirs.get("chargeGoldNum").getAsDouble(), 0);
    }

    @Test
    public void aTooLargeAmountOrAWrongPasswordIsToldAndNothingMoves() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        login("13800000001", "abc123456");
        DemoCache.saveInitInfo(await(InitialModel.get().loadInitInfo()).values().get(0));
        JsonObject mine = ApiStandIn.current().store().find("wallets", "uid", 100001);
        double before = mine.get("chargeGoldNum").getAsDouble();
        // A receiver with only a uid is passed straight to the amount screen, skipping the search.
        UserInfo receiver = new UserInfo();
        receiver.setUid(100002);
        GiveGoldToUserActivity page = Robolectric.buildActivity(GiveGoldToUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiveGoldToUserActivity.class).putExtra("user", receiver)).setup().get();

        ((TextView) page.findViewById(R.id.editGold)).setText("99999999999");
        page.findViewById(R.id.tvSure).performClick();
        assertEquals("请输入正确钻石数量", ShadowToast.getTextOfLatestToast());
        assertNull(passwordPad(page));

        // 654321 differs from 123456, the password the first test succeeds with, so the
        // wrong-password toast is expected.
        give(page, "100", "654321");
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused give must raise no unhandled RxJava error and leave the balance exactly as
        // before.
        assertEquals(List.of(), unhandled);
        assertEquals(before, mine.get("chargeGoldNum").getAsDouble(), 0);
    }

    /** Types the amount, confirms it and enters the password on the pad that opens. */
    private static void give(GiveGoldToUserActivity page, String amount, String password) {
        ((TextView) page.findViewById(R.id.editGold)).setText(amount);
        page.findViewById(R.id.tvSure).performClick();
        idleUntil(() -> passwordPad(page) != null);
        // The digit keys are searched only inside the pad's keyboard view, so a matching text
        // elsewhere on screen is not clicked.
        ViewGroup keyboard = passwordPad(page).getPasswordView().findViewById(R.id.view_keyboard);
        for (char digit : password.toCharArray()) {
            withText(keyboard, String.valueOf(digit)).performClick();
        }
    }

    private static GiveGoldPasswordDialog passwordPad(GiveGoldToUserActivity page) {
        // Returns the first GiveGoldPasswordDialog among the screen's fragments, or null when the
        // pad has not opened.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GiveGoldPasswordDialog) {
                return (GiveGoldPasswordDialog) f;
            }
        }
        return null;
    }
}
