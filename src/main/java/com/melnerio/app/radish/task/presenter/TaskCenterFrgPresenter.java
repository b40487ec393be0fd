/*
 * Presenter for TaskCenterFragment, adding nothing to BaseMvpPresenter over BaseView.
 */
package com.melnerio.app.radish.task.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

public class TaskCenterFrgPresenter extends BaseMvpPresenter<BaseView> {
}
