/*
 * Implemented by classes that supply a CommonDialog through getDialogManager.
 */
package com.melnerio.app.base;

import app.dialog3.CommonDialog;

public interface DialogManagerInterface {
    CommonDialog getDialogManager();
}
