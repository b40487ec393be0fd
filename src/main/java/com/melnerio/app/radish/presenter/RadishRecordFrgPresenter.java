/*
 * Requests one page of records through RadishModel and passes the single result to the view: the
 * record list when the result reports success, otherwise the result's error text or the exception
 * message.
 */
package com.melnerio.app.radish.presenter;

import io.reactivex.SingleObserver;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.radish.RadishModel;
import com.melnerio.core.radish.RadishRecordResult;

import app.bills.view.RadishRecordView;

import io.reactivex.disposables.Disposable;

public class RadishRecordFrgPresenter extends BaseMvpPresenter<RadishRecordView> {

    public RadishRecordFrgPresenter() {}

    /**
     * 加载 账单 表单数据
     *
     * @param page 页码
     * @param pageSize 每页 条数
     * @param uid 用户ID
     * @param type 记录类型
     */
    public void loadRadishRecord(int page, int pageSize, long uid, byte type) {
        // Every callback calls mMvpView only when it is non-null, and the Disposable from
        // onSubscribe is not kept.
        RadishModel.get().getRadishRecord(page, pageSize, uid, type).subscribe(new SingleObserver<RadishRecordResult>() {

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onSuccess(RadishRecordResult result) {
                if (null != result && result.isSuccess()) {
                    if (mMvpView != null) {
                        mMvpView.showRecordList(result.getData());
                    }
                } else {
                    // A null result ends here with nothing shown: no list and no message.
                    if (null != result && mMvpView != null) {
                        mMvpView.showMessage(result.getError());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of the request chain reach the view only as the throwable's message
                // text.
                if (mMvpView != null) {
                    mMvpView.showMessage(e.getMessage());
                }
            }
        });
    }
}
