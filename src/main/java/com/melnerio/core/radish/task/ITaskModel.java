/*
 * Reads the current user's daily task list and achievement list from the server.
 */
package com.melnerio.core.radish.task;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.radish.task.bean.TaskInfo;

import java.util.List;

/**
 * The logged-in user's daily and achievement tasks.
 */
public interface ITaskModel extends IModel {

    Single<List<TaskInfo>> getTaskList();

    /**
     * Same shape as the daily list.
     */
    Single<List<TaskInfo>> getAchievementTaskList();
}
