package app.hall.view;

import mvp.BaseView;

public interface HallStatusView extends BaseView {

    /**
     * Turning the group's message prompt on or off failed; the message is shown as a tip.
     */
    void onSetPromptFailed(String msg);

    void onLoadDetailFailed(String msg);

    void onSetPromptSuccess(boolean setOn);
}
