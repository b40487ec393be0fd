/*
 * Serves as the base dialog for these widgets and adds a helper that shows a toast through
 * ToastUtils.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.melnerio.library.utils.ToastUtils;

public class ToastDialog extends AppCompatDialog {
    public ToastDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showToast(String text){
        ToastUtils.show(text);
    }
}
