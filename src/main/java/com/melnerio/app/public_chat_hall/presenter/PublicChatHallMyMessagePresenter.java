/*
 * Picks one of two paged history queries by messageType and reports the outcome to a
 * PublicChatHallView, bound to the presenter's lifecycle.
 */
package com.melnerio.app.public_chat_hall.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;

import java.util.List;

import io.reactivex.Single;
import publicchat.view.PublicChatHallView;

/**
 * Loads a page of the user's hall messages: type 0 those @-ing the user, else those the user sent.
 */
public class PublicChatHallMyMessagePresenter extends BaseMvpPresenter<PublicChatHallView> {

    /**
     * The Disposable that subscribe returns is not kept; bindToLifecycle ends the stream instead.
     */
    @SuppressLint("CheckResult")
    public void loadMessageHistory(int messageType, int page) {
        Single<ServiceResult<List<PublicChatHallMessage>>> history = messageType == 0
                ? PublicChatHallModel.get().getAitMeHistoryMessage(page)
                : PublicChatHallModel.get().getSentHistoryMessage(page);
        // With no view attached nothing happens. A transport error reaches showError with the
        // throwable's message, and a server refusal with the result's error. Data goes to
        // showMessages together with the requested page, so the view can tell which page it
        // received.
        history.compose(bindToLifecycle()).subscribe((result, throwable) -> {
            PublicChatHallView view = getMvpView();
            if (view == null) {
                return;
            }
            if (throwable != null) {
                view.showError(throwable.getMessage());
            } else if (!result.isSuccess()) {
                view.showError(result.getError());
            } else {
                view.showMessages(result.getData(), page);
            }
        });
    }
}
