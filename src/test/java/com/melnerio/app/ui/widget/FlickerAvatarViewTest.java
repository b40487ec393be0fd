/*
 * Replaces RxJava's computation scheduler with a TestScheduler so the view's five-second timer can
 * be advanced by hand. Anything reaching RxJava's global error handler is collected in a list.
 * After the tick, the main looper runs the work that follows, and the list must stay empty.
 */
package com.melnerio.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The three avatars pulse in turn every five seconds while the view shows. */
@RunWith(RobolectricTestRunner.class)
public class FlickerAvatarViewTest {

    @After
    public void realClock() {
        // Passing null restores RxJava's default scheduler and error handling, so later tests get
        // real schedulers and their errors are not collected into this list.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void aPulseFiveSecondsAfterTheViewShowsLeavesNoErrorUnhandled() {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        TestScheduler clock = new TestScheduler();
        // Installed before the view is attached, so any timer it subscribes on the computation
        // scheduler uses this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FlickerAvatarView(activity, null));
        shadowOf(Looper.getMainLooper()).idle();

        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // Lets main-thread work posted after the tick, including delayed work, run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of(), unhandled);
    }
}
