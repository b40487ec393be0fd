/*
 * Builds the one-line preview of a recent conversation from its message type. Text and tips show
 * their content; images, audio, gifts and LuckyMoneyAttachment messages show a fixed bracketed
 * label; other custom messages fall back to their content.
 */
package com.melnerio.core.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.core.im.custom.bean.GiftAttachment;
import com.melnerio.core.im.custom.bean.LuckyMoneyAttachment;

/**
 * IM helpers the screens share.
 */
public class ImHelperUtils {

    /** The one line a conversation's last message shows as in the recent list. */
    public static String getMsgDigest(RecentContact recent) {
        // A contact with no type yields an empty string, because the switch below would throw
        // NullPointerException on a null enum.
        if (recent.getMsgType() == null) {
            return "";
        }
        switch (recent.getMsgType()) {
            case text:
            case tip:
                return recent.getContent() == null ? "" : recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case custom:
                return customDigest(recent);
            default:
                return "[消息]";
        }
    }

    /**
     * The two attachment classes are tested first. Any other custom message uses its content, or
     * the generic label when the content is null or empty.
     */
    private static String customDigest(RecentContact recent) {
        MsgAttachment attachment = recent.getAttachment();
        if (attachment instanceof GiftAttachment) {
            return "[礼物]";
        }
        if (attachment instanceof LuckyMoneyAttachment) {
            return "[红包]";
        }
        return TextUtils.isEmpty(recent.getContent()) ? "[消息]" : recent.getContent();
    }
}
