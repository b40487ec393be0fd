/*
 * Loads one page of gift income bills for a user and passes either the list or an error message to
 * the attached IncomeView. loadGiftIncome starts the request, and every outcome goes through
 * handleIncomeResult.
 */
package com.melnerio.app.bills.presenter;

import android.annotation.SuppressLint;

import bills.IncomeView;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.result.IncomedResult;

//礼物收入
public class GiftIncomePresenter extends BaseMvpPresenter<IncomeView> {
    /**
     * Receives the result-or-error pair from the Single. A thrown error is handled first, then a
     * successful result shows its data, and otherwise the server's error text is shown. Each
     * branch skips the view when it is detached (null).
     */
    private void handleIncomeResult(IncomedResult result , Throwable e) throws Exception {
        if( e != null ){
            if (mMvpView != null) {
                mMvpView.showError( e.getMessage() );
            }
        } else if (result != null && result.isSuccess()) {
            if (mMvpView != null) {
                mMvpView.showIncomeList( result.getData() );
            }
        }else if( result != null ){
            if (mMvpView != null) {
                mMvpView.showError(result.getError());
            }
        }
    };

    /**
     * bindToLifecycle from the base class ties this request to the presenter lifecycle, so the
     * Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void loadGiftIncome(int page, int pageSize, long userId) {
        BillModel.get()
                .getGiftIncomeBills(page, pageSize, userId)
                .compose(bindToLifecycle())
                .subscribe((IncomedResult result ,Throwable e)->{
                        handleIncomeResult(result, e);
                    });
    }
}
