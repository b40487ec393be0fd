/*
 * Three checks for the super-admin role: the local user through the cached login UserInfo, and a
 * message sender or chat-room member through the platformRole entry of their remote extension,
 * which must be the Integer 1. Any missing piece (null input, no extension, an absent or
 * non-Integer role) yields false.
 */
package com.melnerio.core.super_admin.util;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.ExtensionUtil;

import java.util.Map;

/**
 * 超管工具类
 */
public class SuperAdminUtil {

    /**
     * 超管的key
     */
    public static final String PLATFORM_ROLE = "platformRole";

    /**
     * 本地登陆用户是超管吗？
     */
    public static boolean isSuperAdmin() {
        // Returns false while no login info is cached.
        UserInfo myInfo = UserModel.get().getCacheLoginUserInfo();
        return myInfo != null && myInfo.isSuperAdmin();
    }

    /**
     * 该消息成员是超管吗？
     */
    public static boolean isSuperAdmin(ChatRoomMessage message) {
        if (message == null) {
            return false;
        }
        // The extension is looked up by the sender account taken from the message itself.
        String account = ExtensionUtil.getAccount(message);
        Map<String, Object> remoteExtension = ExtensionUtil.getExtension(message, account);
        if (remoteExtension == null) {
            return false;
        }
        Object roleObj = remoteExtension.get(PLATFORM_ROLE);
        if (roleObj == null) {
            return false;
        }
        // A role stored as a Long or String is rejected, not converted.
        if (!(roleObj instanceof Integer)) {
            return false;
        }
        int platformRole = (int) roleObj;
        return platformRole == 1;
    }

    /**
     * 是否是超级管理员
     */
    public static boolean isSuperAdmin(ChatRoomMember member) {
        // An empty account is rejected before the extension is read.
        if (member == null || TextUtils.isEmpty(member.getAccount())) {
            return false;
        }
        final Map<String, Object> remoteExtension = ExtensionUtil.getExtension(member);
        if (remoteExtension == null) {
            return false;
        }
        if (remoteExtension.containsKey(PLATFORM_ROLE)) {
            Object roleObj = remoteExtension.get(PLATFORM_ROLE);
            if (roleObj instanceof Integer) {
                // Logs every Integer role found, including values other than 1.
                LogUtil.print(member.getAccount() + " role is " + roleObj);
                return (int) roleObj == 1;
            }
        }
        return false;
    }
}
