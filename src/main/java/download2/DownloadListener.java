/*
 * Declares a listener for each stage of one download task: start, the trial connection, the
 * resume-or-restart decision, per-block connect and fetch, and the end with its cause. Every
 * callback receives the task, and the block-level ones also get a zero-based block index.
 */
package download2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/**
 * description: 下载监听
 */

public interface DownloadListener {

  void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task);

  /**
   * Keys are header field names, each mapped to the list of that field's values, as in the other
   * header maps here.
   */
  void connectTrialStart(@NonNull com.liulishuo.okdownload.DownloadTask task,
                         @NonNull Map</** field */ String, List</** value */ String>> responseHeaderFields);

  void connectTrialEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, int responseCode,
                       @NonNull Map</** field */ String, List</** value */ String>>
                           responseHeaderFields);

  /**
   * Unlike BreakpointListener, the cause is declared non-null here, so a restart always arrives
   * with a reason.
   */
  void downloadFromBeginning(@NonNull com.liulishuo.okdownload.DownloadTask task,
                             @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause);

  void downloadFromBreakpoint(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull BreakpointInfo info);

  void connectStart(@NonNull com.liulishuo.okdownload.DownloadTask task,
                    @IntRange(from = 0) int blockIndex,
                    @NonNull Map<String, List<String>> requestHeaderFields);

  void connectEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                  @IntRange(from = 0) int blockIndex,
                  int responseCode,
                  @NonNull Map<String, List<String>> responseHeaderFields);

  void fetchStart(@NonNull com.liulishuo.okdownload.DownloadTask task,
                  @IntRange(from = 0) int blockIndex,
                  @IntRange(from = 0) long contentLength);

  /**
   * Byte counts and lengths are annotated non-negative, like the block index.
   */
  void fetchProgress(@NonNull com.liulishuo.okdownload.DownloadTask task,
                     @IntRange(from = 0) int blockIndex,
                     @IntRange(from = 0) long increaseBytes);

  void fetchEnd(@NonNull com.liulishuo.okdownload.DownloadTask task,
                @IntRange(from = 0) int blockIndex,
                @IntRange(from = 0) long contentLength);

  /**
   * Only realCause is nullable; cause is always supplied to say how the task ended.
   */
  void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause);
}
