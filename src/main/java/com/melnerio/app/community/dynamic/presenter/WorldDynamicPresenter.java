/*
 * Presenter for the world dynamic view, adding nothing to its base presenter.
 */
package com.melnerio.app.community.dynamic.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

public class WorldDynamicPresenter extends BaseMvpPresenter<BaseView> {

}
