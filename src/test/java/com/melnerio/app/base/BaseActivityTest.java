/*
 * Tests BaseActivity's status pages and lifecycle helpers with ListScreen. ListScreen's whole
 * content is one StatusLayout with the status_layout id, and it counts its onReloadDate calls. A
 * status page is looked up as the fragment under BaseActivity.STATUS_TAG after the main looper is
 * idled, so pending transactions have run. Connectivity is switched off and on through
 * Robolectric's ConnectivityManager shadow to check that taps reload only while online. The
 * permission test logs in and opens PublishActivity. It is the only test that sets loggedIn, so
 * tearDown logs out only after it. The notice test replaces RxJava's computation scheduler with a
 * TestScheduler so that time moves only when the test moves it.
 */
package com.melnerio.app.base;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.mentoring_relationship.event.GrabApprenticesEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.state.NetworkErrorFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import mentor.dialog.GrabApprenticesNoticeDialog;
import status.LoadingFragment;
import status.ReloadFragment;

/**
 * A screen's status pages go into its status_layout, one at a time: loading, then a network
 * error page whose tap reloads the screen, then hideStatus clears it; the network error and
 * reload pages' taps reload only while online. A screen without a
 * status_layout shows none. A screen's permission request (the post page's add-picture tile)
 * asks the user and goes on (the picker opens) once the user grants it. The top screen's
 * apprentice notice closes by itself, even once the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ListScreen extends BaseActivity {
        /**
         * Counts onReloadDate calls made by taps on status pages.
         */
        int reloads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The StatusLayout carrying the status_layout id is the container BaseActivity puts
            // status pages into.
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

    /**
     * Set only by the test that logs in, so tearDown logs out only after that test.
     */
    private boolean loggedIn;

    @After
    public void tearDown() {
        if (loggedIn) {
            await(AuthModel.get().logout());
        }
    }

    private static Fragment statusPage(BaseActivity screen) {
        // Status pages come and go through fragment transactions run on the main looper. Idling
        // first lets a page that was just shown or hidden be seen by the lookup.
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
        // A single fragment remains, so the error page replaced the loading page rather than
        // stacking on top of it.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        // Identity, not equality: the page's view must sit directly in the status_layout.
        assertTrue(page.getView().getParent() == screen.findViewById(R.id.status_layout));
        page.getView().performClick();
        assertEquals(1, screen.reloads);

        screen.hideStatus();
        assertNull(statusPage(screen));
    }

    @Test
    public void reloadPageRetriesOnlyOnline() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        screen.showReload();
        Fragment page = statusPage(screen);
        assertTrue(page instanceof ReloadFragment);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online info is kept here so it can be restored below; setting null stands for having
        // no active network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        page.getView().performClick();
        assertEquals(0, screen.reloads);
        // Offline, the tap only shows the not-capable toast and leaves reloads at 0.
        assertEquals(screen.getString(R.string.str_network_not_capable), ShadowToast.getTextOfLatestToast());
        // Back online, the same tap reloads exactly once.
        shadowOf(network).setActiveNetworkInfo(online);
        page.getView().performClick();
        assertEquals(1, screen.reloads);
    }

    @Test
    public void networkErrorPageOfflineOnlySaysSo() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        screen.showNetworkErr();
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        statusPage(screen).getView().performClick();
        assertEquals(0, screen.reloads);
        assertEquals(screen.getString(R.string.str_network_not_capable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStatusLayoutNoPage() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        ((FrameLayout) screen.findViewById(R.id.status_layout).getParent()).removeAllViews();
        // With no container, showNoData then adds no page at all.
        screen.showNoData("暂无数据");
        assertNull(statusPage(screen));
    }

    @Test
    public void addPictureAsksForStorageAndPicksOnceGranted() {
        login("13800000002", "abc123456");
        loggedIn = true;
        // The page is opened for world 1, passed as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("worldId", 1L);
        ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class, intent).setup();
        PublishActivity page = screen.get();
        RecyclerView images = page.findViewById(R.id.rv_images);
        // The first child of rv_images is the add-picture tile.
        images.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The only intent started so far has no component, and none follows it, so no picker has
        // opened before the grant.
        assertNull(shadowOf(page).getNextStartedActivityForResult().intent.getComponent());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // The grant is delivered by calling the callback directly with the request code and
        // permissions recorded above.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, an intent with a component is started: the picker opens.
        assertNotNull(shadowOf(page).getNextStartedActivityForResult().intent.getComponent());
        screen.pause().stop().destroy();
    }

    @Test
    public void theApprenticeNoticeClosesByItselfInTheBackground() {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors routed to RxJava's global handler are collected, so the final assert can show
        // that none occurred.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler gets clock, so delays on it run only when
        // clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ListScreen> screen = Robolectric.buildActivity(ListScreen.class).setup();
        // Posting GrabApprenticesEvent on RxBus makes the screen show GrabApprenticesNoticeDialog,
        // which is found by its tag.
        bus.RxBus.get().post(new GrabApprenticesEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("GrabApprenticesNoticeDi") instanceof GrabApprenticesNoticeDialog);

        // Puts the screen in the background with its state already saved. After that,
        // FragmentManager throws on a plain commit, so closing the notice here must not go through
        // one.
        screen.pause().stop().saveInstanceState(new Bundle());
        // The clock is moved 3 seconds, then the main looper is idled so that any work posted back
        // to it runs.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list shows that closing the notice raised no error into RxJava's handler.
        assertEquals(List.of(), unhandled);
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("GrabApprenticesNoticeDi"));
    }
}
