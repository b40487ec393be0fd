package com.melnerio.library.base.factory;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The presenter side of an MVP pair. The hosting activity or fragment attaches its view and calls
 * the lifecycle methods in step with its own lifecycle.
 */
public interface Presenter<V> {
    void onCreatePresenter(@Nullable Bundle savedState);

    void attachMvpView(V view);

    void onStartPresenter();

    void onResumePresenter();

    void onPausePresenter();

    void onStopPresenter();

    void onSaveInstanceState(Bundle outState);

    void detachMvpView();

    void onDestroyPresenter();
}
