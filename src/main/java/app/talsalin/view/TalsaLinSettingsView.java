/*
 * View contract for a settings screen with one switch, a save action and errors.
 */
package app.talsalin.view;

import mvp.BaseView;

public interface TalsaLinSettingsView extends BaseView {
    void setSwitchState(boolean enabled);

    void showSettingsError(String msg);

    void saveSettings();
}
