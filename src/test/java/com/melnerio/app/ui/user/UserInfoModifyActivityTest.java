/*
 * Logs in, opens UserInfoModifyActivity for the user's own id, taps the nickname to start
 * ModifyInfoActivity, and plays the result of that editor back into the profile page by hand, as
 * the system would on return. The test then waits until the store's user row holds the new
 * nickname and checks that the page shows it too.
 */
package com.melnerio.app.ui.user;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.ui.login.ModifyInfoActivity;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

/** Editing the profile: a nickname typed in the editor is saved for the user and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aNicknameTypedInTheEditorIsSavedAndShown() {
        login("13800000001", "abc123456");
        UserInfoModifyActivity page = Robolectric.buildActivity(UserInfoModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity.class)
                        .putExtra("userId", 100001L)).setup().get();
        TextView nick = page.findViewById(R.id.tv_nick);
        // The nickname is loaded asynchronously; the tap below needs it shown.
        idleUntil(() -> nick.getText().length() > 0);

        nick.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The editor is built from the exact intent the tap started, so it gets the extras the
        // page sent.
        ModifyInfoActivity editor = Robolectric.buildActivity(ModifyInfoActivity.class, started).setup().get();
        ((TextView) editor.findViewById(R.id.et_content_nick)).setText("新昵称");
        // The confirm button is found by its text, not by an id.
        withText(editor.getWindow().getDecorView(), editor.getString(R.string.label_modify_info_confirm)).performClick();
        // Robolectric does not return results between activities, so the editor's result code and
        // intent are handed to the page here.
        shadowOf(page).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        // The store row is the same object the server updates, so the poll sees the saved nickname
        // appear.
        idleUntil(() -> "新昵称".equals(user.get("nick").getAsString()));
        assertEquals("新昵称", user.get("nick").getAsString());
        assertEquals("新昵称", nick.getText().toString());
    }

}
