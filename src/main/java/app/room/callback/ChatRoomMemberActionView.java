package app.room.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import mvp.BaseView;

/**
 * The room manager list: the managers shown, one removed, or an operation's failure.
 */
public interface ChatRoomMemberActionView extends BaseView {

    void showMemberActions(List<ChatRoomMember> members);

    void dismissMemberActions();

    /**
     * The member whose manager role was removed.
     */
    void onMemberSelected(ChatRoomMember member);

    void showOpResult(int code, String error);
}
