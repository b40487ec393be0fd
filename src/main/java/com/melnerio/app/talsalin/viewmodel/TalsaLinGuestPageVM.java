package com.melnerio.app.talsalin.viewmodel;

import android.text.TextUtils;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.library.utils.DateUtils;

import java.util.List;

/**
 * What a world's page shows of its detail. The viewer's role is 0 for the originator (owner), 1
 * for a member and 2 for a visitor.
 */
public class TalsaLinGuestPageVM {

    private final TalsaLinDetailInfo info;

    public TalsaLinGuestPageVM(TalsaLinDetailInfo info) {
        this.info = info;
    }

    public int getRole() {
        if (info.getOwnerUid() == AuthModel.get().getCurrentUid()) {
            return 0;
        }
        return info.isInWorld() ? 1 : 2;
    }

    /** Whether the viewer is in the world's group chat (its IM team). */
    public boolean isInTeam() {
        return info.isInGroupChat();
    }

    public boolean hasChatRoom() {
        return !TextUtils.isEmpty(info.getTid());
    }

    public String getTeamId() {
        return info.getTid();
    }

    public String getAvatar() {
        return info.getIcon();
    }

    public String getName() {
        return info.getName();
    }

    public String getDescription() {
        return info.getDescription();
    }

    public String getNotice() {
        return info.getNotice();
    }

    /** When the notice was last edited, as "刚刚", "5分钟前" or a date; "" when never. */
    public String getNoticeTime() {
        return DateUtils.formatTime(info.getNoticeTime());
    }

    public long getOriginatorUid() {
        return info.getOwnerUid();
    }

    public String getOriginatorAvatar() {
        return info.getOwnerAvatar();
    }

    public String getOriginatorNick() {
        return info.getOwnerNick();
    }

    /** The originator's gender icon, shown after the nick. */
    public int getNickIconRes() {
        return info.getOwnerGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female;
    }

    public String getMemberAvatar1() {
        return memberAvatar(0);
    }

    public String getMemberAvatar2() {
        return memberAvatar(1);
    }

    private String memberAvatar(int index) {
        List<String> avatars = info.getMemberAvatars();
        return avatars != null && avatars.size() > index ? avatars.get(index) : null;
    }

    public int getMemberCount() {
        return info.getMemberNum();
    }

    public int getOnlineNum() {
        return info.getOnlineNum();
    }
}
