package com.melnerio.app.base;

import android.app.Dialog;
import android.content.Context;

import com.melnerio.app.R;

/**
 * A plain centred dialog (no title, transparent window) for dialogs that set their own content
 * in onCreate.
 */
public class BaseSdDialog extends Dialog {

    /**
     * The context the dialog was made with (the activity), not the themed wrapper getContext gives.
     */
    protected final Context context;

    public BaseSdDialog(Context context) {
        this(context, R.style.ErbanUserInfoDialog);
    }

    public BaseSdDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
}
