package app.room.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import mvp.BaseView;

/**
 * The room blacklist: a member added to or removed from it, or the failure of that.
 */
public interface ChatRoomMemberView extends BaseView {

    void onMemberChanged(ChatRoomMember member, boolean isAddBlack);

    void showMemberStatus(int code, String msg, boolean isAddBlack);
}
