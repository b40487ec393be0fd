/*
 * Handles the result of leaving the family. On success it toasts and finishes the home activity;
 * on failure it shows the error through ToastUtils rather than the activity. Its subscription
 * joins the activity's mCompositeDisposable.
 */
package com.melnerio.app.family.view.activity;

import io.reactivex.SingleObserver;

import com.melnerio.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

class QuitFamilyCallback implements SingleObserver<String> {
    private final MoreMenuListener listener;

    QuitFamilyCallback(MoreMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String s) {
        listener.activity.toast("退出家族成功.");
        listener.activity.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        listener.activity.mCompositeDisposable.add(disposable);
    }
}
