/*
 * Keeps the remove-member flow in static helpers that both this presenter and ModuleHallPresenter
 * call, with thin instance methods for screens that use this presenter directly. The helpers take
 * the calling presenter, so results go to that presenter's view and stop when it is destroyed.
 */
package com.melnerio.app.module_hall.hall.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import hall.view.HallNoticeView;

/**
 * Removes members from a hall: showError once the member is out, showWarning with the reason
 * when the server refused.
 */
public class RemoveMemberPresenter extends BaseMvpPresenter<HallNoticeView> {

    /**
     * The question asked before removing, with the nick in the app colour; roleType 2 (an admin)
     * names the role.
     */
    public SpannableString buildRemoveTip(Context context, int roleType, String nick) {
        return removeTip(context, roleType, nick);
    }

    /**
     * Only the nick is coloured: the span starts right after the head and covers name.length()
     * chars. For example, roleType 2 with nick "Ann" gives a five-char head and a span over chars
     * 5 to 8, while any other role gives a three-char head and a span over 3 to 6. A null nick is
     * taken as an empty name.
     */
    static SpannableString removeTip(Context context, int roleType, String nick) {
        String head = roleType == 2 ? "确认将高管" : "确认将";
        String name = nick == null ? "" : nick;
        SpannableString tip = new SpannableString(head + name + "移出本厅吗？");
        tip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)),
                head.length(), head.length() + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tip;
    }

    public void removeMember(long hallId, long uid) {
        remove(this, hallId, uid);
    }

    /**
     * The request is bound to the given presenter's DESTROY event. Each callback checks that
     * presenter's view for null, because the view may be detached by the time the answer arrives.
     */
    static void remove(BaseMvpPresenter<? extends HallNoticeView> presenter, long hallId, long uid) {
        HallModel.get().removeFromHall(hallId, uid)
                .compose(presenter.bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (presenter.getMvpView() != null) {
                            presenter.getMvpView().showError(msg);
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (presenter.getMvpView() != null) {
                            presenter.getMvpView().showWarning(errorMsg);
                        }
                    }
                });
    }
}
