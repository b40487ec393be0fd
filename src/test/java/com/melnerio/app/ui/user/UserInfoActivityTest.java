/*
 * Logs in, opens UserInfoActivity for another user's id, and checks two things: the dynamics tab's
 * list and the follow relation kept in the store's fans table. open sets the profile controller,
 * which tearDown then pauses, stops and destroys before logging out. Every test here calls open,
 * so tearDown always has a controller.
 */
package com.melnerio.app.ui.user;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.ui.user.adapter.UserInfoDynamicAdapter;
import com.melnerio.app.ui.user.view.UserInfoDynamicFragment;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** Another user's profile: it opens and its dynamics tab lists that user's posts; following, and unfollowing once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Set by open; tearDown uses it to end the screen.
     */
    private ActivityController<UserInfoActivity> profile;

    @After
    public void tearDown() {
        profile.pause().stop().destroy();
        await(AuthModel.get().logout());
    }

    private void open(long userId) {
        // The screen reads the user to show from the userId extra, as a long.
        profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", userId)).setup();
    }

    @Test
    public void theProfileListsTheUsersDynamics() {
        login("13800000001", "abc123456");
        open(100002L);
        // The fragment's view and the list's adapter exist only after the tab is built and its
        // data arrives, so the poll waits for both.
        idleUntil(() -> dynamics() != null && dynamics().getAdapter() != null);
        UserInfoDynamicAdapter adapter = (UserInfoDynamicAdapter) dynamics().getAdapter();

        // User 100002 has exactly one dynamic in the store.
        assertEquals(1, adapter.getData().size());
        assertEquals("我家猫今天会握手了", adapter.getData().get(0).getContent());
    }

    private RecyclerView dynamics() {
        // Returns the recycler view of the first dynamics fragment whose view has been created, or
        // null before that, which the poll above relies on.
        return profile.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserInfoDynamicFragment && f.getView() != null)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recycler_view)).findFirst().orElse(null);
    }

    private static boolean annFollowsCai() {
        // True while the store holds a fans row in which uid 100001 follows likedUid 100003.
        return !ApiStandIn.current().store().where("fans",
                row -> row.get("uid").getAsLong() == 100001 && row.get("likedUid").getAsLong() == 100003).isEmpty();
    }

    @Test
    public void aFollowedUserIsUnfollowedAfterConfirming() {
        login("13800000001", "abc123456");
        open(100003L);
        // Waits until the name Cai is on screen, so the profile has loaded before the follow
        // button is clicked.
        idleUntil(() -> shows(profile.get().getWindow().getDecorView(), "Cai") != null);
        TextView attention = profile.get().findViewById(R.id.attention_layout);
        attention.performClick();
        // The first click follows, and the button text changes once the server answers.
        idleUntil(() -> "已关注".contentEquals(attention.getText()));

        attention.performClick();
        // A second click on a followed user asks for confirmation; only the dialog's OK button
        // unfollows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Unfollowing removes the fans row, which the poll waits for.
        idleUntil(() -> !annFollowsCai());
        assertFalse(annFollowsCai());
    }
}
