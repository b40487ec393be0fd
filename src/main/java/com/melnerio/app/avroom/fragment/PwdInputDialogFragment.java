/*
 * Shows a title, a password field and two buttons whose texts come from the arguments, and checks
 * the typed password against the stored one on OK. A wrong or empty entry shows the error line and
 * keeps the dialog open. Back presses and outside taps do nothing, so the user can leave only
 * through the two buttons. The listener lives only in a field and not in the arguments, so it must
 * be set again after the system recreates the fragment.
 */
package com.melnerio.app.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnerio.app.R;

import crypto.PasswordCoder;

/**
 * Asks for a locked room's password before entering. The room keeps its password encrypted, so
 * the input is encrypted the same way and compared; only a match reaches onConfirm.
 */
public class PwdInputDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_OK = "ok";
    private static final String KEY_CANCEL = "cancel";
    /**
     * Compared with PasswordCoder.encrypt of the input, so it must hold the password in that
     * encrypted form.
     */
    private static final String KEY_PWD = "pwd";

    public interface PwdInputListener {
        void onConfirm();

        void onCancel();
    }

    @Nullable
    private PwdInputListener listener;

    public static PwdInputDialogFragment newInstance(String title, String ok, String cancel, String roomPwd) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_OK, ok);
        args.putString(KEY_CANCEL, cancel);
        args.putString(KEY_PWD, roomPwd);
        PwdInputDialogFragment fragment = new PwdInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PwdInputListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pwd_input, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString(KEY_TITLE));
        TextView ok = view.findViewById(R.id.btn_ok);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        EditText input = view.findViewById(R.id.et_pwd);
        TextView error = view.findViewById(R.id.tv_pwd_error);
        ok.setText(args.getString(KEY_OK));
        cancel.setText(args.getString(KEY_CANCEL));
        setCancelable(false);
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            // An empty entry is refused without being encrypted at all.
            if (text.isEmpty() || !PasswordCoder.encrypt(text).equals(args.getString(KEY_PWD))) {
                error.setVisibility(View.VISIBLE);
                return;
            }
            // Dismissed before onConfirm runs; the state-loss variant avoids an exception when the
            // activity has already saved its state.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancel.setOnClickListener(v -> {
            // With a listener set, closing the dialog is left to it; without one, cancel just
            // dismisses.
            if (listener != null) {
                listener.onCancel();
            } else {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
