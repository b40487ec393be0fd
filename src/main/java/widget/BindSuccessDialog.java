/*
 * A dialog fragment that can't be cancelled; its confirm button dismisses it and then calls the
 * optional close listener.
 */
package widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnerio.app.R;

/**
 * Tells the user the new phone number is bound; closing it closes the screen behind it too.
 */
public class BindSuccessDialog extends DialogFragment {

    public interface CloseListener {
        void close();
    }

    private CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Turning off cancel stops the back key or an outside tap from closing the dialog without
        // the close listener running.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_bind_success, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog is dismissed first, then the listener runs. With no listener set, only
            // the dialog closes.
            dismiss();
            if (closeListener != null) {
                closeListener.close();
            }
        });
        return view;
    }
}
