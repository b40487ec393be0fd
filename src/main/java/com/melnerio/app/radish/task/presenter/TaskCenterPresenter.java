/*
 * Presenter whose view type is TaskInfoCallback; it adds no behaviour of its own.
 */
package com.melnerio.app.radish.task.presenter;

import com.melnerio.app.base.BaseMvpPresenter;

import app.radish.task.TaskInfoCallback;

public class TaskCenterPresenter extends BaseMvpPresenter<TaskInfoCallback> {

}
