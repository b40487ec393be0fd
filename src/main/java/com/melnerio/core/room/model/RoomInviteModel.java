/*
 * Builds one page of chat room members from the online and guest queries inherited from
 * RoomBaseModel. Page 1 merges the online query, capped at 500, with the first guest page of 50.
 * Later pages return only guests, passing joinTime where page 1 passes 0.
 */
package com.melnerio.core.room.model;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.room.model.inteface.IRoomInviteModel;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {
    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int pageNo, long joinTime) {
        Single onlineList = queryOnlineList(500);
        Single guestList = queryGuestList(50, 0);
        if (pageNo == 1) {
            // zip waits for both queries and fails if either fails. Online members come first and
            // guests after, and a side that CollectionUtils reports empty is skipped.
            return Single.zip(onlineList, guestList, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> onlineList, List<ChatRoomMember> guestList) throws Exception {
                    List<ChatRoomMember> memberList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(onlineList)) {
                        memberList.addAll(onlineList);
                    }
                    if (!CollectionUtils.isEmpty(guestList)) {
                        memberList.addAll(guestList);
                    }
                    return memberList;
                }
            });
        } else {
            return queryGuestList(50, joinTime);
        }
    }
}
