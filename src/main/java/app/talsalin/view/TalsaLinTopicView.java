/*
 * View contract for a topic list with show, error, notice and hide-loading callbacks.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.TopicInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinTopicView extends BaseView {
    void showTopicError(String msg);

    void showTopics(List<TopicInfo> topics);

    void hideTopicLoading();

    void showTopicNotice(String msg);
}
