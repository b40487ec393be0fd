/*
 * Shows a confirmation tip for four room actions and remembers when the user opts out of it.
 * showDialog picks the message by type and wraps the caller's listener in a DialogOkCallback. Its
 * OK leads back through confirm to handleConfirm, which runs the caller's onOk and, if the
 * dialog's switch is checked, stores false under that type's preference key. shouldShowDialog
 * reads the same keys, so opting out suppresses later prompts of that type.
 */
package app.dialog.tip;

import android.content.Context;

import androidx.annotation.Nullable;

import app.dialog3.CommonDialog;

import com.melnerio.app.R;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.SharedPreferenceUtils;

// Dialog types: 1 = close gift value mode, 2 = down mic, 3 = kick down mic, 4 = change mic
public class TipDialogHelper {

    /**
     * The instance is built when the holder class is first initialised, which the JVM performs
     * once even under concurrent calls.
     */
    public static TipDialogHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final TipDialogHelper instance = new TipDialogHelper();
    }

    /**
     * The caller's onOk runs first, whether or not the switch is checked, and dialog must be
     * non-null because it is read unconditionally. For example, type 3 with the switch checked
     * stores false under the kick-down key, after which shouldShowDialog(3) returns false. Types
     * outside 1–4 store nothing.
     */
    private static void handleConfirm(final CommonDialog.ActionListener callback, final CommonDialog dialog,
                                      final int type) {
        if (callback != null) {
            callback.onOk();
        }
        if (!dialog.isSwitchChecked()) {
            return;
        }
        if (type == 1) {
            SharedPreferenceUtils.put("need_dialog_when_close_gift_value_model", false);
        } else if (type == 2) {
            SharedPreferenceUtils.put("down_mic_need_dialog_tips", false);
        } else if (type == 3) {
            SharedPreferenceUtils.put("kick_down_mic_need_dialog_tips", false);
        } else if (type == 4) {
            SharedPreferenceUtils.put("change_mic_need_dialog_tips", false);
        }
    }

    /**
     * True only if the room data reports gift values shown and type 4 has not been opted out of.
     */
    public boolean shouldShowChangeMicDialog() {
        return AvRoomDataManager.get().isShowGiftValue() && shouldShowDialog(4);
    }

    /**
     * Reads the stored flag with true passed as the default. Types outside 1–4 skip the lookup
     * and always return true.
     */
    public boolean shouldShowDialog(final int type) {
        if (type == 1) {
            final Boolean value = (Boolean) SharedPreferenceUtils.get("need_dialog_when_close_gift_value_model", true);
            return value != null && Boolean.TRUE.equals(value);
        } else if (type == 2) {
            final Boolean value = (Boolean) SharedPreferenceUtils.get("down_mic_need_dialog_tips", true);
            return value != null && Boolean.TRUE.equals(value);
        } else if (type == 3) {
            final Boolean value = (Boolean) SharedPreferenceUtils.get("kick_down_mic_need_dialog_tips", true);
            return value != null && Boolean.TRUE.equals(value);
        } else if (type == 4) {
            final Boolean value = (Boolean) SharedPreferenceUtils.get("change_mic_need_dialog_tips", true);
            return value != null && Boolean.TRUE.equals(value);
        }
        return true;
    }

    public boolean shouldShowKickDownMicDialog() {
        return AvRoomDataManager.get().isShowGiftValue() && shouldShowDialog(3);
    }

    /**
     * If the context is invalid, the method returns before anything is shown, so neither callback
     * method runs. A null dialog is replaced by a new one built on this context, and a type
     * outside 1–4 shows an empty message.
     */
    public void showDialog(final Context context, @Nullable CommonDialog dialog, final int type,
                           final CommonDialog.ActionListener callback) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }

        String text = "";
        if (type == 1) {
            text = context.getString(R.string.close_show_gift_value_tips);
        } else if (type == 2) {
            text = context.getString(R.string.down_mic_tips);
        } else if (type == 3) {
            text = context.getString(R.string.kick_down_mic_tips);
        } else if (type == 4) {
            text = context.getString(R.string.change_mic_tips);
        }
        dialog.showTipsDefault(text, new DialogOkCallback(callback, dialog, type));
    }

    public static void confirm(final CommonDialog.ActionListener callback, final CommonDialog dialog,
                               final int type) {
        handleConfirm(callback, dialog, type);
    }

}
