package app.hall.view;

import mvp.BaseView;

public interface HallStatusView extends BaseView {

    /**
     * The value passed as bindState is shown as the tip text.
     */
    void showTip(String bindState);

    void showTitle(String title);

    void setRefreshing(boolean refreshing);
}
