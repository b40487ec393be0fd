/*
 * Exercises MyNamePlateFragment as uid 100001 against ApiStandIn's store. Ownership is set up
 * either by buying through DecorationViewModel, with dress type 2 and id 3, or by inserting a
 * userDresses row directly. The fragment is then hosted in a bare AppCompatActivity, and the first
 * row's tv_used button is read and tapped. Wearing is checked in two places: the user row's
 * nameplateWord, and the label moving from 使用 to 使用中. A refusal is checked by the toast text, an
 * unchanged label and an empty list of RxJava errors.
 */
package com.melnerio.app.decoration.view;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.decoration.viewmodel.DecorationViewModel;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * My nameplates: a bought nameplate is listed, and tapping its button wears it; one that ran out
 * while listed is refused with a toast, and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNamePlateFragmentTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aBoughtNameplateIsWornFromTheList() {
        login("13800000001", "abc123456");
        DecorationViewModel store = new DecorationViewModel();
        // Dress type 2 with id 3 is the same pair the second test inserts by hand. Waiting for the
        // loading flag to turn false lets the purchase finish before the list is opened.
        store.buyDecoration(2, 3);
        idleUntil(() -> Boolean.FALSE.equals(store.getLoadingLiveData().getValue()));

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyNamePlateFragment fragment = new MyNamePlateFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Rows appear only after the list request answers, so the test polls for the first child.
        idleUntil(() -> list.getChildCount() > 0);
        TextView use = list.getChildAt(0).findViewById(R.id.tv_used);
        assertEquals("使用", use.getText().toString());

        use.performClick();
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        // The wear request answers later, so the user row is polled until nameplateWord is present
        // and not JSON null.
        idleUntil(() -> user.has("nameplateWord") && !user.get("nameplateWord").isJsonNull());
        assertEquals("萌新", user.get("nameplateWord").getAsString());
        // The label is read again from the current first row, because the row view may be rebound
        // after the change.
        idleUntil(() -> "使用中".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_used)).getText()));
        assertEquals("使用中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_used)).getText().toString());
    }

    @Test
    public void aNameplateThatRanOutWhileListedIsRefusedWithAToast() {
        // An error no subscriber handles would end the app; here it is only kept.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        JsonObject owned = new JsonObject();
        owned.addProperty("uid", 100001);
        owned.addProperty("dressType", 2);
        owned.addProperty("id", 3);
        // Expiry is a millisecond timestamp one minute ahead, so the nameplate is still valid
        // while the list loads.
        owned.addProperty("expire", System.currentTimeMillis() + 60_000);
        ApiStandIn.current().store().insert("userDresses", owned);
        login("13800000001", "abc123456");
        MyNamePlateFragment fragment = new MyNamePlateFragment();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);

        // Expiry is moved one millisecond into the past after the rows are shown, so the nameplate
        // is listed yet expired at the moment of the tap.
        owned.addProperty("expire", System.currentTimeMillis() - 1);
        list.getChildAt(0).findViewById(R.id.tv_used).performClick();
        idleUntil(() -> "未拥有该装扮或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The label stays 使用. An empty unhandled list shows that the refusal reached a subscriber
        // rather than RxJava's global handler.
        assertEquals("使用", ((TextView) list.getChildAt(0).findViewById(R.id.tv_used)).getText().toString());
        assertTrue(unhandled.isEmpty());
    }
}
