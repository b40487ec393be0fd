/*
 * View contract for a paged user list: first users, more users, and plain or error messages.
 */
package app.userlist.view;

import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

import mvp.BaseView;

public interface UserListView extends BaseView {
    void showMessage(String msg);

    void showErrorMessage(String msg);

    void showFirstUsers(List<UserInfo> userList);


    void showMoreUsers(List<UserInfo> userList);
}
