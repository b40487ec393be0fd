/*
 * Shows one list of tasks, daily (type 1) or achievement (type 2), and lets the user claim reached
 * tasks or start unfinished ones. newInstance stores the type, initiate reads it, and onFindViews
 * binds the views and wires the button handler. onResume and pull-to-refresh both call loadTasks,
 * whose callbacks replace the adapter data. A successful claim marks the task claimed in place,
 * redraws its row and passes it to the listener from setListener.
 */
package com.melnerio.app.radish.task.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.radish.task.adpter.TaskCenterAdapter;
import com.melnerio.app.radish.task.presenter.TaskCenterFrgPresenter;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.radish.task.ITaskModel;
import com.melnerio.core.radish.task.TaskModel;
import com.melnerio.core.radish.task.bean.TaskInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ToastUtils;

import decoration.SpaceItemDecoration;

import app.task2.TaskGuideDialog;

import java.util.List;

import mvp.BaseView;

import app.radish.task.TaskInfoCallback;

import com.quaratra.utils.DensityUtils;

@CreatePresenter(TaskCenterFrgPresenter.class)
public class TaskCenterFragment extends BaseMvpFragment<BaseView, TaskCenterFrgPresenter> implements BaseView {
    /**
     * Used for list loading only; each claim builds its own TaskModel.
     */
    ITaskModel taskModel = new TaskModel();

