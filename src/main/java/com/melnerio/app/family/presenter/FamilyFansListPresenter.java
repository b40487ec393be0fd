/*
 * Pages through the current uid's fans list 20 at a time via AttentionModel, passing each
 * FansListInfo to the view as the first page or a further page. The loading flag guards against
 * overlapping requests, so only one runs at once. If a request fails, pageIndex is restored to its
 * earlier value.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.AttentionModel;
import com.melnerio.core.user.bean.FansListInfo;

import app.userlist.view.FansListView;

import io.reactivex.disposables.Disposable;

public class FamilyFansListPresenter extends BaseMvpPresenter<FansListView> {

    private int pageIndex = 1;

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
        // Saved before pageIndex changes. From page 2, loadNextPage requests 3, and on error the
        // index returns to 2; a failed refresh returns to whatever page was current before.
        final int previousIndex = this.pageIndex;
        this.pageIndex = page;
        this.loading = true;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(),pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSuccess(FansListInfo items) {
                        loading = false;
                        // pageIndex already holds the requested page here, so page 1 replaces the
                        // list and any other page appends to it.
                        if (pageIndex == 1){
                            getMvpView().showFirstFans(items);
                        }else {
                            getMvpView().showMoreFans(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (pageIndex == 1){
                            getMvpView().showMessage(e.getMessage());
                        }else {
                            getMvpView().showErrorMessage(e.getMessage());
                        }
                        pageIndex = previousIndex;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    public void loadNextPage() {
        loadPage(pageIndex + 1);
    }

    public void refresh() {
        loadPage(1);
    }
}
