/*
 * Covers managing the collected-rooms page. One collection row is seeded, the page is opened
 * through the Screens rule, and the first fragment's list is awaited until it holds that room. The
 * first toolbar action switches managing on and shows fl_operate. Checking the row's box and
 * tapping delete must empty both the adapter and the store, and a second tap on the same action
 * must hide fl_operate again.
 */
package com.melnerio.app.home.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.app.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** 我收藏的房间: Ann removes the one room she collected while managing the list, then ends managing. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRoomActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theLastCollectedRoomIsRemovedAndManagingEnds() {
        JsonObject collected = new JsonObject();
        collected.addProperty("uid", 100001);
        collected.addProperty("roomUid", 100002);
        ApiStandIn.current().store().insert("roomCollections", collected);

        CollectionRoomActivity page = screens.open(CollectionRoomActivity.class);
        // The list and the operate bar belong to the page's first fragment, so lookups go through
        // that fragment's view rather than the activity's.
        View party = page.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = party.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        idleUntil(() -> rows.getData().size() == 1);

        // Toolbar action 0 toggles managing; it is clicked here to start managing and again at the
        // end to stop.
        View manage = action(page.getWindow().getDecorView(), 0);
        manage.performClick();
        assertEquals(View.VISIBLE, party.findViewById(R.id.fl_operate).getVisibility());
        // Measuring and laying out the list at 1080 by 1920 makes it bind its rows as children, so
        // getChildAt(0) returns the row holding the checkbox.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_collect)).setChecked(true);
        party.findViewById(R.id.stv_delete).performClick();
        idleUntil(() -> rows.getData().isEmpty());
        assertEquals(0, ApiStandIn.current().store().where("roomCollections", c -> true).size());

        manage.performClick();
        assertEquals(View.GONE, party.findViewById(R.id.fl_operate).getVisibility());
    }
}
