package com.melnerio.app.decoration.view;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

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

import apiserver.ApiStandIn;

/**
 * My nameplates: a bought nameplate is listed, and tapping its button wears it.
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
        store.buyDecoration(2, 3);
        idleUntil(() -> Boolean.FALSE.equals(store.getLoadingLiveData().getValue()));

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyNamePlateFragment fragment = new MyNamePlateFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        TextView use = list.getChildAt(0).findViewById(R.id.tv_used);
        assertEquals("使用", use.getText().toString());

        use.performClick();
        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        idleUntil(() -> user.has("nameplateWord") && !user.get("nameplateWord").isJsonNull());
        assertEquals("萌新", user.get("nameplateWord").getAsString());
        idleUntil(() -> "使用中".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_used)).getText()));
        assertEquals("使用中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_used)).getText().toString());
    }
}