    // 1：每日任务 2：成就任务
    private int type = 1;
    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Stops the refresh spinner on both outcomes; on error the old rows stay and only the message
     * is toasted, on success the whole list is replaced.
     */
    private void onTaskListLoaded(List<TaskInfo> taskInfos, Throwable throwable) throws Exception {
        swipeRefresh.setRefreshing(false);
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            adapter.setNewData(taskInfos);
        }
    }

    /**
     * Same handling as onTaskListLoaded, reached through the type-2 request.
     */
    private void onAchievementListLoaded(List<TaskInfo> taskInfos, Throwable throwable) throws Exception {
        swipeRefresh.setRefreshing(false);
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            adapter.setNewData(taskInfos);
        }
    }

    private TaskCenterAdapter adapter;
    /**
     * May stay null; it is read only when a claim succeeds.
     */
    private TaskInfoCallback listener;

    /**
     * Only types 1 and 2 load anything, because loadTasks matches just those two values.
     */
    public static TaskCenterFragment newInstance(int type) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initiate() {
        // Missing arguments or a missing key both leave type at 1, the daily list.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", 1);
        }
    }

    @Override
    public void onFindViews() {
        // Must run before the two bound views are used; it fills rvTaskList and swipeRefresh
        // through TaskCenterFragment_ViewBinding.
        ButterKnife.bind(this, mView);
        rvTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        // 12dp spacing between items, converted to pixels for the current screen.
        rvTaskList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 12.0D), true, true));
        // 禁用item的闪烁效果
        ((SimpleItemAnimator) rvTaskList.getItemAnimator()).setSupportsChangeAnimations(false);
        this.adapter = new TaskCenterAdapter(this.mContext);
        // Set before setAdapter, because RecyclerView refuses to change stable-id mode once the
        // adapter has observers.
        this.adapter.setHasStableIds(true);
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the status button reacts; the adapter registers no other child view.
                if (view.getId() != R.id.tv_operation_status) {
                    return;
                }

                TaskInfo taskInfo = null;
                // A position past the end of the list, for example one left over after a refresh
                // shrank it, does nothing.
                if (position < TaskCenterFragment.this.adapter.getData().size()) {
                    taskInfo = TaskCenterFragment.this.adapter.getData().get(position);
                }
                if (taskInfo == null) {
                    return;
                }
                // Tasks the client cannot handle only get the outdated-version toast, whatever
                // their status.
                if (!taskInfo.isSupport()) {
                    ToastUtils.show("版本过旧，请下载最新版本哦");
                    return;
                }
                // 状态：0 未达成，1 已达成未领取，2 已领取
                final TaskInfo clickInfo = taskInfo;
                // The button is disabled until the request ends, so repeated taps cannot send
                // duplicate claims; an error turns it back on, and success rebinds the row as
                // status 2, which keeps it disabled.
                if (taskInfo.getStatus() == 1) {
                    view.setClickable(false);
                    if (TaskCenterFragment.this.type == 1) {
                        StatisticManager.Instance().onEvent("task_get_click", "每日任务领取按钮" + taskInfo.getName());
                    } else if (TaskCenterFragment.this.type == 2) {
                        StatisticManager.Instance().onEvent("cjtask_get_click", "成就任务领取按钮" + taskInfo.getName());
                    }
                    // Claims with the task's config id and prize type, with the request tied to
                    // the fragment's context through RxHelper.bindContext.
                    new TaskModel().receivePrice(taskInfo.getConfigId(), taskInfo.getPrizeType())
                            .compose(RxHelper.bindContext(TaskCenterFragment.this.mContext))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String error) {
                                    super.accept(s, error);
                                    if (error != null) {
                                        view.setClickable(true);
                                        ToastUtils.show(error);
                                    } else {
                                        // Changes the TaskInfo held in the adapter's list, so the
                                        // rebind of this row shows the claimed style without a
                                        // reload.
                                        clickInfo.setStatus(2);
                                        TaskCenterFragment.this.adapter.notifyItemChanged(position);
                                        if (TaskCenterFragment.this.listener != null) {
                                            listener.onTaskInfo(clickInfo);
                                        }
                                    }
                                }
                            });
                } else if (taskInfo.getStatus() == 0) {
                    // 1：router 2：任务引导
                    boolean needReportClick = false;
                    // Skip type 1 hands the router fields to ImActionDispatcher, and a false
                    // return counts as unsupported; type 2 shows the guide dialog with the step
                    // pictures; other values are unsupported.
                    if (taskInfo.getSkipType() == 1) {
                        if (!ImActionDispatcher.handleAction(TaskCenterFragment.this.mContext, taskInfo.getRouterType(), taskInfo.getRouterValue())) {
                            ToastUtils.show("版本过旧，请下载最新版本哦");
                        } else {
                            needReportClick = true;
                        }
                    } else if (taskInfo.getSkipType() == 2) {
                        new TaskGuideDialog(TaskCenterFragment.this.mContext).showTaskGuide(taskInfo.getStepPic());
                        needReportClick = true;
                    } else {
                        ToastUtils.show("版本过旧，请下载最新版本哦");
                    }
                    // The click is counted only when something actually opened; status 2 rows
                    // never reach here because their button is not clickable.
                    if (needReportClick) {
                        if (TaskCenterFragment.this.type == 1) {
                            StatisticManager.Instance().onEvent("task_toFinsh_click", "去完成按钮" + taskInfo.getName());
                        } else if (TaskCenterFragment.this.type == 2) {
                            StatisticManager.Instance().onEvent("cjtask_toFinsh_click", "去完成按钮" + taskInfo.getName());
                        }
                    }
                }
            }
        });
        this.rvTaskList.setAdapter(this.adapter);
        // The spinner is stopped by the load callbacks, not here.
        swipeRefresh.setOnRefreshListener(() -> this.loadTasks());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes status changes made elsewhere show up when the user
        // returns.
        loadTasks();
    }

    @SuppressLint("CheckResult")
    private void loadTasks() {
        // A type other than 1 or 2 sends no request, so a pull-to-refresh spinner would keep
        // running.
        if (type == 1) {
            taskModel.getTaskList()
                    .compose(this.bindToLifecycle()).subscribe(this::onTaskListLoaded);
        } else if (type == 2) {
            taskModel.getAchievementTaskList().compose(this.bindToLifecycle()).subscribe(this::onAchievementListLoaded);
        }
    }

    /**
     * Can be set at any time; the latest value is used on each successful claim.
     */
    public void setListener(TaskInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSetListener() {

    }
}
