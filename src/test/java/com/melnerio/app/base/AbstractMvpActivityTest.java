/*
 * Checks AbstractMvpActivity's presenter wiring through CounterScreen, a minimal screen whose
 * @CreatePresenter names CounterPresenter. CounterPresenter holds one int, count, which it writes
 * to the saved Bundle and reads back in onCreatePresenter, so a recreate shows whether state
 * survives. The first test checks that the presenter's view is already the screen when
 * super.onCreate returns. It also checks that, on destroy, a stream composed with bindToLifecycle
 * is disposed and the view is cleared. The second test sets count, recreates the activity and
 * reads count back.
 */
package com.melnerio.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.base.factory.MvpPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import mvp.BaseView;

/**
 * A screen with @CreatePresenter gets its presenter before its own onCreate code runs, as its
 * view; work bound to the presenter's lifecycle ends and the view is detached when the screen is
 * destroyed; the presenter's saved state comes back when the screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractMvpActivityTest {

    public interface CounterView extends BaseView {
    }

    /**
     * Presenter whose only state is count, saved and restored under the key "count".
     */
    public static class CounterPresenter extends MvpPresenter<CounterView> {
        int count;

        @Override
        public void onCreatePresenter(@Nullable Bundle savedState) {
            // super keeps the base presenter's handling. The restore below runs only when a Bundle
            // came back, so a first launch leaves count at 0.
            super.onCreatePresenter(savedState);
            if (savedState != null) {
                count = savedState.getInt("count");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("count", count);
        }
    }

    @CreatePresenter(CounterPresenter.class)
    public static class CounterScreen extends AbstractMvpActivity<CounterView, CounterPresenter> implements CounterView {
        /**
         * Captured right after super.onCreate, so it records whether the view was attached by the
         * time the screen's own code runs.
         */
        CounterView viewAtCreate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            viewAtCreate = getMvpPresenter().getMvpView();
        }
    }

    @Test
    public void presenterAttachedAndEndsWithScreen() {
        ActivityController<CounterScreen> c = Robolectric.buildActivity(CounterScreen.class).setup();
        CounterScreen screen = c.get();
        CounterPresenter presenter = screen.getMvpPresenter();
        // assertSame, not assertEquals: the view must be this very screen instance.
        assertSame(screen, screen.viewAtCreate);
        // Repeated calls to getMvpPresenter must hand back the same presenter.
        assertSame(presenter, screen.getMvpPresenter());

        // A PublishSubject never completes on its own, so disposal here can only come from the
        // lifecycle binding.
        Disposable work = PublishSubject.create().compose(presenter.bindToLifecycle()).subscribe();
        c.pause().stop().destroy();
        assertTrue(work.isDisposed());
        // After destroy the presenter no longer holds the screen as its view.
        assertNull(presenter.getMvpView());
    }

    @Test
    public void presenterStateSurvivesRecreate() {
        ActivityController<CounterScreen> c = Robolectric.buildActivity(CounterScreen.class).setup();
        c.get().getMvpPresenter().count = 3;
        // recreate saves the instance state, tears the activity down and builds a new one from
        // that state.
        c.recreate();
        assertEquals(3, c.get().getMvpPresenter().count);
        c.pause().stop().destroy();
    }
}
