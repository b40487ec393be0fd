package com.melnerio.core.im.chatterbox;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;

import java.util.List;

/**
 * Server calls for the topic box. Each returns a Single that emits once or fails.
 */
public interface IChatterBoxModel extends IModel {

    Single<List<TopicBoxItemInfo>> topicBoxItemList();

    /**
     * 提问(命运骰子、话题信箱) 是否可以发送
     */
    Single<CanSendInfo> topicBoxMsgCanSend(long from, long to);

    /**
     * 上报接口
     *
     * @param from 发起者
     * @param to   目标
     * @param type 标志类型   参考 {@link ChatterBoxModel#FLAG_TYPE_CHATTER_BOX}
     */
    Single<Object> topicBoxMsgReport(long from, long to, int type);
}
