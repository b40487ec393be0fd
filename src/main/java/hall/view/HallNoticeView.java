package hall.view;

import mvp.BaseView;

/**
 * Outcome of removing a member from the hall: showError once the member is removed, showWarning
 * with the reason when the removal failed.
 */
public interface HallNoticeView extends BaseView {

    void showError(String msg);

    void showWarning(String msg);
}
