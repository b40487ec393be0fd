/*
 * Loads pages of worlds for a selection list, 20 per page, and keeps the current page number so a
 * refresh restarts at page 1 and a load-more requests the next page. Results go to the view
 * through showTalsaLinList, while errors and a null result go through showTip.
 */
package com.melnerio.app.community.publish.presenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.community.PublishModel;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;

import java.util.List;

import app.community.publish.TalsaLinSelectView;

public class WorldChoosePresenter extends BaseMvpPresenter<TalsaLinSelectView> {

    /**
     * 0 until the first load; after that it is the last page requested, or the previous page after
     * a failed load-more.
     */
    private int pageIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void loadWorlds(boolean isRefresh, byte type) {
        // Refresh restarts at page 1. Load-more advances the page before requesting; a failed
        // load-more request moves pageIndex back.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // From page 3, a load-more requests page 4; if that fails, onError moves pageIndex
            // back to 3 so the next attempt asks for page 4 again.
            pageIndex++;
        }
        PublishModel.get().squareWorld(type, pageIndex, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<TalsaLinChooseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<TalsaLinChooseInfo> talsaLinChooseInfoList) {
                        // A null list means no data; an empty non-null list still reaches
                        // showTalsaLinList, which decides how to show it.
                        if (talsaLinChooseInfoList != null) {
                            if (mMvpView != null) {
                                mMvpView.showTalsaLinList(talsaLinChooseInfoList);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.showTip("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showTip(e.getMessage());
                        }
                        // Moved back after the view has seen the failed page, so a failed
                        // load-more does not show the empty page over the list.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                    }
                });
    }

}
