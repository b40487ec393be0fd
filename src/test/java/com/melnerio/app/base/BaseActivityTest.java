package com.melnerio.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.state.NetworkErrorFragment;
import status.LoadingFragment;

/**
 * A screen's status pages go into its status_layout, one at a time: loading, then a network
 * error page whose tap reloads the screen, then hideStatus clears it. A screen without a
 * status_layout shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ListScreen extends BaseActivity {
        int reloads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            StatusLayout status = new StatusLayout(this);
            status.setId(R.id.status_layout);
            root.addView(status);
            setContentView(root);
        }

        @Override
        public void onReloadDate() {
            reloads++;
        }
    }

    private static Fragment statusPage(BaseActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag(BaseActivity.STATUS_TAG);
    }

    @Test
    public void statusPagesReplaceEachOtherAndReload() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        screen.showLoading();
        assertTrue(statusPage(screen) instanceof LoadingFragment);

        screen.showNetworkErr();
        Fragment page = statusPage(screen);
        assertTrue(page instanceof NetworkErrorFragment);
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertTrue(page.getView().getParent() == screen.findViewById(R.id.status_layout));
        page.getView().performClick();
        assertEquals(1, screen.reloads);

        screen.hideStatus();
        assertNull(statusPage(screen));
    }

    @Test
    public void noStatusLayoutNoPage() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        ((FrameLayout) screen.findViewById(R.id.status_layout).getParent()).removeAllViews();
        screen.showNoData("暂无数据");
        assertNull(statusPage(screen));
    }
}
