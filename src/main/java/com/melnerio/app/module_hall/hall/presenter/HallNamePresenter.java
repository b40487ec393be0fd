/*
 * Sends the new name for a hall and passes the server's outcome to an attached view.
 */
package com.melnerio.app.module_hall.hall.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.HallNameModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import hall.view.HallStatusView;

/**
 * Renames a hall.
 */
public class HallNamePresenter extends BaseMvpPresenter<HallStatusView> {

    public void updateHallName(String hallName, long hallId) {
        HallNameModel.get().updateHallName(hallName, hallId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String name) {
                        if (getMvpView() != null) {
                            // Hands on the string the server returned, which the code does not
                            // compare with the hallName sent.
                            getMvpView().showSuccess(name);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showFailure(errorMsg);
                        }
                    }
                });
    }
}
