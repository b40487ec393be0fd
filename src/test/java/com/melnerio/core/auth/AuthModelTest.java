/*
 * Holds the waiting helpers shared by the other tests, plus the login tests themselves. await
 * subscribes a TestObserver and runs the main looper until the Single emits or fails; idleUntil
 * polls a condition for up to ten seconds. The tests check a password login (uid, ticket, IM
 * account and cached nick) and check that autoLogin issues a new ticket bound to the same uid.
 * They also check that a wrong password, a banned account and a cancelled account each fail with
 * their message or exception.
 */
package com.melnerio.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.melnerio.core.auth.exception.AccountCancelException;
import com.melnerio.core.auth.exception.BanAccountException;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.netease.nim.uikit.api.NimUIKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiStandIn;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/** Logging in against the API stand-in: the account, its ticket and the IM login, and refused logins. */
@RunWith(RobolectricTestRunner.class)
public class AuthModelTest {

    /** Waits for the Single, running the main looper where its answers are delivered. */
    public static <T> TestObserver<T> await(Single<T> single) {
        // test() subscribes at once; the answer may arrive on another thread or be posted to the
        // main looper.
        TestObserver<T> observer = single.test();
        // Stops on the first value or error and returns the observer without asserting, so callers
        // check the result.
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        return observer;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after ten seconds without failing; the caller's later assertion then reports
        // the timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs what is posted to the main looper, then sleeps 10 ms so work on other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted as the condition became true, or after the timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void login(String phone, String password) {
        // Fails unless login emits exactly one value with no error.
        await(AuthModel.get().login(phone, password, null, null)).assertNoErrors().assertValueCount(1);
    }

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Holds the last LoginUserInfoUpdateEvent seen; it stays null until one arrives.
     */
    private final Object[] updated = new Object[1];

    @Subscribe
    public void onUserUpdated(LoginUserInfoUpdateEvent event) {
        updated[0] = event;
    }

    @Test
    public void passwordLoginGetsTicketLogsIntoImAndLoadsTheUser() {
        UserModel.get();
        ApiStandIn.current().store().find("users", "uid", 100001).addProperty("avatar", "files/avatar.png");
        // Registered only around login and unregistered in finally, so a failing login does not
        // leave this test subscribed to the bus.
        EventBus.getDefault().register(this);
        try {
            login("13800000001", "abc123456");
            idleUntil(() -> updated[0] != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(100001, AuthModel.get().getCurrentUid());
        assertTrue(AuthModel.get().getTicket().length() > 0);
        assertEquals("100001", NimUIKit.getAccount());
        assertTrue(updated[0] != null);
        assertEquals("Ann", UserModel.get().getCacheLoginUserInfo().getNick());
    }

    @Test
    public void autoLoginTakesANewTicketForTheKeptAccount() {
        login("13800000001", "abc123456");
        String first = AuthModel.get().getTicket();
        await(AuthModel.get().autoLogin()).assertNoErrors();
        String second = AuthModel.get().getTicket();
        assertNotEquals(first, second);
        assertEquals(100001, ApiStandIn.current().sessions().uidForTicket(second));
    }

    @Test
    public void refusedLoginsSayWhy() {
        TestObserver<String> wrong = await(AuthModel.get().login("13800000001", "nope", null, null));
        wrong.assertError(e -> "账号或密码错误".equals(e.getMessage()));

        JsonObject ban = new JsonObject();
        ban.addProperty("reason", "违规");
        ban.addProperty("date", 1893456000000L);
        // Adding a ban to account 100002 in the store makes its login fail with a
        // BanAccountException that carries the stored reason as its message and the stored date.
        ApiStandIn.current().store().find("accounts", "uid", 100002).add("banned", ban);
        await(AuthModel.get().login("13800000002", "abc123456", null, null))
                .assertError(e -> e instanceof BanAccountException && ((BanAccountException) e).getDate() == 1893456000000L
                        && "违规".equals(e.getMessage()));

        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("cancelDate", 1700000000000L);
        ApiStandIn.current().store().find("accounts", "uid", 100003).add("cancelled", cancelled);
        await(AuthModel.get().login("13800000003", "abc123456", null, null))
                .assertError(e -> e instanceof AccountCancelException && ((AccountCancelException) e).getCancelDate() == 1700000000000L);
        // After three refused logins no user is current, so the uid stays 0.
        assertEquals(0, AuthModel.get().getCurrentUid());
    }
}
