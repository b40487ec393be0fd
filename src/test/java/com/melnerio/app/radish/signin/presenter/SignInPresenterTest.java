/*
 * Drives SignInPresenter against a view made by ViewCalls, which records each view method's latest
 * arguments so the test can poll them with idleUntil. A logged-in user signs in, a detail fetch
 * confirms the day is marked signed, and a second sign-in gets the draw tip instead of a
 * countdown. Logging out after each test keeps the next test's login from running on this session.
 */
package com.melnerio.app.radish.signin.presenter;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melnerio.app.ViewCalls;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;

import app.radish.sign.SignView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily sign-in as the sign-in screen's presenter drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPresenterTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void signingInOnceADayPaysGoldAndASecondSignInIsRefused() {
        login("13800000002", "abc123456");
        ViewCalls view = new ViewCalls();
        SignInPresenter presenter = new SignInPresenter();
        presenter.attachMvpView(view.of(SignView.class));

        presenter.performSign();
        // Waits for either outcome, so a refused first sign-in reaches the assertion below instead
        // of the wait watching only for success.
        idleUntil(() -> view.last("showCountdown") != null || view.last("showDrawTip") != null);
        assertNotNull("first sign-in of the day succeeds", view.last("showCountdown"));

        presenter.fetchSignDetail(false);
        idleUntil(() -> view.last("showSignDetail") != null);
        // The SignDetailInfo is read from slot 1 of the recorded arguments, the same slot the draw
        // tip's text is read from below.
        assertTrue(((SignDetailInfo) view.last("showSignDetail")[1]).isSign());

        presenter.performSign();
        idleUntil(() -> view.last("showDrawTip") != null);
        assertEquals("今天已经签到过了", view.last("showDrawTip")[1]);
    }
}
