package com.melnerio.app.base;

import android.view.View;

/**
 * The status pages a screen can show in its status_layout: loading, reload, network error, no
 * data, and the list footer's load-more states.
 */
public interface IDataStatus {

    View.OnClickListener getLoadListener();

    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();

    void showLoading();

    void showLoading(View view);

    void showLoading(int imgId, int descId);

    void showLoading(View father, int imgId, int descId);

    void showReload();

    void showReload(int iconRes, int descRes);

    void showReload(View father, int iconRes, int descRes);

    void showNetworkErr();

    void showNoData();

    void showNoData(CharSequence descRes);

    void showNoData(int iconRes, CharSequence descRes);

    void showNoData(View father, int iconRes, CharSequence descRes);

    void showNoLogin();

    void hideStatus();

    void showPageError(int descId);

    void showPageError(View parent, int descId);

    void showPageLoading();
}
