/*
 * MVP view contract for the IM user list: shows the loaded users or a load failure.
 */
package app.im.view;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

import mvp.BaseView;

public interface ImUserListView extends BaseView{

    void showUserList(List<NimUserInfo> list);

    void onLoadFailed(Throwable e);
}
