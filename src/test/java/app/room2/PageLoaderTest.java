/*
 * Checks PageLoader's paging rule with a source lambda that records each page number it is asked
 * for and answers per test. The tests drive refresh and loadMore and idle the main looper between
 * calls, so each load can deliver before the next one starts. The recorded list is the state every
 * test compares against, because it shows which pages reached the source and in what order.
 */
package app.room2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/**
 * The paging rule under the mic queue lists: pages are asked for from 1 on, one at a time, a page
 * that failed is asked for again, and a refresh starts again at page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    @Test
    public void pagesAdvanceOneByOneAndRefreshStartsAgainAtOne() {
        List<Integer> asked = new ArrayList<>();
        PageLoader<String> loader = new PageLoader<>(page -> {
            asked.add(page);
            return Single.just("page " + page);
        });

        TestObserver<String> first = loader.refresh().test();
        // Idling lets the first load deliver its result. The second test shows that a loadMore
        // meeting a load still in flight is refused.
        shadowOf(Looper.getMainLooper()).idle();
        TestObserver<String> second = loader.loadMore().test();
        shadowOf(Looper.getMainLooper()).idle();
        TestObserver<String> again = loader.refresh().test();
        shadowOf(Looper.getMainLooper()).idle();

        first.assertValue("page 1");
        second.assertValue("page 2");
        again.assertValue("page 1");
        assertEquals(List.of(1, 2, 1), asked);
    }

    @Test
    public void aLoadInFlightRefusesTheNextOneWithoutAskingTheSource() {
        List<Integer> asked = new ArrayList<>();
        PageLoader<String> loader = new PageLoader<>(page -> {
            asked.add(page);
            // Single.never() keeps the first load pending for the whole test, so isLoading stays
            // true and the next call meets a load in flight.
            return Single.never();
        });

        loader.refresh().test();
        TestObserver<String> refused = loader.loadMore().test();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.isLoading());
        // The refusal is matched by its message text, not by its type.
        refused.assertError(error -> "正在加载中...".equals(error.getMessage()));
        assertEquals(List.of(1), asked);
    }

    @Test
    public void aPageThatFailedIsAskedForAgainByTheNextLoad() {
        List<Integer> asked = new ArrayList<>();
        PageLoader<String> loader = new PageLoader<>(page -> {
            asked.add(page);
            // The source's second call fails and the others succeed. Calls 1 (page 1, ok), 2 (page
            // 2, fails) and 3 (page 2 again, ok) give the expected list 1, 2, 2.
            return asked.size() == 2 ? Single.error(new Throwable("网络错误")) : Single.just("page " + page);
        });

        loader.refresh().test();
        shadowOf(Looper.getMainLooper()).idle();
        TestObserver<String> failed = loader.loadMore().test();
        shadowOf(Looper.getMainLooper()).idle();
        TestObserver<String> retried = loader.loadMore().test();
        shadowOf(Looper.getMainLooper()).idle();

        failed.assertErrorMessage("网络错误");
        retried.assertValue("page 2");
        assertEquals(List.of(1, 2, 2), asked);
    }
}
