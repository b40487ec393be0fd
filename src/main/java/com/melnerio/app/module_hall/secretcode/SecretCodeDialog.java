/*
 * BaseBsDialog subclass built by passing null to the base constructor; its layout and init
 * overrides throw AbstractMethodError whenever called.
 */
package com.melnerio.app.module_hall.secretcode;

import com.melnerio.app.base.BaseBsDialog;

public class SecretCodeDialog extends BaseBsDialog {

    protected SecretCodeDialog() {
        super(null);
    }

    @Override
    protected int getDialogLayout() {
        throw new AbstractMethodError();
    }

    @Override
    protected void init() {
        throw new AbstractMethodError();
    }
}
