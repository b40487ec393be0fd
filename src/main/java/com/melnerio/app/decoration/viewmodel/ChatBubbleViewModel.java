/*
 * List view model for chat bubbles. getSingle pages through them using the inherited page and
 * pageSize. useChatBubble sends a chosen bubble id to HeadwearModel and returns its string result
 * as a Single.
 */
package com.melnerio.app.decoration.viewmodel;

import io.reactivex.Single;

import com.melnerio.app.base.BaseListViewModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.HeadwearModel;
import com.melnerio.core.decoration.headwear.bean.ChatBubbleInfo;

import java.util.List;

public class ChatBubbleViewModel extends BaseListViewModel<ChatBubbleInfo> {

    public Single<String> useChatBubble(String chatBubbleId){
        return HeadwearModel.get().userChatBubble(chatBubbleId);
    }

    @Override
    public Single<ServiceResult<List<ChatBubbleInfo>>> getSingle() {
        return HeadwearModel.get().getChatBubbleInfoList(page, pageSize);
    }
}
