/*
 * Creates a team in the current hall from a name, description, member list and type. The members'
 * uids are joined into one comma-separated string before the model call. The result or error goes
 * back to the attached HallTeamView.
 */
package com.melnerio.app.module_hall.team.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import app.hall.HallManager;

import java.util.List;

import app.hall.view.HallTeamView;

public class CreateHallTeamPresenter extends BaseMvpPresenter<HallTeamView> {

    /**
     * 创建群
     */
    public void createHallTeam(String groupName, String description, List<MemberInfo> userIds, int type) {

        // For members with uids 7, 9 and 12 this yields "7,9,12". An empty list yields "".
        StringBuilder uids = new StringBuilder("");

        for (int i = 0; i < userIds.size(); i++) {
            uids.append(userIds.get(i).getUid());
            // A comma is added after every uid except the last, so the string has no trailing
            // separator.
            if (i < userIds.size()-1) {
                uids.append(",");
            }
        }

        // The hall id comes from HallManager's getHallId2. bindUntilEvent(DESTROY) ends the
        // subscription when the presenter is destroyed, so no callback runs after that.
        HTeamModel.get().createHTeam(HallManager.getInstance().getHallId2(),groupName,description,uids.toString(),type)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {
                    @Override
                    public void onSuccess(HTeamInfo bean) {
                        // The view can be detached before the response arrives, so both callbacks
                        // return early when it is gone.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showTeamInfo(bean);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showMessage(errorMsg);
                    }
                });
    }

}
