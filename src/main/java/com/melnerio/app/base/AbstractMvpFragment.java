/*
 * Connects a fragment to a presenter built by reflection from the class's annotation.
 * getMvpPresenter builds it on first use, onCreate attaches the fragment and restores any saved
 * presenter state, and the later callbacks are forwarded. The presenter follows the fragment, not
 * its view: it is made in onCreate and torn down in onDestroy. It therefore stays attached while
 * the view is destroyed and rebuilt, as happens on a back stack.
 */
package com.melnerio.app.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melnerio.library.base.factory.MvpPresenter;
import com.melnerio.library.base.factory.PresenterFactory;
import com.melnerio.library.base.factory.ReflectPresenterFactory;

import mvp.BaseView;

/**
 * A fragment driving a presenter: the presenter named by the class's @CreatePresenter is made
 * before the fragment.s own onCreate code runs, gets the fragment as its view and follows the
 * fragment's lifecycle until onDestroy detaches it.
 */
public abstract class AbstractMvpFragment<V extends BaseView, P extends MvpPresenter<V>> extends BaseFragment {

    /**
     * Key under which the presenter's bundle is nested in the fragment's saved state.
     */
    private static final String PRESENTER_STATE = "presenter_state";

    private P mMvpPresenter;

    /**
     * The presenter of this screen; null when the class has no @CreatePresenter.
     */
    public P getMvpPresenter() {
        // Returns null when the annotation is absent and retries the lookup on the next call.
        if (mMvpPresenter == null) {
            PresenterFactory<V, P> factory = ReflectPresenterFactory.fromAnnotation(getClass());
            if (factory != null) {
                mMvpPresenter = factory.createPresenter();
            }
        }
        return mMvpPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        P presenter = getMvpPresenter();
        // Runs before super.onCreate, which is where BaseFragment calls onInitArguments, so the
        // presenter exists when the arguments are read; the subclass must implement V, because the
        // cast is unchecked.
        if (presenter != null) {
            presenter.attachMvpView((V) this);
            presenter.onCreatePresenter(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMvpPresenter != null) {
            // Start and resume are forwarded after the fragment's own step, while pause and stop
            // below are forwarded before it.
            mMvpPresenter.onStartPresenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMvpPresenter != null) {
            mMvpPresenter.onResumePresenter();
        }
    }

    @Override
    public void onPause() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onPausePresenter();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onStopPresenter();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMvpPresenter != null) {
            Bundle state = new Bundle();
            mMvpPresenter.onSaveInstanceState(state);
            // The presenter writes into a fresh bundle, which is nested here and handed back in
            // onCreate.
            outState.putBundle(PRESENTER_STATE, state);
        }
    }

    @Override
    public void onDestroy() {
        if (mMvpPresenter != null) {
            // Detached first, so onDestroyPresenter runs with no view attached.
            mMvpPresenter.detachMvpView();
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
