/*
 * Two tests on hall group chats. The first drives CreateHallTeamActivity from icon to create, then
 * checks the stored group and the chat intent it starts. The second opens HallTeamMessageActivity
 * for group id 990001 and collects any RxJava errors no subscriber handled. tearDown resets the
 * RxJava error handler before logging out, so a handler set by one test does not carry into the
 * next.
 */
package com.melnerio.app.module_hall.team.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Hall group chats: the hall owner creates an internal group and its chat opens; the chat of a
 * group that is gone still opens, though its details cannot be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateHallTeamActivityTest {

    @After
    public void tearDown() {
        // Passing null restores RxJava's default handling of undeliverable errors.
        RxJavaPlugins.setErrorHandler(null);
        await(AuthModel.get().logout());
    }

    @Test
    public void theOwnerCreatesAGroupAndItsChatOpens() {
        // The user and hall model singletons are created before login. The test then waits for the
        // hall id to reach 1, so the create screen has a hall to create under.
        UserModel.get();
        HallModel.get();
        login("13800000001", "abc123456");
        idleUntil(() -> HallModel.get().getHallId() == 1);
        CreateHallTeamActivity create = Robolectric.buildActivity(CreateHallTeamActivity.class).setup().get();
        // The answer of the icon upload the photo picker starts.
        create.onUploadSuccess("files/team.png");
        ((EditText) create.findViewById(R.id.et_team_name)).setText("厅内群");
        create.findViewById(R.id.rb_private_group).performClick();
        create.findViewById(R.id.stv_create_team).performClick();
        idleUntil(create::isFinishing);

        JsonObject group = ApiStandIn.current().store().all("hallGroups").get(0);
        assertEquals("厅内群", group.get("name").getAsString());
        // The private-group radio ticked above is expected to be stored as type 2.
        assertEquals(2, group.get("type").getAsInt());
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(HallTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the stored group's tid, passed as the "account" extra.
        assertEquals(group.get("tid").getAsString(), chat.getStringExtra("account"));
    }

    @Test
    public void theChatOfAGroupThatIsGoneOpensWithoutAnUnhandledError() {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors nothing handled go into the list instead of to RxJava's default handler, so the
        // test can assert none occurred.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        login("13800000001", "abc123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HallTeamMessageActivity.start(from, "990001");
        Robolectric.buildActivity(HallTeamMessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // Waits until either an unhandled error arrives or the chat activity logs under its tag,
        // which the test takes as the fetch having been answered. The list must then be empty.
        idleUntil(() -> !unhandled.isEmpty() || !ShadowLog.getLogsForTag("HallTeamMessageActivity").isEmpty());
        assertEquals(List.of(), unhandled);
    }
}
