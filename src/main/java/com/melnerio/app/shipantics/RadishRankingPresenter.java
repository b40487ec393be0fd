/*
 * Keeps a 1-based page cursor and fetches pages of 20 rankings for a date type from the treasure
 * box model. Each result goes to the view's refresh or load-more callback, chosen by the refresh
 * flag of the call that made the request. A failed load-more moves the cursor back so the same
 * page is asked for again.
 */
package com.melnerio.app.shipantics;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;
import com.melnerio.treasure_box.model.RoomTreasureBoxModelImpl;

import io.reactivex.disposables.Disposable;

public class RadishRankingPresenter extends BaseMvpPresenter<RadishRankingView> {
    /**
     * 0 until the first load. The fragment reads it to tell first-page responses from later pages.
     */
    private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void loadRanking(boolean refresh, int dateType) {
        // 刷新时回到第一页，否则加载下一页
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        RoomTreasureBoxModelImpl
                .getInstance()
                .getRanking(dateType, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<BoxRankingInfo>() {
                    @Override
                    public void onSuccess(BoxRankingInfo result) {
                        // A null result counts as a failure with a fixed message, but unlike
                        // onError it leaves the index where it is.
                        if (result != null) {
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.loadRankingSuccess(result);
                                } else {
                                    mMvpView.loadMoreRankingSuccess(result);
                                }
                            }
                        } else {
                            if (mMvpView != null) {
                                if (refresh) {
                                    mMvpView.loadRankingFail("暂无数据");
                                } else {
                                    mMvpView.loadMoreRankingFail("已经到底啦");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            if (refresh) {
                                mMvpView.loadRankingFail(e.getMessage());
                            } else {
                                mMvpView.loadMoreRankingFail(e.getMessage());
                            }
                        }
                        // This runs after the view callback, so the view still saw the page that
                        // was tried. For example, a failed page 3 returns the index to 2, and the
                        // next load-more asks for 3 again.
                        if (!refresh) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
