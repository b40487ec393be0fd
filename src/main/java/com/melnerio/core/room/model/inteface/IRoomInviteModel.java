/*
 * Declares one paged query of chat room members, keyed by next and a uid.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.base.IModel;

import java.util.List;

public interface IRoomInviteModel extends IModel {
	Single<List<ChatRoomMember>> getPageMembers(int next, long uid);
}
