/*
 * Declares the public chat hall model: entering a chat room as a stream, paging history of
 * messages that mention or were sent by the current user, and muting a user in a room.
 */
package com.melnerio.core.public_chat_hall.model;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.List;

public interface IPublicChatHallModel extends IModel {

    /**
     * 进入聊天室
     */
    Observable<EnterChatRoomResultData> enterRoom(long roomId, int overrideStrategy);

    /**
     * The implementation asks the server for pages of 20 messages.
     */
    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);

    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);

    Single<String> userMute(long roomId, long targetUid, long muteTime, String reasonStr);
}
