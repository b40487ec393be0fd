/*
 * Declares callbacks for a download task's start and end, and for whether it resumes from saved
 * breakpoint info or restarts from the beginning.
 */
package download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/**
 * description: 断点下载监听
 */
public interface BreakpointListener {
  void taskStart(com.liulishuo.okdownload.DownloadTask task);

  void taskEnd(com.liulishuo.okdownload.DownloadTask task, EndCause cause, @Nullable Exception realCause);

  void downloadFromBreakpoint(@NonNull com.liulishuo.okdownload.DownloadTask task,
                              @NonNull BreakpointInfo info);

  /**
   * The cause is nullable here, unlike the matching method in DownloadListener, so implementers
   * must check it before use.
   */
  void downloadFromBeginning(@NonNull com.liulishuo.okdownload.DownloadTask task,
                             @NonNull BreakpointInfo info, @Nullable ResumeFailedCause cause);
}
