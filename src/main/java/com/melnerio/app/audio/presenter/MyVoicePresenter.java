/*
 * Loads the signed-in user's recordings for a MyVoiceView screen. It shows a loading state,
 * requests the list for the current uid, and on the callback clears the status and passes the list
 * to the view. Delivery stops once the presenter reaches its DESTROY event.
 */
package com.melnerio.app.audio.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.audio.AudioModel;
import com.melnerio.core.audio.bean.UserVoiceInfo;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.PresenterEvent;

import java.util.List;

import audioview.MyVoiceView;

public class MyVoicePresenter extends BaseMvpPresenter<MyVoiceView> {

    /**
     *  load my voices
     */
    public void loadMyVoices() {
        getMvpView().showLoading();
        AudioModel.get().getMyVoiceInfoList(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<UserVoiceInfo>>() {

                    @Override
                    public void accept(List<UserVoiceInfo> data, String error) {
                        // The result is handed to the view as received; error is not checked here.
                        super.accept(data, error);
                        // The view may be detached when the response arrives, so the callback
                        // returns without touching it.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().hideStatus();
                        getMvpView().onVoiceListLoaded(data);
                    }
                });
    }
}
