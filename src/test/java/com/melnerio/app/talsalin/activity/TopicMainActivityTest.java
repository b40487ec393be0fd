/*
 * Checks a topic page opened with topic id "1" as a string extra. The first test checks that it
 * shows the topic's description and a seeded dynamic, and that its publish button starts
 * PublishActivity with the topic as a long extra. The second inserts an eight-line dynamic and
 * checks that its text view is capped at six lines until "全文" is tapped. The third opens the
 * delete confirmation and reloads the list under it with a newer dynamic on top. It then checks
 * that confirming removes the dynamic that was picked, not whichever one now sits in its place.
 * Each test logs in first, and the teardown logs out so the next test starts signed out.
 */
package com.melnerio.app.talsalin.activity;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.melnerio.app.R;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.event.DynamicPublishEvent;
import com.melnerio.core.user.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStandIn;

/**
 * A topic's page: its description and dynamics; its publish button publishes into the topic; a
 * dynamic longer than six lines is cut to six until "全文" expands it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMainActivityTest {

    @After
    public void tearDown() {
        // Waits for the logout to finish so that no session carries over into the next test.
        await(AuthModel.get().logout());
    }

    /**
     * Builds the page through its full create, start and resume cycle with the extras a caller
     * would pass.
     */
    private static Activity open() {
        // The topic id goes in as the string "1", while the publish test below expects it to come
        // out as the long 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class).putExtra("world_id", "1");
        return Robolectric.buildActivity(TopicMainActivity.class, intent).setup().get();
    }

    @Test
    public void theTopicPageShowsItsDynamicsAndPublishesIntoTheTopic() {
        // UserModel is fetched before the login so it exists while the login runs. The wait below
        // then holds until the model has cached the logged-in user.
        UserModel.get();
        login("13800000002", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        Activity page = open();
        View root = page.getWindow().getDecorView();
        // The wait needs both the description and the dynamic, because each can arrive from the
        // server separately.
        idleUntil(() -> shows(root, "分享猫咪日常") != null && shows(root, "我家猫今天会握手了") != null);
        assertNotNull(shows(root, "我家猫今天会握手了"));

        page.findViewById(R.id.fl_iv_publish).performClick();
        // Robolectric records the intent instead of starting the activity, so the test reads the
        // next started intent straight from the application.
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(1L, publish.getLongExtra("worldId", 0));
    }

    /**
     * A screen 1500dp tall gives the list room to lay out the long dynamic's row.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    public void aLongDynamicIsCutToSixLinesUntilExpanded() {
        // deepCopy leaves the stored dynamic 1 untouched while the copy gets a new id, time and
        // content.
        JsonObject dynamic = ApiStandIn.current().store().find("dynamics", "dynamicId", 1).deepCopy();
        dynamic.addProperty("dynamicId", 2);
        dynamic.addProperty("publishTime", 1800000000000L);
        // Eight lines is two more than the six-line cut, so the row must show "全文".
        dynamic.addProperty("content", "一\n二\n三\n四\n五\n六\n七\n八");
        ApiStandIn.current().store().insert("dynamics", dynamic);
        login("13800000002", "abc123456");
        View root = open().getWindow().getDecorView();
        idleUntil(() -> shows(root, "全文") != null);
        TextView text = (TextView) shows(root, "一\n二\n三\n四\n五\n六\n七\n八");
        // Six is the collapsed cap; the expanded state below lifts it to Integer.MAX_VALUE, which
        // leaves the text uncapped.
        assertEquals(6, text.getMaxLines());

        shows(root, "全文").performClick();
        idleUntil(() -> shows(root, "收起") != null);
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void theDynamicDeletedIsTheOneConfirmedThoughTheListReloadedMeanwhile() {
        login("13800000002", "abc123456");
        View root = open().getWindow().getDecorView();
        idleUntil(() -> shows(root, "我家猫今天会握手了") != null);
        // Climbs from the content text to the first ancestor that holds the more button, which is
        // the dynamic's row.
        View row = shows(root, "我家猫今天会握手了");
        while (row.findViewById(R.id.iv_more) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        shows(menu.getWindow().getDecorView(), "删除").performClick();
        // The confirmation counts as shown once the latest dialog is no longer the menu.
        idleUntil(() -> ShadowDialog.getLatestDialog() != menu);
        Dialog confirm = ShadowDialog.getLatestDialog();

        // A newer dynamic is published while the confirmation is up; the list reloads with it on top.
        JsonObject newer = ApiStandIn.current().store().find("dynamics", "dynamicId", 1).deepCopy();
        newer.addProperty("dynamicId", 2);
        newer.addProperty("content", "新的一条");
        ApiStandIn.current().store().insert("dynamics", newer);
        // The publish event makes the page reload, and the wait below holds until the new dynamic
        // appears.
        EventBus.getDefault().post(new DynamicPublishEvent());
        idleUntil(() -> shows(root, "新的一条") != null);

        confirm.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> shows(root, "我家猫今天会握手了") == null);
        // Dynamic 1 is gone and dynamic 2 remains, although dynamic 2 took the top position while
        // the confirmation was open.
        assertNull(ApiStandIn.current().store().find("dynamics", "dynamicId", 1));
        assertNotNull(ApiStandIn.current().store().find("dynamics", "dynamicId", 2));
        assertNotNull(shows(root, "新的一条"));
    }
}
