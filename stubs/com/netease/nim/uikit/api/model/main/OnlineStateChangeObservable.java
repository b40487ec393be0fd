// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the observers of online state changes.
package com.netease.nim.uikit.api.model.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new CopyOnWriteArrayList<>();

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
