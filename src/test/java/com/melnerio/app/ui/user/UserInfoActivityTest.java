package com.melnerio.app.ui.user;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/** Another user's profile: it opens and its dynamics tab lists that user's posts. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private ActivityController<UserInfoActivity> profile;

    @After
    public void tearDown() {
        profile.pause().stop().destroy();
        await(AuthModel.get().logout());
    }

    @Test
    public void theProfileListsTheUsersDynamics() {
        login("13800000001", "abc123456");
        profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", 100002L)).setup();
        idleUntil(() -> dynamics() != null && dynamics().getAdapter() != null);
        UserInfoDynamicAdapter adapter = (UserInfoDynamicAdapter) dynamics().getAdapter();

        assertEquals(1, adapter.getData().size());
        assertEquals("我家猫今天会握手了", adapter.getData().get(0).getContent());
    }

    private RecyclerView dynamics() {
        return profile.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserInfoDynamicFragment && f.getView() != null)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recycler_view)).findFirst().orElse(null);
    }
}
