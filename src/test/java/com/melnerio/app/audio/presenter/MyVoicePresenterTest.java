/*
 * Checks MyVoicePresenter against a ViewCalls proxy of MyVoiceView, logged in as seeded user
 * 100002. After loadMyVoices, the test waits for onVoiceListLoaded. It then checks that loading
 * was shown and hidden, and that the list holds the one seeded voice.
 */
package com.melnerio.app.audio.presenter;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melnerio.app.ViewCalls;
import com.melnerio.core.audio.bean.UserVoiceInfo;
import com.melnerio.core.auth.AuthModel;

import java.util.List;

import audioview.MyVoiceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "My voices": the presenter shows loading, then the signed-in user's recorded voices.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVoicePresenterTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUsersVoicesAreListed() {
        login("13800000002", "abc123456");
        ViewCalls view = new ViewCalls();
        MyVoicePresenter presenter = new MyVoicePresenter();
        // The proxy records each call the presenter makes on its view, keyed by method name.
        presenter.attachMvpView(view.of(MyVoiceView.class));

        presenter.loadMyVoices();
        idleUntil(() -> view.last("onVoiceListLoaded") != null);

        assertNotNull(view.last("showLoading"));
        assertNotNull(view.last("hideStatus"));
        // Index 0 of a recorded call is the method name, so index 1 is the first argument, the
        // loaded list.
        List<UserVoiceInfo> voices = (List<UserVoiceInfo>) view.last("onVoiceListLoaded")[1];
        assertEquals(1, voices.size());
        assertEquals("https://voice.example/1.aac", voices.get(0).getVoiceUrl());
    }
}
