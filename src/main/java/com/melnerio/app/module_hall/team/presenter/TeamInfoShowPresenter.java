/*
 * Sends two requests for a team in the hall, each bound to the presenter's lifetime: loading the
 * team's detail and switching its message prompt on or off. Results go back to an attached
 * HallStatusView, and each callback checks that the view is still present first.
 */
package com.melnerio.app.module_hall.team.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.base.PresenterEvent;

import app.hall.view.HallStatusView;

public class TeamInfoShowPresenter extends BaseMvpPresenter<HallStatusView> {

    /**
     * The team id is passed through to the model as a String, while setTeamPrompt takes it as a
     * long.
     */
    public void loadDetail(String teamId){
        HTeamModel.get().getDetailHTeamInfo(teamId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {
                    @Override
                    public void onSuccess(HTeamInfo bean) {
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Errors here go to onLoadDetailFailed, unlike setTeamPrompt, which uses onSetPromptFailed.
                        getMvpView().onLoadDetailFailed(errorMsg);
                    }
                });
    }

    /**
     * status is captured by the observer and reported back on success. The view is told the value
     * it asked for, and the response string is not read.
     */
    public void setTeamPrompt(long teamId,boolean status){
        HTeamModel.get().updateTeamPrompt(teamId,status)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        // A detached view means the result is dropped, and the view's prompt state
                        // is left as it was.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().onSetPromptSuccess(status);

                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        // A failure passes the server's message to onSetPromptFailed. The view
                        // must restore its own switch state, because nothing here does.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().onSetPromptFailed(errorMsg);
                    }
                });
    }


}
