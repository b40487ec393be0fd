/*
 * Loads blocked users' profiles through BlackListManager and passes the outcome to the view. If an
 * error occurred it goes to onLoadFailed; otherwise the list goes to showUserList.
 */
package com.melnerio.app.ui.im.avtivity;

import com.melnerio.app.base.BaseMvpPresenter;

import java.util.List;

import app.im.view.ImUserListView;

public class BlackListManagePresenter extends BaseMvpPresenter<ImUserListView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();

    void loadBlackList(){
        blackListManager.getBlackUserInfos()
                .subscribe((list, throwable) -> onBlackListLoaded(list, throwable));
    }

    /**
     * The raw List is passed on unchecked as the view's List of NimUserInfo.
     */
    private void onBlackListLoaded(List list, Throwable throwable) throws Exception {
        if (throwable != null){
            getMvpView().onLoadFailed(throwable);
        }else {
            getMvpView().showUserList(list);
        }
    }
}
