/*
 * Fetches greeting messages for newcomers from NewbieRepository and shows them in the view, or
 * shows a message instead. The request is bound to the presenter's lifecycle, and each outcome
 * reaches mMvpView only while it is non-null.
 */
package com.melnerio.app.avroom.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.module.NewbieMessageView;
import com.melnerio.app.module.NewbieRepository;
import com.melnerio.core.bean.RoomNewbieMessageInfo;

import io.reactivex.disposables.Disposable;

public class RoomNewbieHellowWordPresenter extends BaseMvpPresenter<NewbieMessageView> {
    /**
     * page is assigned only here, so getPage returns 0.
     */
    private int page = 0;
    private int pageSize = 5;

    public int getPage() {
        return page;
    }
    public void loadHelloWord(int pageSize){
        // The parameter shadows the field, so the call passes the caller's value first and the
        // field's value 5 second; this.pageSize is what reaches the field.
        NewbieRepository.getInstance().getMessageList(pageSize, this.pageSize)
                .compose(this.<RoomNewbieMessageInfo>bindToLifecycle())
                .subscribe(new SingleObserver<RoomNewbieMessageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onSuccess(RoomNewbieMessageInfo roomNewbieMessageInfo) {
                        // A null result is shown as the no-data text rather than as an error.
                        if (roomNewbieMessageInfo != null) {
                            if (mMvpView != null) {
                                mMvpView.showMessageInfo(roomNewbieMessageInfo);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.showError("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showError(e.getMessage());
                        }
                    }
                });
    }

}
