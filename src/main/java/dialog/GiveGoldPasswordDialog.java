/*
 * A DialogFragment that newInstance builds and shows at once. The amount, nickname and fee travel
 * as string arguments and reach the view in onCreateDialog. The password view exists only after
 * onCreateDialog runs, so the listener is stored and attached whichever comes first:
 * setOnPasswordChangedListener or the view's creation.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jungly.gridpasswordview.GridPasswordView;
import com.melnerio.app.pay.password.GiveGoldPasswordView;

/**
 * Bottom sheet that asks for the pay password before diamonds are given: it shows the amount, the
 * receiver and the fee, and hands each change of the six-digit entry to the listener.
 */
public class GiveGoldPasswordDialog extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateDialog.
     */
    private static final String GOLD = "gold";
    private static final String NICK = "nick";
    private static final String RATE = "rate";

    private GiveGoldPasswordView passwordView;
    /**
     * Kept so that a listener set before the view exists can be attached when it is built.
     */
    private GridPasswordView.OnPasswordChangedListener onPasswordChangedListener;

    /**
     * Makes the dialog and shows it at once.
     */
    public static GiveGoldPasswordDialog newInstance(FragmentManager manager, String gold, String nick, String rate) {
        Bundle args = new Bundle();
        args.putString(GOLD, gold);
        args.putString(NICK, nick);
        args.putString(RATE, rate);
        GiveGoldPasswordDialog dialog = new GiveGoldPasswordDialog();
        dialog.setArguments(args);
        // show only schedules the fragment transaction, so the returned dialog's getPasswordView
        // is null until onCreateDialog has run.
        dialog.show(manager, GiveGoldPasswordDialog.class.getSimpleName());
        return dialog;
    }

    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener) {
        onPasswordChangedListener = listener;
        if (passwordView != null) {
            // Without this, a listener set after the dialog is built would never reach the view.
            passwordView.getPswView().setOnPasswordChangedListener(listener);
        }
    }

    @Nullable
    public GiveGoldPasswordView getPasswordView() {
        return passwordView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is built in code with no attributes and becomes the whole dialog content.
        passwordView = new GiveGoldPasswordView(requireContext(), null);
        dialog.setContentView(passwordView);
        Bundle args = requireArguments();
        passwordView.getTvGold().setText(args.getString(GOLD));
        passwordView.getTvNickname().setText(args.getString(NICK));
        passwordView.getTvRate().setText(args.getString(RATE));
        // dismissAllowingStateLoss lets the close icon work even after the host's state is saved.
        passwordView.getCloseImageView().setOnClickListener(v -> dismissAllowingStateLoss());
        if (onPasswordChangedListener != null) {
            passwordView.getPswView().setOnPasswordChangedListener(onPasswordChangedListener);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom at full width and content height, so it sits like a bottom
            // sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
