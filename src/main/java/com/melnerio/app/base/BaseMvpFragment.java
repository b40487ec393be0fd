/*
 * Fragment base that ties a BaseView type to its matching MvpPresenter.
 */
package com.melnerio.app.base;

import com.melnerio.library.base.factory.MvpPresenter;

import mvp.BaseView;

public abstract class BaseMvpFragment<V extends BaseView, P extends MvpPresenter<V>>
        extends AbstractMvpFragment<V, P> {

}
