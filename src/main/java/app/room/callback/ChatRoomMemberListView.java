/*
 * Callbacks that deliver one page of room members, or the error from loading that page.
 */
package app.room.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import mvp.BaseView;

/**
 * A paged list of room members.
 */
public interface ChatRoomMemberListView extends BaseView {

    void showMemberList(List<ChatRoomMember> members, int page);

    void showLoadError(String error, int page);
}
