/*
 * Fetches one page of radish gift records for a user, filtered by a type byte, and delivers the
 * list or an error to the RadishGiftView. An anonymous SingleObserver consumes the request, and
 * its onSuccess and onError each check for a detached view before calling it.
 */
package com.melnerio.app.bills.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bills.RadishGiftModel;
import com.melnerio.core.bills.result.RadishGiftResult;

import bills.RadishGiftView;

import io.reactivex.disposables.Disposable;

public class RadishGiftPresenter extends BaseMvpPresenter<RadishGiftView> {

    /**
     * page, pageSize, userId and type are passed unchanged to RadishGiftModel. The outcome goes
     * only to the view and nothing is stored on the presenter.
     */
    public void loadRadishRecord(int page, int pageSize, long userId,byte type) {
        RadishGiftModel.get()
                .getRadishRecord(page, pageSize, userId,type)
                .subscribe( new SingleObserver<RadishGiftResult>(){

                    @Override
                    public void onSuccess(RadishGiftResult radishGiftResult) {
                        // A non-null but unsuccessful result shows its error text, while a null
                        // result shows nothing.
                        if (radishGiftResult != null && radishGiftResult.isSuccess()) {
                            if (mMvpView != null) {
                                mMvpView.showRadishGiftList(radishGiftResult.getData() );
                            }
                        } else if (radishGiftResult != null) {
                            if (mMvpView != null) {
                                mMvpView.showError(radishGiftResult.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showError( e.getMessage() );
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                } );
    }
}
