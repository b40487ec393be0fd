/*
 * App-wide MVP presenter base. Both lifecycle overrides only pass through to MvpPresenter, which
 * leaves a place for subclasses to hook creation and destruction.
 */
package com.melnerio.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnerio.library.base.factory.MvpPresenter;

import mvp.BaseView;

/**
 * app描述: 适用于app的mvp基类
 *
 */
public class BaseMvpPresenter<V extends BaseView> extends MvpPresenter<V>{
    @Override
    public void onCreatePresenter(@Nullable Bundle saveInstanceState) {
        super.onCreatePresenter(saveInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

}
