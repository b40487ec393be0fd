/*
 * Logs in, points UserInfoUiMgr at uid 100003, and lets a fresh UserInfoViewModel load that user's
 * detail and skill cards. The view model takes its user id from the manager, as the check of
 * getUserId shows. Both loads are asynchronous, so the test polls until both LiveData values are
 * set. It then checks that the detail is Cai's and that the skill list is empty.
 */
package com.melnerio.app.ui.user.viewmodel;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserInfoUiMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Another user's profile: the view model loads the detail and skill cards of the user the
 * profile screen was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoViewModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void theViewedUsersDetailAndSkillCardsAreLoaded() {
        login("13800000001", "abc123456");
        UserInfoUiMgr.get().setUid(100003);
        UserInfoViewModel viewModel = new UserInfoViewModel();

        viewModel.loadUserDetail();
        viewModel.loadSkills(viewModel.getUserId());
        // Either value can arrive first, so the poll waits for both before any check.
        idleUntil(() -> viewModel.getUserDetail().getValue() != null && viewModel.getSkills().getValue() != null);

        assertEquals(100003, viewModel.getUserId());
        assertEquals(100003, viewModel.getUserDetail().getValue().getUid());
        assertEquals("Cai", viewModel.getUserDetail().getValue().getNick());
        // User 100003 has no skill cards in the store.
        assertTrue(viewModel.getSkills().getValue().isEmpty());
    }
}
