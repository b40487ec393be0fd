/*
 * Browses the world square and searches it for a world, following each started activity by hand.
 * The test taps a category row, builds the started activity with next and waits for a world of
 * that category to show. It then opens the search screen from the square, searches for a name and
 * taps the result row, checking the intent aims at the guest page for world "2". The h1000dp
 * qualifier makes the screen 1000dp tall.
 */
package com.melnerio.app.talsalin.activity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The world square: a category lists its worlds; a search finds a world and opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TalsaLinMainActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Builds and sets up whatever activity the last click started; an unknown class name fails the
     * test with an AssertionError instead of a checked exception.
     */
    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list row that shows this text, a second after any earlier tap (a faster one is dropped). */
    private static void tapRow(Activity page, String text) {
        // The row text may arrive asynchronously, so the wait comes before the lookup.
        idleUntil(() -> shows(page.getWindow().getDecorView(), text) != null);
        View view = shows(page.getWindow().getDecorView(), text);
        // Climbs from the text view to the ancestor whose parent is the RecyclerView, i.e. the row
        // itself, which holds the click listener.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // Advancing the main looper's clock by one second puts this tap past the drop window of
        // any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs the work the click posted, so a started activity is recorded before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserBrowsesACategoryAndSearchesForAWorld() {
        login("13800000001", "abc123456");
        Activity square = Robolectric.buildActivity(TalsaLinMainActivity.class).setup().get();
        tapRow(square, "兴趣");
        Activity category = next();
        // The category row must open TalsaLinActivity exactly, not a subclass.
        assertEquals(TalsaLinActivity.class, category.getClass());
        idleUntil(() -> shows(category.getWindow().getDecorView(), "猫奴世界") != null);

        square.findViewById(R.id.fl_search).performClick();
        // Taking the next started intent consumes it, so the search screen's intent comes right
        // after the category's.
        Activity search = next();
        ((TextView) search.findViewById(R.id.search_edit)).setText("王者");
        search.findViewById(R.id.tv_search).performClick();
        tapRow(search, "王者开黑");
        Intent guestPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalsaLinGuestPageActivity.class.getName(), guestPage.getComponent().getClassName());
        // The search result carries world 2 as a string extra.
        assertEquals("2", guestPage.getStringExtra("world_id"));
    }
}
