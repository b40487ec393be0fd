/*
 * Translates int session codes into NIM SessionTypeEnum values through a SparseArray filled once
 * in a static block, keyed by the same numbers as the constants.
 */
package com.melnerio.core.share.bean;

import android.util.SparseArray;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionType {
    public static final int NONE = 0;
    public static final int P2P = 1;
    public static final int TEAM = 2;
    public static final int SYSTEM = 3;
    public static final int CHAT_ROOM = 4;
    private static SparseArray<SessionTypeEnum> data = new SparseArray<>();

    static {
        data.put(0, SessionTypeEnum.None);
        data.put(1, SessionTypeEnum.P2P);
        data.put(2, SessionTypeEnum.Team);
        data.put(3, SessionTypeEnum.System);
        data.put(4, SessionTypeEnum.ChatRoom);
    }

    public static SessionTypeEnum get(int index) {
        // Returns null for a code with no entry, such as 5 or -1.
        return data.get(index);
    }


}
