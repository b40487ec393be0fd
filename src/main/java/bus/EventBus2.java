package bus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Static shortcuts over RxBus: post an event, or receive one type of event on the main thread
 * until the given CompositeDisposable is cleared.
 */
public final class EventBus2 {
    private EventBus2() {
    }

    public static void post(Object event) {
        RxBus.get().post(event);
    }

    public static <T> void subscribe(Class<T> eventType, CompositeDisposable disposables, Consumer<? super T> consumer) {
        disposables.add(RxBus.get().toObservable(eventType)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace));
    }
}
