/*
 * Keeps a process-wide list of super-admin account ids for the current room. A full refresh
 * queries up to 20 online members and 20 guests together, keeps the ones SuperAdminUtil flags, and
 * replaces the list on the main thread. firstInitList runs a refresh when fewer than 20 users are
 * online, and updateList runs one on every 19th qualifying call. Between refreshes, room entry and
 * exit events add or remove single ids, and clearData empties the list.
 */
package com.melnerio.core.super_admin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Single;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.utils.ExtensionUtil;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuperAdminDataMrg {

    public static final int OFFSET_COUNT = 10;
    /**
     * getSAdminList returns this live list, so refreshes change its contents in place and never
     * swap the reference.
     */
    private List<String> sAdminList = new ArrayList<>();
    private int count = 0;
    private RoomBaseModel model = new RoomBaseModel();

    /**
     * Holder class: the JVM builds INSTANCE on the first get() call, which gives lazy, thread-safe
     * creation without explicit locks.
     */
    private static final class Helper {
        public static final SuperAdminDataMrg INSTANCE = new SuperAdminDataMrg();
    }

    public static SuperAdminDataMrg get() {
        return Helper.INSTANCE;
    }


    /**
     * Appends, without removing repeats, the accounts of non-null members that have a non-empty
     * account and pass isSuperAdmin; a null target list or an empty member list adds nothing.
     */
    private void getSAdminListFromNim(List<String> sAdminList, List<ChatRoomMember> members) {
        if (sAdminList == null) {
            return;
        }
        if (CollectionUtils.isEmpty(members)) {
            return;
        }

        for (ChatRoomMember member : members) {
            if (member != null && !TextUtils.isEmpty(member.getAccount())) {
                if (SuperAdminUtil.isSuperAdmin(member)) {
                    sAdminList.add(member.getAccount());
                }
            }
        }
    }

    private void updateCode() {

        Single.zip(
                model.queryOnlineList(20),
                model.queryGuestList(20),
                (onlineList, guestList) -> {
                    // Online members are appended first, then guests, into a fresh list, so the
                    // shared list stays untouched until the result arrives.
                    List<String> nowSAList = new ArrayList<>();
                    getSAdminListFromNim(nowSAList, onlineList);
                    getSAdminListFromNim(nowSAList, guestList);
                    return nowSAList;
                }
        )
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new DontWarnObserver<List<String>>() {
                    @Override
                    public void acceptThrowable(List<String> o, Throwable throwable) {
                        super.acceptThrowable(o, throwable);
                        // A null result keeps the previous list.
                        if (o == null) {
                            return;
                        }
                        sAdminList.clear();
                        sAdminList.addAll(o);
                        LogUtil.print("updateCode super list:" + sAdminList.toString());
                    }
                });
    }

    public void clearData() {
        LogUtil.print("clear super list cache");
        sAdminList.clear();
    }

    /**
     * 首次加载
     */
    @SuppressLint("CheckResult")
    public void firstInitList() {
        LogUtil.print("firstInitList.......");
        AvRoomModel.get().startGetOnlineMemberNumberJob(AvRoomDataManager.get().getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info == null) {
                        return;
                    }
                    // With 19 online users a refresh runs here; with 20 it does not.
                    if (info.getOnlineUserCount() < 20) {
                        LogUtil.print("init list if online less 20");
                        updateCode();
                    }
                }, throwable -> LogUtil.print("firstInitList error:" + throwable));
    }

    /**
     * 获取到人数变更数量
     */
    public void updateList(int threadCode) {
        //达到一定的量级再做更新
        if (threadCode > 10) {
            return;
        }
        // With count starting at 0, the first 18 calls that pass the threadCode check only raise
        // it to 18; the 19th resets it and refreshes.
        if (count < 18) {
            count++;
            return;
        }
        count = 0;
        updateCode();
    }


    public List<String> getSAdminList() {
        return sAdminList;
    }

    public void handleMemberInRoom(ChatRoomMessage msg, String uid) {
        if (msg == null || TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, Object> map = ExtensionUtil.getExtension(msg, uid);
        if (map != null && map.containsKey("platformRole")) {
            Object object = map.get("platformRole");
            // Only an Integer 1 under platformRole counts; the contains check keeps this path from
            // adding an id twice.
            if (object instanceof Integer && (Integer) object == 1) {
                if (!sAdminList.contains(uid)) {
                    sAdminList.add(uid);
                }
            }
        }
        LogUtil.print("handleMemberInRoom:" + sAdminList.toString());
    }

    public void handleMemberOutRoom(String uid) {
        if (CollectionUtils.isEmpty(sAdminList) || TextUtils.isEmpty(uid)) {
            return;
        }
        if (sAdminList.contains(uid)) {
            // A String argument selects List.remove(Object), which removes the first matching
            // value rather than an index.
            sAdminList.remove(uid);
        }
    }
}
