/*
 * View contract that receives whole FansListInfo objects in first-page and later-page calls, plus
 * plain and error messages.
 */
package app.userlist.view;

import com.melnerio.core.user.bean.FansListInfo;

import mvp.BaseView;

public interface FansListView extends BaseView {
    void showMessage(String msg);

    void showErrorMessage(String msg);

    void showFirstFans(FansListInfo fansList);

    void showMoreFans(FansListInfo fansList);
}
