/*
 * MVP view contract that shows the notify and blacklist switch states.
 */
package app.im.view;

import mvp.BaseView;

public interface UserSettingView extends BaseView{

    void showNotifySwitch(boolean notify);

    void showBlackSwitch(boolean black);
}
