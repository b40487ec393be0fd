/*
 * Drives the hall page's network requests for a HallAuthListView. Each request goes through
 * HallModel, is bound to end at the presenter's DESTROY event, and reaches the view only while one
 * is attached. Member removal and its prompt are handed to RemoveMemberPresenter's static helpers,
 * and this presenter passes itself to them. That call compiles only because HallAuthListView is a
 * HallNoticeView.
 */
package com.melnerio.app.module_hall.hall.presenter;

import android.content.Context;
import android.text.SpannableString;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import app.hall.HallManager;

import hall.view.HallAuthListView;

import java.util.List;

/**
 * The hall page's requests: the user's permissions in the hall, removing a member (as
 * RemoveMemberPresenter) and leaving the hall (showInfo with the answer, showWarning on failure).
 */
public class ModuleHallPresenter extends BaseMvpPresenter<HallAuthListView> {

    public void loadAuthList(long hallId) {
        // The permission query is keyed by the logged-in uid, the given hall and the role type
        // HallManager holds. bindUntilEvent drops the answer once the presenter is destroyed, and
        // the null checks cover a view that has already been detached.
        HallModel.get().getHallAuths(AuthModel.get().getCurrentUid(), hallId, HallManager.getInstance().getRoleType())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<List<AuthInfo>>() {
                    @Override
                    public void onSuccess(List<AuthInfo> authInfos) {
                        if (getMvpView() != null) {
                            getMvpView().showAuthList(authInfos);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showRetry(errorMsg);
                        }
                    }
                });
    }

    /**
     * The question embeds the hall name as HallManager holds it at call time.
     */
    public CharSequence getExitHallTip(Context context) {
        return "确定要退出" + HallManager.getInstance().getHallName() + "吗？";
    }

    public void exitHall() {
        // Leaves the hall whose id HallModel holds as current, not a hall passed in, so it acts on
        // whatever hall that is at call time.
        HallModel.get().quit(HallModel.get().getHallId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (getMvpView() != null) {
                            getMvpView().showInfo(msg);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() != null) {
                            getMvpView().showWarning(errorMsg);
                        }
                    }
                });
    }

    public SpannableString getRemoveMemberTip(Context context, int roleType, String nick) {
        // Shares RemoveMemberPresenter's prompt, so the hall page and the remove screen word it
        // the same way.
        return RemoveMemberPresenter.removeTip(context, roleType, nick);
    }

    public void removeMember(long hallId, long uid) {
        // Runs the removal under this presenter's lifecycle and view, so its results reach this
        // page.
        RemoveMemberPresenter.remove(this, hallId, uid);
    }
}
