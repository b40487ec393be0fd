/*
 * Checks how UserModel loads, caches and refreshes the logged-in user's info, editing user
 * 100001's server row in ApiStandIn's store before and during each test. The test subscribes
 * itself on the default EventBus to record NeedCompleteInfoEvent and CurrentUserInfoCompleteEvent
 * in arrival order. setUp obtains UserModel before registering, and tearDown unregisters and logs
 * out. Tests that need a cached profile first give the row a non-empty avatar, because an empty
 * one sends login down the completion path instead.
 */
package com.melnerio.core.user;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.CurrentUserInfoCompleteEvent;
import com.melnerio.core.user.event.NeedCompleteInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;
import crypto.PasswordCoder;

/** The logged-in user's info: loaded once complete, kept, refreshed on demand; youth mode's password. */
@RunWith(RobolectricTestRunner.class)
public class UserModelTest {
    /**
     * Events in the order they arrived; the tests read the first and the last entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onNeedComplete(NeedCompleteInfoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onCompleted(CurrentUserInfoCompleteEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Obtains the UserModel instance before any test logs in.
        UserModel.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        await(AuthModel.get().logout());
    }

    /**
     * Returns user 100001's row as the server holds it; properties added to it change what later
     * calls answer.
     */
    private static JsonObject serverUser() {
        return ApiStandIn.current().store().find("users", "uid", 100001);
    }

    @Test
    public void anIncompleteProfileIsCompletedBeforeItIsKept() {
        // An empty avatar makes the profile incomplete, so login posts NeedCompleteInfoEvent and
        // caches nothing.
        serverUser().addProperty("avatar", "");
        login("13800000001", "abc123456");
        // The event arrives after login returns, so the loop idles until the subscriber has
        // recorded one.
        idleUntil(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof NeedCompleteInfoEvent);
        assertNull(UserModel.get().getCacheLoginUserInfo());

        UserInfo profile = new UserInfo();
        profile.setUid(100001);
        profile.setNick("Annie");
        profile.setAvatar("files/annie.png");
        profile.setGender(2);
        // Only the profile is supplied; the four other arguments are null.
        await(UserModel.get().requestCompleteUserInfo(profile, null, null, null, null)).assertNoErrors();

        assertTrue(events.get(events.size() - 1) instanceof CurrentUserInfoCompleteEvent);
        assertEquals("Annie", UserModel.get().getCacheLoginUserInfo().getNick());
        // The new avatar reaches the server row as well as the cache.
        assertEquals("files/annie.png", serverUser().get("avatar").getAsString());
    }

    @Test
    public void theLoggedInUserIsAnsweredFromTheCacheUntilUpdated() {
        serverUser().addProperty("avatar", "files/ann.png");
        login("13800000001", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        // The nick changes on the server after the cache is filled. getUserInfo for the logged-in
        // uid still answers the cached nick, another uid gets that user's own info, and
        // updateCurrentUserInfo fetches the new nick and replaces the cache.
        serverUser().addProperty("nick", "Ann B");

        assertEquals("Ann", await(UserModel.get().getUserInfo(100001)).values().get(0).getNick());
        assertEquals("Ben", await(UserModel.get().getUserInfo(100002)).values().get(0).getNick());
        assertEquals("Ann B", await(UserModel.get().updateCurrentUserInfo()).values().get(0).getNick());
        assertEquals("Ann B", UserModel.get().getCacheLoginUserInfo().getNick());
    }

    @Test
    public void youthModeIsClosedOnlyWithItsPassword() {
        serverUser().addProperty("avatar", "files/ann.png");
        login("13800000001", "abc123456");
        // The password is encrypted with PasswordCoder before sending; mode 1 opens youth mode,
        // which sets parentMode on the server row.
        await(UserModel.get().openOrClosePatriarchMode(PasswordCoder.encrypt("1234"), 1)).assertNoErrors();
        assertTrue(serverUser().get("parentMode").getAsBoolean());

        // Closing with a different password fails with the wrong-password message and leaves
        // parentMode set; only the matching password clears it.
        await(UserModel.get().openOrClosePatriarchMode(PasswordCoder.encrypt("4321"), 0)).assertError(e -> "密码错误".equals(e.getMessage()));
        assertTrue(serverUser().get("parentMode").getAsBoolean());
        await(UserModel.get().openOrClosePatriarchMode(PasswordCoder.encrypt("1234"), 0)).assertNoErrors();
        assertFalse(serverUser().get("parentMode").getAsBoolean());
    }
}
