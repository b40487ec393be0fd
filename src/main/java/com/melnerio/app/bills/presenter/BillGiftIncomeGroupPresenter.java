/*
 * Presenter bound to a plain BaseView that adds nothing to BaseMvpPresenter.
 */
package com.melnerio.app.bills.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

public class BillGiftIncomeGroupPresenter extends BaseMvpPresenter<BaseView> {
}
