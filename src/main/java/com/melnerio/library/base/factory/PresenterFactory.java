/*
 * Contract for objects that build a presenter bound to view type V.
 */
package com.melnerio.library.base.factory;

import mvp.BaseView;

public interface PresenterFactory<V extends BaseView, P extends Presenter<V>> {
    P createPresenter();
}
