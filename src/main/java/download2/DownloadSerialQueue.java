/*
 * Runs queued OkDownload tasks one at a time on a worker thread. enqueue adds a task, sorts the
 * list and starts the worker when it is idle and not paused. The worker removes the head task
 * under the queue's lock and executes it with a listener bunch that reports to this queue first
 * and then to the caller's listener. taskStart and taskEnd keep currentTask in step.
 */
package download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.core.Util;

/**
 * With this class, all of the enqueued {@link com.liulishuo.okdownload.DownloadTask} tasks execute one by one
 * under serial mode.
 */
public class DownloadSerialQueue extends com.liulishuo.okdownload.core.listener.DownloadListener2 implements Runnable {

  /**
   * No idle core threads are kept, and the SynchronousQueue hands each runnable straight to a
   * thread, so startWorker always gets one; idle threads end after 30 seconds.
   */
  private static final Executor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
      30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
      Util.threadFactory("OkDownload DynamicSerial", false));

  private final ArrayList<com.liulishuo.okdownload.DownloadTask> tasks;
  volatile boolean finished = false;
  volatile boolean working = false;
  volatile boolean paused = false;
  @NonNull com.liulishuo.okdownload.core.listener.DownloadListenerBunch listener;

  /**
   * the current task which is in execute
   */
  volatile com.liulishuo.okdownload.DownloadTask currentTask;

  public DownloadSerialQueue() {
    this((DownloadListener) null);
  }

  public DownloadSerialQueue(DownloadListener listener) {
    this(listener, new ArrayList<com.liulishuo.okdownload.DownloadTask>());
  }

   DownloadSerialQueue(DownloadListener listener, ArrayList<com.liulishuo.okdownload.DownloadTask> tasks) {
    this.listener = new com.liulishuo.okdownload.core.listener.DownloadListenerBunch.Builder().append(this).append(listener).build();
    this.tasks = tasks;
  }

  /**
   * Adds the task, sorts the pending tasks and starts the worker when it is neither paused nor
   * already working.
   *
   * @param task task would to enqueue.
   */
  public synchronized void enqueue(com.liulishuo.okdownload.DownloadTask task) {
    tasks.add(task);

    // Sorting uses DownloadTask's natural order, so the worker's remove(0) takes the first task in
    // that order, not the first one enqueued.
    Collections.sort(tasks);

    // working is set under the lock before the worker starts, so a second enqueue cannot start a
    // second worker.
    if (!paused && !working) {
      working = true;
      startWorker();
    }
  }

  public int getCurrentTaskId() {
    return currentTask != null ? currentTask.getId() : 0;
  }

  public void setListener(DownloadListener listener) {
    this.listener = new com.liulishuo.okdownload.core.listener.DownloadListenerBunch.Builder().append(this).append(listener).build();
  }

  void startWorker() {
    EXECUTOR.execute(this);
  }

  @Override public void run() {
    while (!finished) {
      com.liulishuo.okdownload.DownloadTask task;
      synchronized (DownloadSerialQueue.this) {
        // Clearing working under the same lock as enqueue means a task added at this moment is
        // either taken here or starts a new worker.
        if (tasks.isEmpty() || paused) {
          currentTask = null;
          working = false;
          return;
        }

        task = tasks.remove(0);
      }

      // execute runs the download on this worker thread and returns when it ends, which keeps the
      // tasks serial.
      task.execute(listener);
    }
  }

  @Override public synchronized void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause,
      @Nullable Exception realCause) {
    if (cause != EndCause.CANCELED && task == currentTask) {
      currentTask = null;
    }
  }

  @Override public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
    currentTask = task;
  }
}
