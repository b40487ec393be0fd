/*
 * Lets RecyclerView's DiffUtil compute updates between two snapshots of chat-room members.
 * Identity is decided by account alone; contents count as unchanged only when both account and
 * nick match. A null list reports size 0, so DiffUtil never asks for an item from it.
 */
package com.melnerio.app.avroom;

import androidx.recyclerview.widget.DiffUtil;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.Objects;

public class MemberDiffCallback extends DiffUtil.Callback {
    private List<ChatRoomMember> newList;
    private List<ChatRoomMember> oldList;


    public MemberDiffCallback(List<ChatRoomMember> oldList, List<ChatRoomMember> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //比较两个需要比较的对象，判断内容有没有改变
        final ChatRoomMember oldMember = oldList.get(oldItemPosition);
        final ChatRoomMember newMember = newList.get(newItemPosition);

        // Only account and nick take part; changes in other member fields, such as the avatar,
        // leave the row counted as unchanged.
        return (Objects.equals(oldMember.getAccount(), newMember.getAccount())
            && Objects.equals(oldMember.getNick(), newMember.getNick()));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        //比较两个需要比较的对象，判断是否是同一个对象
        final ChatRoomMember oldMember = oldList.get(oldItemPosition);
        final ChatRoomMember newMember = newList.get(newItemPosition);
        return (Objects.equals(oldMember.getAccount(), newMember.getAccount()));
    }

    @Override
    public int getNewListSize() {

        // A null list counts as empty; because DiffUtil only passes positions below the reported
        // sizes, the get() calls above are never reached for a null list.
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {

        return oldList == null ? 0 : oldList.size();
    }
}
