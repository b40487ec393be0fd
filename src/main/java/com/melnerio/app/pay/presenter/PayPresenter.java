/*
 * Generic MVP presenter base that keeps the result of PayModel.get() in a protected field for its
 * subclasses.
 */
package com.melnerio.app.pay.presenter;

import com.melnerio.core.pay.PayModel;
import com.melnerio.library.base.factory.AbstractMvpPresenter;

public class PayPresenter<T> extends AbstractMvpPresenter<T> {

    protected PayModel payModel;

    public PayPresenter() {
        payModel = PayModel.get();
    }

}
