/*
 * Keeps the notice page number in page and asks the model for PAGE_SIZE notices of that page.
 * Results or errors reach the view only while one is attached. loadFirstPage and loadNextPage only
 * set page before the shared load, and each request ends when the presenter is destroyed.
 */
package com.melnerio.app.home.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.community.bean.CommunityNoticeInfo;
import com.melnerio.core.home.model.CommunityNoticeModel;
import com.melnerio.library.base.PresenterEvent;

import java.util.List;

import app.contract.CommunityNoticeView;

/**
 * Pages through the interaction notices (page 1 first) and clears them.
 */
public class CommunityNoticePresenter extends BaseMvpPresenter<CommunityNoticeView> {

    private static final int PAGE_SIZE = 20;

    /**
     * Counts from 1. Example: page 3 fails, page steps back to 2, and the next loadNextPage asks
     * for 3 again.
     */
    private int page = 1;

    public int getPage() {
        return page;
    }

    public void loadFirstPage(long uid) {
        page = 1;
        load(uid);
    }

    public void loadNextPage(long uid) {
        page++;
        load(uid);
    }

    /**
     * An empty page is reported as the error "无数据", which ends load-more; a failed later page is
     * asked for again on retry.
     */
    private void load(long uid) {
        CommunityNoticeModel.get().getMsg(uid, (long) page, PAGE_SIZE)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((List<CommunityNoticeInfo> notices) -> {
                    // The view may be gone by the time the answer arrives; then nothing is shown.
                    if (getMvpView() == null) return;
                    if (notices == null || notices.isEmpty()) {
                        getMvpView().showNoticeError("无数据");
                    } else {
                        getMvpView().showNotices(notices);
                    }
                }, throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().showNoticeError(throwable.getMessage());
                    }
                    // Page 1 is never stepped below 1. An empty page is not stepped back, so a
                    // later loadNextPage moves on to the following number.
                    if (page > 1) page--;
                });
    }

    public void clearNotices(long uid) {
        CommunityNoticeModel.get().delete(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(s -> {
                    if (getMvpView() != null) getMvpView().hideNoticeLoading();
                }, throwable -> {
                    if (getMvpView() != null) getMvpView().showNoticeMessage(throwable.getMessage());
                });
    }
}
