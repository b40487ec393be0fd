/*
 * Declares a callback that reports a view action together with an account and openid.
 */
package com.melnerio.app.avroom.widget;

import android.view.View;

public interface OnItemActionListener {
    void onAction(View view, String account, String openid);
}
