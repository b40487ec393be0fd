package com.melnerio.app.ui.user;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.melnerio.app.LoggedIn;
import com.melnerio.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/** Following from a profile, and unfollowing once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public final LoggedIn loggedIn = new LoggedIn("13800000001");

    private static boolean annFollowsCai() {
        return !ApiStandIn.current().store().where("fans",
                row -> row.get("uid").getAsLong() == 100001 && row.get("likedUid").getAsLong() == 100003).isEmpty();
    }

    @Test
    public void aFollowedUserIsUnfollowedAfterConfirming() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userId", 100003L)).setup().get();
        TextView attention = profile.findViewById(R.id.attention_layout);
        idleUntil(() -> shows(profile.getWindow().getDecorView(), "Cai") != null);
        attention.performClick();
        idleUntil(() -> "已关注".contentEquals(attention.getText()));

        attention.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> !annFollowsCai());
        assertFalse(annFollowsCai());
    }
}
