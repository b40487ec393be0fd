// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): whether a team conversation's unread messages mention the logged-in account.
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamMemberAitHelper {
    /** Per conversation, the time up to which its mentions were seen. */
    private static final Map<String, Long> clearedUpTo = new ConcurrentHashMap<>();

    /** True when an unread message of the conversation, newer than the last clearing, mentions this account. */
    public static boolean hasAitExtension(RecentContact recent) {
        String me = NimUIKit.getAccount();
        int unread = recent.getUnreadCount();
        if (me == null || unread <= 0) {
            return false;
        }
        IMMessage now = MessageBuilder.createEmptyMessage(recent.getContactId(), recent.getSessionType(), 0);
        List<IMMessage> messages = NIMClient.syncRequest(NIMClient.getService(MsgService.class)
                .queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, unread, false)).data;
        Long cleared = clearedUpTo.get(recent.getContactId());
        for (IMMessage m : messages) {
            MemberPushOption option = m.getMemberPushOption();
            if ((cleared == null || m.getTime() > cleared) && option != null
                    && option.getForcePushList() != null && option.getForcePushList().contains(me)) {
                return true;
            }
        }
        return false;
    }

    /** The mentions up to the conversation's last message count as seen. */
    public static void clearRecentContactAited(RecentContact recent) {
        clearedUpTo.put(recent.getContactId(), recent.getTime());
    }

    public static String getAitAlertString(String content) {
        return "[有人@你] " + content;
    }
}
