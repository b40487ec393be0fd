/*
 * Keeps the page counter for the ranking list and turns each model response into one view
 * callback. A refresh result replaces the list and a later page is appended. A null body reports
 * failure or end of data, and an error reports failure and undoes a load-more's page step.
 */
package com.melnerio.app.treasure_box.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.treasure_box.module.BoxRankingModel;
import com.melnerio.app.treasure_box.module.BoxRankingView;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;

import io.reactivex.disposables.Disposable;

/**
 * 宝箱排行榜
 */
public class BoxRankingPresenter extends BaseMvpPresenter<BoxRankingView> {

    /**
     * Starts at 0. A refresh sets it to 1 and each load-more adds 1 before the request. A failed
     * load-more takes that 1 back after the view is told.
     */
    private int currentPage = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A refresh resets to page 1; otherwise the next page is requested, for example page 3 after
     * pages 1 and 2 have loaded.
     */
    public void loadRankings(boolean refresh, int datetype) {
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        // Every request asks for 20 entries per page.
        BoxRankingModel.getInstance()
                .getRankings(datetype, currentPage, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<BoxRankingInfo>() {
                    @Override
                    public void onSuccess(BoxRankingInfo rankingVos) {
                        if (rankingVos != null) {
                            // When no view is attached, the result is dropped but the page counter
                            // keeps its new value.
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.showRankingList(rankingVos);
                                } else {
                                    mMvpView.appendRankingList(rankingVos);
                                }
                            }
                        } else {
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.onLoadError("暂无数据");
                                } else {
                                    mMvpView.onNoMoreData("已经到底啦");
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.onLoadError(e.getMessage());
                        }
                        // Example: after a request for page 2 fails, the counter goes back to 1,
                        // so the next load-more asks for page 2 again.
                        if (!refresh) {
                            currentPage -= 1;
                        }
                    }

                });

    }
}
