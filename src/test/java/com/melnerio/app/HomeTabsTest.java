/*
 * Drives MainActivity under Robolectric, with LoggedIn signing in the seeded phone and Screens
 * closing each opened activity after the test. The first test switches to the party tab and waits
 * for PartyFragment's pager to get an adapter. It then reads the tab titles from the indicator's
 * navigator, taps the third title, and checks that home's search box starts SearchActivity. The
 * second test launches with the is_nim_push extra and checks the messages tab label. partyView and
 * partyPager look the party page up through the fragment manager on every call, so they return
 * null until the fragment has a view.
 */
package com.melnerio.app;

import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.home.fragment.PartyFragment;
import com.melnerio.app.ui.search.SearchActivity;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's home tabs: the party tab lists a hot tab and the server's room tags; home opens search; a NIM notification opens messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Every test here runs signed in as this phone's seeded user, who is logged out again after
     * the test.
     */
    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    /**
     * Each activity opened through screens is paused, stopped and destroyed after the test, last
     * first.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void thePartyTabShowsTheRoomTagsAndHomeOpensSearch() {
        MainActivity main = screens.open(MainActivity.class);
        main.findViewById(R.id.main_party_tab).performClick();
        // Both halves are needed: partyPager is null until PartyFragment has a view, and calling
        // getAdapter on a null pager would throw.
        idleUntil(() -> partyPager(main) != null && partyPager(main).getAdapter() != null);
        View party = partyView(main);
        // The tab titles are the children of the CommonNavigator's title container, one TextView
        // per tab, in pager order.
        LinearLayout titles = ((CommonNavigator) ((MagicIndicator) party.findViewById(R.id.magic_indicator)).getNavigator()).getTitleContainer();
        assertEquals(3, titles.getChildCount());
        assertEquals("热门", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("交友", ((TextView) titles.getChildAt(1)).getText().toString());
        assertEquals("唱歌", ((TextView) titles.getChildAt(2)).getText().toString());
        // Clicking a title moves the pager to that title's index, so the third title selects item
        // 2.
        titles.getChildAt(2).performClick();
        assertEquals(2, partyPager(main).getCurrentItem());

        main.findViewById(R.id.main_home_tab).performClick();
        // The home tab's search view is looked up again after the switch, since it may not be in
        // the hierarchy right after the click.
        idleUntil(() -> main.findViewById(R.id.tv_search) != null);
        main.findViewById(R.id.tv_search).performClick();
        // getNextStartedActivity takes the intent the click started without launching the
        // activity.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNimNotificationTapOpensTheMessagesTab() {
        // The flag travels in the launch intent, so setup runs onCreate through onResume with it
        // already present.
        MainActivity main = screens.open(MainActivity.class, new Intent().putExtra("is_nim_push", true));
        // Selection is read from the tab's label view inside the messages tab, not from the tab
        // container.
        assertTrue(main.findViewById(R.id.main_msg_tab).findViewById(R.id.tv_tab_name).isSelected());
    }

    private static View partyView(MainActivity main) {
        // Returns the first PartyFragment that already has a view and skips one without a view, so
        // callers never search a detached fragment.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PartyFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static ViewPager partyPager(MainActivity main) {
        View party = partyView(main);
        // Null while the party view is absent, which the first test's idleUntil condition depends
        // on.
        return party == null ? null : party.findViewById(R.id.view_pager);
    }
}
