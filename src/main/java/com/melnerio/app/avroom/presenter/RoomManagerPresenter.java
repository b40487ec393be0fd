/*
 * Shows the room's managers without super admins and takes away a manager's role. loadManagers
 * copies the manager list held by AvRoomDataManager and looks up those members' user info on an io
 * thread. It drops each member flagged as a super admin, either in that info or by
 * AvRoomDataManager, and delivers the rest on the main thread until the DESTROY event.
 * removeManager chooses between two back-end calls depending on whether the current user is a
 * super admin, and reports the removed account to the view through onMemberSelected.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.room.callback.ChatRoomMemberActionView;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.PresenterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import callback.RequestCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoomManagerPresenter extends BaseMvpPresenter<ChatRoomMemberActionView> {
    private final RoomBaseModel roomBaseModel;

    public RoomManagerPresenter() {
        roomBaseModel = new RoomBaseModel();
    }

    /**
     * Builds a map of super-admin uids from the looked-up info, then removes in place each member
     * whose account string equals one of them. Example: info for uid 10 (super admin) and uid 11,
     * with members "10" and "11", leaves only "11". Matching relies on accounts being the decimal
     * form of the uid. Null or accountless members are skipped, not removed.
     */
    private static List<ChatRoomMember> excludeSuperAdmins(List<UserInfo> userInfoList, List<ChatRoomMember> members) throws Exception {
        final Map<String, Boolean> superAdminMap = new HashMap<>();
        for (final UserInfo info : userInfoList) {
            if (info != null && info.isSuperAdmin()) {
                superAdminMap.put(String.valueOf(info.getUid()), true);
            }
            if (info != null && AvRoomDataManager.get().isSuperAdmin(String.valueOf(info.getUid()))) {
                superAdminMap.put(String.valueOf(info.getUid()), true);
            }
        }
        final Iterator<ChatRoomMember> rawIterator = members.iterator();
        while (rawIterator.hasNext()) {
            final ChatRoomMember next = rawIterator.next();
            if (next == null || TextUtils.isEmpty(next.getAccount())) {
                continue;
            }
            if (superAdminMap.containsKey(next.getAccount())) {
                rawIterator.remove();
            }
        }
        return members;
    }

    /**
     * Collects the accounts to look up. If none are usable, an empty list is emitted instead of
     * the input, so in that case null or accountless members are dropped. When at least one
     * account exists they pass through to excludeSuperAdmins unchanged.
     */
    private static SingleSource<List<ChatRoomMember>> resolveManagerMembers(
            List<ChatRoomMember> members) throws Exception {
        final List<String> uidList = new ArrayList<>();
        for (final ChatRoomMember member : members) {
            if (member == null || TextUtils.isEmpty(member.getAccount())) {
                continue;
            }
            uidList.add(member.getAccount());
        }
        if (uidList.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        final Single<List<UserInfo>> userInfoList = UserModel.get().loadUserInfoByUids(uidList);
        // zip pairs the lookup result with the original list. A failed lookup goes to the error
        // handler in loadManagers, which dismisses the member actions.
        return Single.zip(userInfoList, Single.just(members), (userInfoList1, chatRoomMembers) ->
                excludeSuperAdmins(userInfoList1, chatRoomMembers));
    }

    private void showManagers(List<ChatRoomMember> data) throws Exception {
        if (getMvpView() != null) {
            getMvpView().showMemberActions(data);
        }
    }

    /**
     * The error itself is not shown. A failure only dismisses the action UI.
     */
    private void showLoadError(Throwable error) throws Exception {
        if (getMvpView() != null) {
            getMvpView().dismissMemberActions();
        }
    }

    /**
     * The markManager result string is not used. A member carrying only the uid is built so that
     * the view gets the same ChatRoomMember callback as the roomBaseModel path in removeManager.
     */
    private void showManagerRemoved(String uid, String result) throws Exception {
        if (getMvpView() != null) {
            final ChatRoomMember chatRoomMember = new ChatRoomMember();
            chatRoomMember.setAccount(uid);
            getMvpView().onMemberSelected(chatRoomMember);
        }
    }

    private void showRemoveError(Throwable error) throws Exception {
        if (getMvpView() != null) {
            getMvpView().showOpResult(-1, error.getMessage());
        }
    }

    //加载管理员列表
    @SuppressLint("CheckResult")
    public void loadManagers(final int page) {
        // A copy of the manager list is taken when this is called. The user lookup runs on io, and
        // the result is delivered on main until DESTROY.
        Single.just(new ArrayList<>(AvRoomDataManager.get().mRoomManagerList))
                .observeOn(Schedulers.io())
                .flatMap(chatRoomMembers -> resolveManagerMembers(chatRoomMembers))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(list -> showManagers(list), error -> showLoadError(error));
    }

    @SuppressLint("CheckResult")
    public void removeManager(long roomId, String uid) {
        // A super admin goes through AvRoomModel.markManager, keyed by the numeric uid.
        // Long.parseLong throws NumberFormatException before any request if uid is not a number.
        // Other users go through roomBaseModel for the given room and get the server's code and
        // message on failure.
        if (AvRoomDataManager.get().isSuperAdmin()) {
            AvRoomModel.get().markManager(Long.parseLong(uid), false)
                    .subscribe(s -> showManagerRemoved(uid, s), error -> showRemoveError(error));
            return;
        }
        roomBaseModel.markManagerList(roomId, uid, false, new RequestCallback2<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember param) {
                if (getMvpView() != null) {
                    getMvpView().onMemberSelected(param);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showOpResult(code, error);
                }
            }
        });
    }
}
