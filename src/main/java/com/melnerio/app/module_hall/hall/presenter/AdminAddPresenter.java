/*
 * Sends the grant or revoke request built by HallModel through one shared submit. submit reports
 * the server's outcome to the view if one is still attached.
 */
package com.melnerio.app.module_hall.hall.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import hall.view.HallMessageView;

import io.reactivex.Single;

/**
 * Grants or takes back a member's admin role: showSuccess when the server agreed, showWarning
 * with its reason when not.
 */
public class AdminAddPresenter extends BaseMvpPresenter<HallMessageView> {

    public void addAdmin(long uid, long hallId) {
        submit(HallModel.get().setManager(uid, hallId));
    }

    public void removeAdmin(long uid, long hallId) {
        submit(HallModel.get().removeManager(uid, hallId));
    }

    /**
     * Both actions take this route, so a change to result handling here applies to grant and
     * revoke alike. The subscription ends when the presenter is destroyed.
     */
    private void submit(Single<String> request) {
        request.compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (getMvpView() != null) {
                            getMvpView().showSuccess(msg);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showWarning(errorMsg);
                        }
                    }
                });
    }
}
