/*
 * Asks HallModel for the hall's admins and hands the member list to showMemberList when it has
 * entries.
 */
package com.melnerio.app.module_hall.hall.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import hall.view.HallMemberView;

/**
 * Loads the admins of a hall. No admins, like a failed load, reaches the view as showToast.
 */
public class AdminListPresenter extends BaseMvpPresenter<HallMemberView> {

    public void loadAdminList(long hallId) {
        HallModel.get().getHallManager(hallId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onSuccess(ListMemberInfo info) {
                        // The view may have detached while the request ran; then the result is
                        // dropped.
                        if (getMvpView() == null) {
                            return;
                        }
                        // The empty case uses the same showToast as errors do. The view can't tell
                        // an empty hall from a failed load by the call alone, only by the text.
                        if (CollectionUtils.isEmpty(info.getMembers())) {
                            getMvpView().showToast("暂无高管");
                        } else {
                            getMvpView().showMemberList(info.getMembers());
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showToast(errorMsg);
                        }
                    }
                });
    }
}
