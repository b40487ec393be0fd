/*
 * Reaches FamilyPlazaActivity the way a user without a family does: by tapping tv_family_plaza on
 * a FamilyHomeActivity opened with no family id. From there the tests follow the full list and the
 * search. Every hop goes through next, which builds whichever activity the application last
 * started, using that same intent. Before addFamilies, the store holds the two families the
 * assertions name 星河家族 and 自由家族. Adding 3 to 7 makes 7 families, and adding 3 to 22 makes 22.
 * opened taps a row and returns the family id the home screen would receive.
 */
package com.melnerio.app.family.view.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.family.view.adapter.FamilyAdapter;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import java.time.Duration;

/** A user without a family finds one: the plaza's weekly board (more than six leads to the full list, also after a refresh) and the search, page by page. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPlazaActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /** The screen the last start opened, set up as the system would. */
    public static Activity next() {
        // Takes the most recent start off the application's queue, so each call consumes one
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Loads the class named in the intent's component and runs it through setup with that
            // same intent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The plaza, as the family home without a family opens it. */
    private static Activity plaza() {
        login("13800000002", "abc123456");
        // Built with no KEY_EXTRA_1, so the home shows its no-family view with the plaza entry.
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.tv_family_plaza) != null);
        home.findViewById(R.id.tv_family_plaza).performClick();
        return next();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_family_name)).getText().toString();
    }

    /** The family home a tap on this row opens. */
    private static String opened(RecyclerView list, int row) {
        // Advances the main looper one second before the tap, so posts delayed up to then have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the tap opened a family home.
        assertEquals(FamilyHomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("KEY_EXTRA_1");
    }

    /** Families "家族<i>" for i from first to last, with charm i, next to the two seeded ones. */
    private static void addFamilies(int first, int last) {
        // Bounds are inclusive, and the id and charm both equal i, so a higher i means more charm.
        for (int i = first; i <= last; i++) {
            JsonObject family = new JsonObject();
            family.addProperty("familyId", String.valueOf(i));
            family.addProperty("familyName", "家族" + i);
            family.addProperty("charm", i);
            ApiStandIn.current().store().insert("families", family);
        }
    }

    @Test
    public void thePlazaRanksFamiliesByCharmAndTheFullListOpensPastSix() {
        // Five families with charm 3 to 7, plus the two already stored, make 7, one more than the
        // board's 6.
        addFamilies(3, 7);
        Activity plaza = plaza();
        RecyclerView board = plaza.findViewById(R.id.rv_list);
        idleUntil(() -> board.getChildCount() > 0);
        assertEquals(6, board.getAdapter().getItemCount());
        // The two stored families lead the charm ranking, ahead of every added one.
        assertEquals("星河家族", name(board, 0));
        assertEquals("自由家族", name(board, 1));

        View more = plaza.findViewById(R.id.tv_get_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        RecyclerView list = next().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 1 of the full list opens family 2.
        assertEquals("2", opened(list, 1));
    }

    @Test
    public void aFamilyIsFoundByItsName() {
        Activity plaza = plaza();
        idleUntil(() -> ((RecyclerView) plaza.findViewById(R.id.rv_list)).getChildCount() > 0);
        // With only the two stored families, the board stays within six and the more link is gone.
        assertEquals(View.GONE, plaza.findViewById(R.id.tv_get_more).getVisibility());
        // Index 0 of the plaza's title bar actions opens the search.
        action(plaza.getWindow().getDecorView(), 0).performClick();
        Activity search = next();
        search.findViewById(R.id.tv_search).performClick();
        // An empty query gets a toast straight away, read without polling.
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("自由");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        idleUntil(() -> results.getChildCount() > 1);
        // The search shows two children, with 自由家族 at row 1.
        assertEquals(2, results.getChildCount());
        assertEquals("自由家族", name(results, 1));
        assertEquals("2", opened(results, 1));
    }

    @Test
    public void aRefreshThatFindsMoreThanSixFamiliesShowsMoreAgain() {
        Activity plaza = plaza();
        View more = plaza.findViewById(R.id.tv_get_more);
        idleUntil(() -> ((RecyclerView) plaza.findViewById(R.id.rv_list)).getChildCount() > 0);
        assertEquals(View.GONE, more.getVisibility());

        // Five families are added after the first load, then the refresh takes the total from 2 to
        // 7, past six.
        addFamilies(3, 7);
        ((FamilyPlazaActivity) plaza).onRefresh();
        idleUntil(() -> more.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void theSearchLoadsItsNextPageAtTheEndOfTheList() {
        // Twenty added plus the two stored gives 22 families whose names all contain 家族.
        addFamilies(3, 22);
        Activity plaza = plaza();
        idleUntil(() -> ((RecyclerView) plaza.findViewById(R.id.rv_list)).getChildCount() > 0);
        action(plaza.getWindow().getDecorView(), 0).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_edit)).setText("家族");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        FamilyAdapter adapter = (FamilyAdapter) results.getAdapter();
        // The first page stops at 20 of the 22 matches.
        idleUntil(() -> adapter.getData().size() == 20);

        // Scrolling to the last item loads the next page, which brings the remaining 2.
        results.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> adapter.getData().size() == 22);
        assertEquals(22, adapter.getData().size());
    }
}
