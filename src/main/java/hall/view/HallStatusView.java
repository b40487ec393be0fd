package hall.view;

import mvp.BaseView;

/**
 * Outcome of renaming the hall.
 */
public interface HallStatusView extends BaseView {

    void showSuccess(String msg);

    void showFailure(String reason);
}
