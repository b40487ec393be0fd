package com.melnerio.app.avroom.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.super_admin.attachment.SuperAdminOpAttachment;
import com.melnerio.core.super_admin.bean.SaOpInfo;

/**
 * The public-screen line of a super admin's room operation (first type 50, second 501 to 508, as
 * SaAttachmentFactory builds them). "超管" and the target's nick take the highlight colour, the
 * rest the plain colour.
 */
public final class SuperAdminNoticeRenderer {

    private SuperAdminNoticeRenderer() {
    }

    /**
     * Null when the attachment is not a super admin operation or its second type has no line.
     * Seats are shown counted from 1, so seat position 0 reads "1号麦".
     */
    public static CharSequence render(CustomAttachment attachment, TextView view, int plainColor, int highlightColor) {
        if (!(attachment instanceof SuperAdminOpAttachment)) {
            return null;
        }
        SaOpInfo info = ((SuperAdminOpAttachment) attachment).getInfo();
        if (info == null) {
            info = new SaOpInfo();
        }
        String target = TextUtils.isEmpty(info.getTargetNick()) ? "" : info.getTargetNick();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (attachment.getSecond()) {
            case 501:
                return adminDid(builder, "解除了房间的进房限制", plainColor, highlightColor);
            case 502:
                return adminDid(builder, "移除了房间密码", plainColor, highlightColor);
            case 503:
                return adminDid(builder, "锁定了" + (info.getMicNumber() + 1) + "号麦", plainColor, highlightColor);
            case 504:
                return adminDid(builder, "禁用了" + (info.getMicNumber() + 1) + "号麦", plainColor, highlightColor);
            case 506:
                return targetGot(builder, target, "加入黑名单", plainColor, highlightColor);
            case 507:
            case 508:
                return targetGot(builder, target, "踢出房间", plainColor, highlightColor);
            default:
                return null;
        }
    }

    /** "超管" then what the super admin did. */
    private static CharSequence adminDid(SpannableStringBuilder builder, String action, int plainColor, int highlightColor) {
        append(builder, "超管", highlightColor);
        append(builder, action, plainColor);
        return builder;
    }

    /** The target's nick, "被", "超管", then what was done to the target. */
    private static CharSequence targetGot(SpannableStringBuilder builder, String target, String action, int plainColor, int highlightColor) {
        append(builder, target, highlightColor);
        append(builder, "被", plainColor);
        append(builder, "超管", highlightColor);
        append(builder, action, plainColor);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
