/*
 * Static helpers that send the user toward the task center. showShortageDialog shows a two-line
 * prompt with a go button through CommonDialog. showTaskShortage opens the task center directly.
 * Each entry point first checks ActivityUtil.isValidContext and returns silently when that check
 * fails.
 */
package app.dialog3;

import android.content.Context;

import com.melnerio.app.radish.task.activity.TaskCenterActivity;
import com.melnerio.core.utils.ActivityUtil;

public class TaskShortageDialogs {

    /**
     * 打开任务中心
     */
    private static void openTaskCenter(Context context) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        // The string passed here is a source label handed to the task center screen.
        TaskCenterActivity.start(context, "-萝卜不足弹窗");
    }

    /**
     * 萝卜不足弹窗
     *
     * @param context context
     */
    public static void showShortageDialog(Context context, CommonDialog dialog) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }

        // The caller may pass an existing dialog to reuse; null gets a new CommonDialog built on
        // the same context.
        if (null == dialog) {
            dialog = new CommonDialog(context);
        }
        dialog.showChoices(
                new String[]{
                        "您的萝卜不足,请前往任务中心\n",
                        "完成任务获取更多的萝卜",
                },
                "前往",
                true,
                new ContextListener(context)
        );
    }


    /**
     * 萝卜不足
     */
    public static void showTaskShortage(Context context) {
        openTaskCenter(context);
    }
}
