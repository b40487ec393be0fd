/*
 * Pages through the user's IM friends, pageSize 20 per request, giving each list to the view as
 * the first page or a further page. A loading flag refuses overlapping requests. When a later page
 * fails, pageIndex steps back by one so the next call retries that page.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.user.bean.UserInfo;

import app.userlist.view.UserListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FamilyFriendListPresenter extends BaseMvpPresenter<UserListView> {

    private int pageIndex = 1;

    private final int pageSize = 20;

    private boolean loading = false;


    private void loadPage(int page) {
        if (loading) {
            if (null == getMvpView()) {
                return;
            }
            if (pageIndex == 1) {
                getMvpView().showMessage("正在加载,请稍后...");
            } else {
                getMvpView().showErrorMessage("正在加载,请稍后...");
            }
            return;
        }
        // No earlier index is saved here; the rollback below is a plain decrement and only runs
        // for pages after the first.
        this.pageIndex = page;
        this.loading = true;
        IMFriendModel.get().getMyFriendsUserInfos(pageIndex, pageSize)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> items) {
                        loading = false;
                        if (pageIndex == 1) {
                            getMvpView().showFirstUsers(items);
                        } else {
                            getMvpView().showMoreUsers(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // A failed page 1 leaves pageIndex at 1, even after a refresh from a later
                        // page. A failed page 3 drops it to 2, so loadNextPage asks for 3 again.
                        if (pageIndex == 1) {
                            getMvpView().showMessage(e.getMessage());
                        } else {
                            getMvpView().showErrorMessage(e.getMessage());
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Asks for one past the current index, which is the last requested page rather than the last
     * loaded one.
     */
    public void loadNextPage() {
        loadPage(pageIndex + 1);
    }

    public void refresh() {
        loadPage(1);
    }
}
