/*
 * Tests the search screens for the user whose phone is given to the LoggedIn rule. The search
 * helper types a keyword, taps search and waits for the result fragments. It then collects the
 * adapters of the SearchResultFragment pages, waits until every list is non-empty or every list is
 * empty as asked, and returns copies, room tab first and user tab second. The other tests check
 * that clearing the room history and destroying the screen at once raises no unhandled Rx error,
 * and that the hall search screen adds a found user to hallMembers after the confirm dialog.
 */
package com.melnerio.app.ui.search;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;
import com.melnerio.core.room.bean.SearchRoomInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Searching from the home screen's search box: a keyword finds rooms (by title) and users (by nick), with or without a room;
 * clearing the room history and leaving at once ends that request without an unhandled error.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    @Test
    public void aKeywordFindsRoomsAndUsersAndAnUnknownOneNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // "e" matches Ben's room title and the nicks Ben and Eve.
        List<List<SearchRoomInfo>> tabs = search("e", search, true);
        assertEquals("Ben的派对", tabs.get(0).get(0).getTitle());
        // Users are found whether they have an open room (Ben) or not (Eve).
        assertEquals(List.of("Ben", "Eve"), tabs.get(1).stream().map(SearchRoomInfo::getNick).collect(Collectors.toList()));
        // The searched keyword is kept in the history list, which holds one entry after one
        // search.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_search_history)).getAdapter().getItemCount());

        // Passing false makes the helper wait until the earlier results are replaced by empty
        // lists.
        tabs = search("nobody-here", search, false);
        assertTrue(tabs.get(0).isEmpty());
        assertTrue(tabs.get(1).isEmpty());
    }

    @Test
    public void clearingTheRoomHistoryThenLeavingAtOnceLeavesNoUnhandledError() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.get().findViewById(R.id.fl_clear_room_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Tears the screen down while the clear request may still be pending; a failure after
        // destruction would land in the unhandled list.
        search.pause().stop().destroy();

        assertEquals(List.of(), unhandled);
    }

    @Test
    public void theHallSearchScreenInvitesAFoundUserOnOk() {
        SearchHallActivity search = Robolectric.buildActivity(SearchHallActivity.class,
                new Intent().putExtra("hallId", 1L)).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText("Ben");
        search.findViewById(R.id.tv_search).performClick();
        // The hall search screen's first fragment holds the result list.
        RecyclerView found = search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> found.getChildCount() > 0);
        // The row's operation button asks for confirmation in a dialog before inviting.
        found.getChildAt(0).findViewById(R.id.stv_op).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // User 100002 (Ben) becomes a hall member once the invite is filed.
        idleUntil(() -> ApiStandIn.current().store().find("hallMembers", "uid", 100002) != null);
        assertNotNull(ApiStandIn.current().store().find("hallMembers", "uid", 100002));
    }

    /** Types the keyword, taps search and returns what the room and user tabs list once they (don't) find it. */
    @SuppressWarnings("unchecked")
    private static List<List<SearchRoomInfo>> search(String keyword, SearchActivity search, boolean found) {
        ((TextView) search.findViewById(R.id.search_edit)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The result pages join the pager once the result area shows.
        idleUntil(() -> search.getSupportFragmentManager().getFragments().size() >= 2);
        List<BaseQuickAdapter<SearchRoomInfo, ?>> adapters = new ArrayList<>();
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            // Only result pages are kept, since the fragment manager can hold other fragments too;
            // the callers rely on the room page coming before the user page.
            if (fragment instanceof SearchResultFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                adapters.add((BaseQuickAdapter<SearchRoomInfo, ?>) list.getAdapter());
            }
        }
        // One page for rooms and one for users.
        assertEquals(2, adapters.size());
        // With found true this waits until both lists have data; with false it waits until both
        // are empty.
        idleUntil(() -> adapters.stream().allMatch(adapter -> adapter.getData().isEmpty() != found));
        List<List<SearchRoomInfo>> tabs = new ArrayList<>();
        for (BaseQuickAdapter<SearchRoomInfo, ?> adapter : adapters) {
            // Copied so later adapter updates don't change the lists handed back.
            tabs.add(new ArrayList<>(adapter.getData()));
        }
        return tabs;
    }
}
