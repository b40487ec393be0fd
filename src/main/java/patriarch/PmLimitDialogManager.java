package patriarch;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.CommonDialog;

/**
 * Youth-mode limit dialogs on the main screen: the limit message with one button whose callback
 * leaves the current room. A forced limit (from a push) cannot be dismissed by back or outside.
 */
public class PmLimitDialogManager {

    private final List<CommonDialog> dialogs = new ArrayList<>();

    public void showLimitDialog(Activity activity, String message, boolean force, Runnable onConfirm) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        CommonDialog dialog = new CommonDialog(activity);
        dialogs.add(dialog);
        dialog.showCommonTip(message, "我知道了", !force, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                dialogs.remove(dialog);
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }

    public void dismissAll() {
        for (CommonDialog dialog : dialogs) {
            dialog.dismissDialog();
        }
        dialogs.clear();
    }

    public void release() {
        dismissAll();
    }
}
