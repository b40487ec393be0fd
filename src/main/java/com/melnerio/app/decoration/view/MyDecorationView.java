/*
 * View contract adding a query for whether the screen is being shown for the first time.
 */
package com.melnerio.app.decoration.view;

import mvp.BaseView;

public interface MyDecorationView extends BaseView {
    boolean isFirstShow();
}
