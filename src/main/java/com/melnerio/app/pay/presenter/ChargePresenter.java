/*
 * Pay presenter with an Object view type that sets payModel from PayModel.get().
 */
package com.melnerio.app.pay.presenter;

import com.melnerio.core.pay.PayModel;

public class ChargePresenter extends PayPresenter<Object> {

    public ChargePresenter() {
        payModel = PayModel.get();
    }

}
