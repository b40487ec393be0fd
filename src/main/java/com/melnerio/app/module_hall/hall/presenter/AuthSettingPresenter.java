/*
 * Runs two independent requests: loadAuthList fetches one admin's permission list for
 * showAuthList, and saveAuth sends the granted codes for that admin in a hall. Each reports
 * failure through its own view method, showError for loading and showWarning for saving. Both stop
 * when the presenter is destroyed.
 */
package com.melnerio.app.module_hall.hall.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import hall.view.HallAuthView;

import java.util.List;

/**
 * Reads and saves one admin's hall permissions; a save that succeeds reaches the view as showEmpty.
 */
public class AuthSettingPresenter extends BaseMvpPresenter<HallAuthView> {

    /**
     * Only the manager's uid is sent here; the hall id is needed just for saving.
     */
    public void loadAuthList(long managerUid) {
        HallModel.get().getHallManagerAuths(managerUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<List<AuthInfo>>() {
                    @Override
                    public void onSuccess(List<AuthInfo> authInfos) {
                        if (getMvpView() != null) {
                            // The list is passed on as received, empty or not.
                            getMvpView().showAuthList(authInfos);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showError(errorMsg);
                        }
                    }
                });
    }

    /**
     * authCodes is the comma-separated list of the codes to grant.
     */
    public void saveAuth(long managerUid, long hallId, String authCodes) {
        HallModel.get().setHallManagerAuths(managerUid, hallId, authCodes)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (getMvpView() != null) {
                            // The server's message is not shown; the view only learns that the
                            // save went through.
                            getMvpView().showEmpty();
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
