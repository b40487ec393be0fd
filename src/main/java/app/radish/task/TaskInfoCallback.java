/*
 * View contract through which a TaskInfo object is delivered to the view.
 */
package app.radish.task;

import com.melnerio.core.radish.task.bean.TaskInfo;

import mvp.BaseView;

public interface TaskInfoCallback extends BaseView {
    void  onTaskInfo(TaskInfo task);
}
