/*
 * Connects an activity to a presenter built by reflection from the class's annotation.
 * getMvpPresenter builds it on first use, and onCreate attaches the activity and hands back any
 * saved presenter state. Each later lifecycle callback is forwarded to the presenter. Start and
 * resume reach the presenter after the activity's own step, while pause, stop and destroy reach it
 * before, so the presenter works inside a live activity both on the way in and on the way out.
 */
package com.melnerio.app.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melnerio.library.base.factory.MvpPresenter;
import com.melnerio.library.base.factory.PresenterFactory;
import com.melnerio.library.base.factory.ReflectPresenterFactory;

import mvp.BaseView;

/**
 * An activity driving a presenter: the presenter named by the class's @CreatePresenter is made
 * before the activity's own onCreate code runs, gets the activity as its view and follows the
 * activity's lifecycle until onDestroy detaches it.
 */
public abstract class AbstractMvpActivity<V extends BaseView, P extends MvpPresenter<V>> extends BaseActivity {

    /**
     * Key of the presenter's own bundle inside the activity's saved state.
     */
    private static final String PRESENTER_STATE = "presenter_state";

    private P mMvpPresenter;

    /**
     * The presenter of this screen; null when the class has no @CreatePresenter.
     */
    public P getMvpPresenter() {
        // When no factory is found the field stays null and every call repeats the lookup; the
        // lifecycle methods read the field directly, so they never trigger it.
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
    protected void onCreate(Bundle savedInstanceState) {
        P presenter = getMvpPresenter();
        // Attached and restored before super.onCreate, so any code run from there already finds
        // the presenter; the subclass must implement V, because the cast is unchecked.
        if (presenter != null) {
            presenter.attachMvpView((V) this);
            // The nested bundle is null on a first start, and also when no presenter state was
            // saved.
            presenter.onCreatePresenter(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMvpPresenter != null) {
            mMvpPresenter.onStartPresenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMvpPresenter != null) {
            mMvpPresenter.onResumePresenter();
        }
    }

    @Override
    protected void onPause() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onPausePresenter();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onStopPresenter();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMvpPresenter != null) {
            Bundle state = new Bundle();
            mMvpPresenter.onSaveInstanceState(state);
            outState.putBundle(PRESENTER_STATE, state);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMvpPresenter != null) {
            // The view is detached first, so the presenter's teardown runs with no view attached.
            mMvpPresenter.detachMvpView();
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
