/*
 * Dialog whose protected constructor passes a null context to AppCompatDialog.
 */
package com.melnerio.app.radish.signin.view;

import androidx.appcompat.app.AppCompatDialog;

public class SignInDialog extends AppCompatDialog {

    protected SignInDialog() {
        super(null);
    }
}
