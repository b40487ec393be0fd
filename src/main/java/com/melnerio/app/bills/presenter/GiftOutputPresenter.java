/*
 * Loads one page of gift expense bills for a user and passes either the list or an error message
 * to the ExpendView. loadGiftExpend subscribes, and handleExpendResult picks the branch.
 */
package com.melnerio.app.bills.presenter;

import android.annotation.SuppressLint;

import bills.ExpendView;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bills.BillModel;
import com.melnerio.core.bills.result.ExpendResult;

//礼物支出
public class GiftOutputPresenter extends BaseMvpPresenter<ExpendView> {
    /**
     * Checks the Throwable first, then a successful result, then a failed one whose error text is
     * shown. mMvpView must be attached when the result arrives, because it is called without a
     * null check.
     */
    private void handleExpendResult(ExpendResult result , Throwable e) throws Exception {
        if( e != null ){
            mMvpView.showError( e.getMessage() );
        } else if (result != null && result.isSuccess()) {
            mMvpView.showExpendList( result.getData());
        }else if( result != null ){
            mMvpView.showError( result.getError());
        }
    };

    /**
     * bindToLifecycle links the subscription to the presenter lifecycle, so the Disposable from
     * subscribe is left unused.
     */
    @SuppressLint("CheckResult")
    public void loadGiftExpend(int page, int pageSize, long userId) {
        BillModel.get()
                .getGiftExpendBills(page, pageSize, userId)
                .compose(bindToLifecycle())
                .subscribe((ExpendResult result , Throwable e)->{
                    handleExpendResult(result, e);
                });
    }
}
