/*
 * Decides whether a custom attachment is a super-admin message to show: the first type must be 50
 * and the second any of 501 to 508.
 */
package com.melnerio.core.super_admin.util;

import com.melnerio.core.im.custom.bean.CustomAttachment;

public class SaMsgUtil {

    public static boolean isNeedAddToMsgView(CustomAttachment attachment) {
        if (attachment == null) {
            return false;
        }
        int second = attachment.getSecond();
        // Example: (50, 505) passes even though SaAttachmentFactory never builds 505, while (50,
        // 509) or (49, 501) fails.
        return attachment.getFirst() == 50 && secondIsValid(second);
    }

    /**
     * 是否为超管消息
     */
    public static boolean secondIsValid(int second) {
        return second == 505 || second == 504 || second == 503
                || second == 506 || second == 507
                || second == 508
                || second == 501 || second == 502;
    }

}
