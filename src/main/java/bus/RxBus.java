package bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app's in-process event bus: post hands an event to every current subscriber of its class
 * (or a superclass), on the posting thread. Subscribers pick their own scheduler and lifetime.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The events of type eventType posted from now on. */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
