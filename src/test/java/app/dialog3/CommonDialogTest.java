/*
 * Checks CommonDialog's confirm and progress dialogs on a real activity under Robolectric, and
 * uses Recorder to count which listener callbacks fire. After each show call the main looper is
 * idled, so the queued dialog work has run before the dialog is looked up. The same manager shows
 * a second dialog later, so the test reads getDialog again after each show instead of keeping the
 * first one.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnerio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' confirm dialog (getDialogManager): it shows the question, and each button closes
 * it and tells the listener which one was pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * Counts calls instead of setting a flag, so a callback that fires twice, or fires for the
     * wrong button, gives a count other than the one asserted.
     */
    private static class Recorder implements CommonDialog.ActionListener {
        int ok;
        int cancel;

        @Override
        public void onOk() {
            ok++;
        }

        @Override
        public void onCancel() {
            cancel++;
        }
    }

    @Test
    public void confirmDialogReportsTheButtonAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDialog manager = new CommonDialog(activity);
        Recorder recorder = new Recorder();

        manager.showOkCancelDefault("余额不足，去充值?", recorder);
        // Runs the posted show so that getDialog and the message view exist when they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = manager.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足，去充值?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.ok);
        // The click must both report ok once and dismiss the dialog.
        assertFalse(dialog.isShowing());

        // The same recorder is reused, so the counts add up: after cancel, ok must still be 1,
        // which proves cancel does not also fire onOk.
        manager.showOkCancelDefault("再试一次?", recorder);
        shadowOf(Looper.getMainLooper()).idle();
        manager.getDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.cancel);
        assertEquals(1, recorder.ok);
        assertFalse(manager.getDialog().isShowing());
    }

    @Test
    public void progressShowsTheCallersMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDialog manager = new CommonDialog(activity);

        // The progress call takes the activity as well as the text, and the text lands in the
        // tv_tip view.
        manager.showProgressWithMessage(activity, "处理中...");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("处理中...", ((TextView) manager.getDialog().findViewById(R.id.tv_tip)).getText().toString());
    }
}
