package com.melnerio.app.radish.task.presenter;

import com.melnerio.app.base.BaseMvpPresenter;

public class TaskCenterFrgPresenter extends BaseMvpPresenter<Object> {
}
