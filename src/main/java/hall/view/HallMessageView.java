package hall.view;

import mvp.BaseView;

/**
 * Outcome of granting or taking back an admin role.
 */
public interface HallMessageView extends BaseView {

    void showMessage(String msg);

    void showError(String msg);

    void showWarning(String msg);

    void showSuccess(String msg);
}
