/*
 * Shows a cancellable privilege notice whose ok button dismisses it and then calls the optional
 * OkListener; back and outside taps close it without calling the listener.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;

public class PrivilegeDialog extends ToastDialog {
    private OkListener listener;

    public PrivilegeDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }


    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface OkListener {
        void onOk();
    }

    private void onOkClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onOk();
        }
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privilege_dialog);
        TextView btnOk = findViewById(R.id.btn_ok);
        // Without a btn_ok view in the layout, the dialog can only be closed by cancelling.
        if (null != btnOk) {
            btnOk.setOnClickListener(this::onOkClick);
        }
    }
}
