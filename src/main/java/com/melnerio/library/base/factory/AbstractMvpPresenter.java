/*
 * The host must call the lifecycle methods in the same order as its own lifecycle. Each one pushes
 * a single event into the subject, and the RxLifecycle transformers built from that subject decide
 * when a bound stream ends. The view is a plain field, so it can be null both before attach and
 * after detach.
 */
package com.melnerio.library.base.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.library.base.PresenterEvent;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.OutsideLifecycleException;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Keeps the attached view and emits a PresenterEvent at each lifecycle step, so a request can be
 * bound to end at a given event (bindUntilEvent) or at the step matching the current one
 * (bindToLifecycle).
 */
public abstract class AbstractMvpPresenter<V> implements Presenter<V>, LifecycleProvider<PresenterEvent> {
    /**
     * This maps the latest event to the event that ends a stream bound now. For example, a stream
     * bound while RESUME is latest ends at PAUSE, and one bound after START ends at STOP. A stream
     * bound after PAUSE ends at STOP, and one bound after STOP ends at DESTROY. Binding after
     * DESTROY throws.
     */
    private static final Function<PresenterEvent, PresenterEvent> CORRESPONDING_EVENTS = event -> {
        switch (event) {
            case CREATE:
                return PresenterEvent.DESTROY;
            case START:
                return PresenterEvent.STOP;
            case RESUME:
                return PresenterEvent.PAUSE;
            case PAUSE:
                return PresenterEvent.STOP;
            case STOP:
                return PresenterEvent.DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to presenter lifecycle after " + event);
        }
    };

    /**
     * It keeps the latest event, so a transformer made at any time still learns the current stage.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();
    protected V mMvpView;

    public V getMvpView() {
        return mMvpView;
    }

    @Override
    public void attachMvpView(V view) {
        mMvpView = view;
    }

    @Override
    public void detachMvpView() {
        // Only the field is cleared. Bound streams keep running until their event comes, so a
        // callback arriving after detach sees a null view.
        mMvpView = null;
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    @Override
    public void onStartPresenter() {
        lifecycleSubject.onNext(PresenterEvent.START);
    }

    @Override
    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    @Override
    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    @Override
    public void onStopPresenter() {
        lifecycleSubject.onNext(PresenterEvent.STOP);
    }

    /**
     * Saving state emits no event and stores nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    @NonNull
    @Override
    public Observable<PresenterEvent> lifecycle() {
        // hide() hands out an Observable that can't be cast back to the subject to push events.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        // The subject replays its latest event, so binding to the event that was emitted last ends
        // the stream at once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, CORRESPONDING_EVENTS);
    }
}
