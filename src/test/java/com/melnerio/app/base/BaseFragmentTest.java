/*
 * Checks BaseFragment's status pages with ListScreen, a fragment that builds its own view: a
 * FrameLayout holding one StatusLayout with the status_layout id. The fragment is added to a plain
 * FragmentActivity with commitNow, then showNoData and hideStatus are called. The page is looked
 * up by BaseFragment.STATUS_TAG in the child fragment manager after the main looper is idled.
 * ListScreen counts its initiate and onReloadData calls, so the test can see each run exactly
 * once.
 */
package com.melnerio.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.state.NoDataFragment;

/**
 * A list screen's status pages: "no data" goes into the screen's status_layout with its text,
 * a tap on it reloads the screen, and hideStatus takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class ListScreen extends BaseFragment {
        /**
         * Counts onReloadData calls made by taps on the status page.
         */
        int reloads;
        /**
         * Counts initiate calls; the add below must cause exactly one.
         */
        int initiated;

        @Override
        public int getRootLayoutId() {
            // 0 is returned because onCreateView below builds the view in code rather than from a
            // layout.
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The StatusLayout with id status_layout is where BaseFragment is expected to put
            // status pages.
            FrameLayout root = new FrameLayout(inflater.getContext());
            StatusLayout status = new StatusLayout(inflater.getContext());
            status.setId(R.id.status_layout);
            root.addView(status);
            mView = root;
            return root;
        }

        @Override
        public void initiate() {
            initiated++;
        }

        @Override
        public void onReloadData() {
            reloads++;
        }
    }

    @Test
    public void noDataPageShowsAndReloads() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListScreen screen = new ListScreen();
        // commitNow runs the add synchronously, so by the next line the fragment's view exists and
        // initiate has run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertEquals(1, screen.initiated);

        screen.showNoData("暂无房间");
        // The no-data page goes in through a child transaction run on the main looper. Idling lets
        // it finish before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getChildFragmentManager().findFragmentByTag(BaseFragment.STATUS_TAG);
        assertTrue(page instanceof NoDataFragment);
        // The text passed to showNoData must appear in no_data_text.
        assertEquals("暂无房间", ((TextView) page.getView().findViewById(R.id.no_data_text)).getText().toString());
        // Identity check: the page's view must sit in the screen's own status_layout.
        assertTrue(page.getView().getParent() == screen.getView().findViewById(R.id.status_layout));

        // A tap on the page must call onReloadData once.
        page.getView().performClick();
        assertEquals(1, screen.reloads);

        screen.hideStatus();
        // Idled again so the removal has run before the lookup expects null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getChildFragmentManager().findFragmentByTag(BaseFragment.STATUS_TAG));
    }
}
