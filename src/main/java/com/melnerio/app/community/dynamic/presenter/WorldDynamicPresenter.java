package com.melnerio.app.community.dynamic.presenter;

import com.melnerio.app.base.BaseMvpPresenter;

/**
 * Presenter with no behaviour of its own; everything comes from BaseMvpPresenter.
 */
public class WorldDynamicPresenter extends BaseMvpPresenter<Object> {

}
