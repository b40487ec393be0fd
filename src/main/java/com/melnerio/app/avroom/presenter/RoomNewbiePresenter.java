/*
 * Loads the newcomer pool 20 entries per page, either replacing the view's list or extending it.
 * loadNewbies moves the shared page counter before each request, and getPage exposes that counter.
 * Results reach mMvpView only while it is attached and the lifecycle binding holds.
 */
package com.melnerio.app.avroom.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.module.NewbieListView;
import com.melnerio.app.module.NewbieRepository;
import com.melnerio.core.bean.RoomNewbieInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomNewbiePresenter extends BaseMvpPresenter<NewbieListView> {
    private int page = 0;

    public int getPage() {
        return page;
    }

    /**
     * refresh resets the counter to 1; otherwise the counter advances first. Example: after a
     * refresh the next two loads request pages 2 and 3. If page 3 fails, the counter goes back to
     * 2, so the next load asks for 3 again.
     */
    public void loadNewbies(final boolean refresh) {

        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        NewbieRepository.getInstance().getPoolList(page, 20)
                .compose(this.<List<RoomNewbieInfo>>bindToLifecycle())
                .subscribe(new SingleObserver<List<RoomNewbieInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<RoomNewbieInfo> roomNewbieInfos) {
                        // A null list on refresh means there is nothing to show; on a later page
                        // it is read as the end of the list. In that case the counter is not
                        // rolled back.
                        if (roomNewbieInfos != null) {
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.showNewbieList(roomNewbieInfos);
                                } else {
                                    mMvpView.appendNewbieList(roomNewbieInfos);
                                }
                            }
                        } else {
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.showFailure("暂无数据");
                                } else {
                                    mMvpView.showToast("已经到底啦");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showFailure(e.getMessage());
                        }
                        // Only a failed append is rolled back, since a refresh has already set
                        // page to 1.
                        if (!refresh) {
                            page--;
                        }
                    }
                });
    }
}
