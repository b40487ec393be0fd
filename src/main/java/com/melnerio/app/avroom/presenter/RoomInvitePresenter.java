/*
 * Loads one page of chat-room members for an invite list and removes anyone who should not be
 * invited before the page reaches the view. loadInviteMembers fetches the page through
 * RoomInviteModel, runs filterInviteMembers in the map step, switches to the main thread and then
 * calls showMemberList or showLoadError. The filter reads the mic-queue map shared through
 * AvRoomDataManager, so which members are dropped depends on who holds a mic slot when the page
 * arrives.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import app.room.callback.ChatRoomMemberListView;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.RoomInviteModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<ChatRoomMemberListView> {

    private RoomInviteModel roomInviteModel;

    public RoomInvitePresenter() {
        roomInviteModel = new RoomInviteModel();
    }

    /**
     * Removes members in place and returns the same list. Example: with slots held by A and B and
     * isGuild true, a page [A, C (ADMIN), D (normal)] becomes [C], because A matches a slot and D
     * is neither ADMIN nor CREATOR. When the mic-queue map is null or empty, the list is returned
     * as it came, so neither the super-admin rule nor the guild rule is applied.
     */
    private static List<ChatRoomMember> filterInviteMembers(boolean isGuild, List<ChatRoomMember> members) throws Exception {
        SparseArray<RoomQueueInfo> memberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (memberMap == null) {
            return members;
        }
        final int size = memberMap.size();
        if (size <= 0) {
            return members;
        }
        final ListIterator<ChatRoomMember> iterator = members.listIterator();
        while (iterator.hasNext()) {
            final ChatRoomMember next = iterator.next();
            // isRemove keeps the guild check below from calling iterator.remove() a second time on
            // the same element, which would throw IllegalStateException.
            boolean isRemove = false;
            if (SuperAdminUtil.isSuperAdmin(next)) {
                // 超管过滤
                iterator.remove();
                isRemove = true;
            } else {
                // 过滤队列成员
                for (int i = 0; i < size; i++) {
                    RoomQueueInfo roomQueueInfo = memberMap.valueAt(i);
                    // Empty slots are skipped, and Objects.equals keeps a null account from
                    // throwing.
                    if (roomQueueInfo.mChatRoomMember != null &&
                            Objects.equals(next.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                        iterator.remove();
                        isRemove = true;
                        break;
                    }
                }
            }
            // 过滤非管理员
            if (!isRemove && isGuild && next.getMemberType() != MemberType.ADMIN
                    && next.getMemberType() != MemberType.CREATOR) {
                iterator.remove();
            }
        }
        return members;
    }

    //这里是拉取聊天室成员信息，去掉麦序队列用户和超管即可
    @SuppressLint("CheckResult")
    public void loadInviteMembers(final int page, long roomId, boolean isGuild) {
        // page is passed unchanged to both callbacks, so the view always learns which page a
        // result or failure belongs to.
        roomInviteModel.getPageMembers(page, roomId)
                .map(members -> filterInviteMembers(isGuild, members))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // The reply can arrive after the view has detached, so the view is only
                        // called while it is still attached.
                        if (getMvpView() != null) {
                            getMvpView().showMemberList(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().showLoadError(throwable.getMessage(), page);
                        }
                    }
                });
    }
}
