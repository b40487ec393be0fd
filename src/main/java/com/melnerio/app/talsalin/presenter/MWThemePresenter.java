/*
 * Loads the topic list for a tab and updates a room's topic through TalsaLinModel, passing each
 * result to TalsaLinTopicView. Every callback checks for a null view because the result can arrive
 * after the view has gone.
 */
package com.melnerio.app.talsalin.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.talsalin.bean.TopicInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.BeanObserver;

import app.talsalin.view.TalsaLinTopicView;

import java.util.List;

public class MWThemePresenter extends BaseMvpPresenter<TalsaLinTopicView> {

    public void loadTopics(int tab) {
        // The tab is an int here, but updateTopic takes it as a String.
        TalsaLinModel.getInstance().groupChatTopicList(tab).subscribe(new BeanObserver<List<TopicInfo>>() {

            @Override
            public void onErrorMsg(String message) {
                if (getMvpView() != null) {
                    getMvpView().showTopicError(message);
                }
            }

            @Override
            public void onSuccess(List<TopicInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().showTopics(data);
                }
            }
        });
    }

    public void updateTopic(long roomId, String tab) {
        // The second argument is passed as null, so only the tab is sent with the room id. Success
        // only hides the loading state; errors go to showTopicNotice, not showTopicError.
        TalsaLinModel.getInstance().groupChatUpdate(roomId, null, tab).subscribe(new BeanObserver<String>() {

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().hideTopicLoading();
                }
            }

            @Override
            public void onErrorMsg(String message) {
                if (getMvpView() != null) {
                    getMvpView().showTopicNotice(message);
                }
            }
        });
    }
}
