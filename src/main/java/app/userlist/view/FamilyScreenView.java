/*
 * View contract with a single callback that shows an empty screen.
 */
package app.userlist.view;

import mvp.BaseView;

public interface FamilyScreenView extends BaseView {

    void showEmptyScreen();
}
