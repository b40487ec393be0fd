// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): the observers of one kind of event.
package com.netease.nimlib;

import com.netease.nimlib.sdk.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

class Observers<T> {
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Hands the event to each observer registered now, on the main thread. */
    void fire(final T event) {
        for (final Observer<T> observer : observers) {
            Answer.post(new Runnable() {
                @Override
                public void run() {
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    void clear() {
        observers.clear();
    }
}
