package com.melnerio.library.base.factory;

import mvp.BaseView;

/**
 * The presenter base for views that are BaseViews; BaseMvpActivity and BaseMvpFragment pair with
 * it.
 */
public class MvpPresenter<V extends BaseView> extends AbstractMvpPresenter<V> {
}
