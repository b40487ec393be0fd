/*
 * A LinearLayout that disposes its RxJava Disposable when detached from its window, so a running
 * subscription does not outlive the view.
 */
package com.melnerio.app.avroom.widget;

import android.widget.LinearLayout;

import io.reactivex.disposables.Disposable;

public class ActivityTimerView extends LinearLayout {
    private Disposable disposable;
    private void disposeTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeTimer();
    }

    protected ActivityTimerView() {
        super(null);
    }
}
