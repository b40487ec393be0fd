package com.melnerio.app.other.present;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

/**
 * des: 启动页
 */
public class SplashPresenter extends BaseMvpPresenter<BaseView> {
}
