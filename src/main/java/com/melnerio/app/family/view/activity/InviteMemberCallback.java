/*
 * Reports the outcome of a member invitation as a toast on the listener's activity, showing the
 * error message on failure. Its subscription is not added to any disposable container.
 */
package com.melnerio.app.family.view.activity;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

class InviteMemberCallback implements SingleObserver<String> {
    private final MoreMenuListener listener;

    InviteMemberCallback(MoreMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String s) {
        listener.activity.toast("邀请成功.");
    }

    @Override
    public void onError(Throwable throwable) {
        listener.activity.toast(throwable.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }
}
