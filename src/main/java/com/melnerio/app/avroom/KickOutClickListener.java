/*
 * Handles a tap on the "kick out of room" card menu item. It logs a statistics event and builds
 * the prompt text, adding a game-mode notice when the target is playing. VIP users protected from
 * kicks can only be kicked by the room owner: anyone else gets a tip and no dialog. Otherwise a
 * confirm dialog opens, and KickConfirmListener reads this object's fields to perform the kick.
 */
package com.melnerio.app.avroom;

import android.content.Context;

import com.melnerio.app.avroom.widget.CardMenuItem;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;

class KickOutClickListener implements CardMenuItem.ClickListener {
    /**
     * The target's uid as a string; onClick parses it with Long.parseLong, so it must be numeric.
     */
    final String account;
    final UserInfo userInfo;
    final Context context;
    final String nickname;
    final String roomId;

    KickOutClickListener(String account, UserInfo userInfo, Context context, String nickname, String roomId) {
        this.account = account;
        this.userInfo = userInfo;
        this.context = context;
        this.nickname = nickname;
        this.roomId = roomId;
    }

    @Override
    public void onClick() {
        StatisticManager.Instance().onEvent("data_card_kickout_room", "资料卡片-踢出房间");
        String prefix = "";
        // Long.parseLong throws NumberFormatException on a non-numeric account before any dialog
        // is shown.
        if (AvRoomDataManager.get().isGamePlaying(Long.parseLong(account))) {
            prefix = prefix.concat("游戏模式下默认该玩家退出游戏");
        }
        String str = prefix.concat("是否要将此用户踢出房间？");
        if (VipHelper.isPreventKick(userInfo)) {
            if (!AvRoomDataManager.get().isRoomOwner()) {
                ToastUtils.showTip(("该用户为" + VipHelper.getVipName2(userInfo) + "贵族,只有房主才可以踢出哦~"));
                return;
            }
            // For protected VIPs the owner sees a VIP-specific prompt that replaces the whole
            // text, including any game-mode prefix.
            str = ("该用户为" + VipHelper.getVipName2(userInfo) + "贵族,确认是否要将其踢出?");
        }
        new CommonDialog(context).showOkCancelFlag(str, true,
            new KickConfirmListener(this));
    }
}
