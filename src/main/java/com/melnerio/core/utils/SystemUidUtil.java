package com.melnerio.core.utils;

import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;

import java.util.List;

/**
 * The official accounts (system messages, the secretary) the server names in its client
 * configuration: no profile, follow, blacklist or live card is offered for them.
 */
public class SystemUidUtil {

    public static boolean isSystemUid(String uid) {
        InitInfo info = InitialModel.get().getCacheInitInfo();
        List<String> official = info == null ? null : info.getOfficialMsgUids();
        return uid != null && official != null && official.contains(uid);
    }
}
