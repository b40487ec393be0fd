/*
 * Checks the two event buses. RxBus filters posts by class, so each subscriber sees only its own
 * type until its Disposable is disposed. EventBus2 ties subscriptions to a CompositeDisposable and
 * delivers through the main looper, which the test idles to flush.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {
    /**
     * The operation number only tells two posts of the same class apart.
     */
    static class TeamEvent {
        final int operation;

        TeamEvent(int operation) {
            this.operation = operation;
        }
    }

    static class FamilyEvent {
    }

    @Test
    public void eachSubscriberGetsOnlyItsEventTypeUntilDisposed() {
        List<Object> teams = new ArrayList<>();
        List<Object> strings = new ArrayList<>();
        Disposable team = RxBus.get().toObservable(TeamEvent.class).subscribe(teams::add);
        Disposable string = RxBus.get().toObservable(String.class).subscribe(strings::add);

        TeamEvent event = new TeamEvent(1);
        RxBus.get().post(event);
        RxBus.get().post("show");
        team.dispose();
        // This post comes after the team subscription is disposed, so teams must still hold only
        // the first event.
        RxBus.get().post(new TeamEvent(2));
        string.dispose();

        assertEquals(List.of(event), teams);
        assertEquals(List.of("show"), strings);
    }

    @Test
    public void eventBus2DeliversOnTheMainThreadUntilItsDisposablesAreCleared() {
        List<FamilyEvent> received = new ArrayList<>();
        CompositeDisposable disposables = new CompositeDisposable();
        EventBus2.subscribe(FamilyEvent.class, disposables, received::add);

        EventBus2.post(new FamilyEvent());
        // Delivery goes through the main looper, so the event is only received once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing disposes the subscription, so the second post must not arrive and the count
        // stays at 1.
        disposables.clear();
        EventBus2.post(new FamilyEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
    }
}
