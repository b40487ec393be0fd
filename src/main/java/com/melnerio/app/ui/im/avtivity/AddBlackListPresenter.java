/*
 * Forwards add and remove requests from AddBlackListActivity to the shared BlackListManager. Each
 * outcome goes back to the view as a boolean that is true only when the request ended without an
 * error.
 */
package com.melnerio.app.ui.im.avtivity;

import com.melnerio.app.base.BaseMvpPresenter;

import app.im.view.UserSettingView;

public class AddBlackListPresenter extends BaseMvpPresenter<UserSettingView> {
    private BlackListManager blackListManager = BlackListManager.getInstance();
    void   addToBlackList(String account) {
        blackListManager.addBlackList(account).subscribe((success, error) -> onAddBlackListDone(success, error));
    }
    private   void onAddBlackListDone(Boolean success, Throwable error) throws Exception {
        // Only error == null is tested, so a completed request whose success value is false still
        // counts as done.
        getMvpView().showNotifySwitch(error == null);
    }

    void removeFromBlackList(String account){
        blackListManager.removeBlackList(account).subscribe((success, error) -> onRemoveBlackListDone(success, error));
    }

    private void onRemoveBlackListDone(Boolean success, Throwable error) throws Exception {
        getMvpView().showBlackSwitch(error == null);
    }
}
