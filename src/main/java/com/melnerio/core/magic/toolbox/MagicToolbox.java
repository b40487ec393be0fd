/*
 * Converts a multi-receiver magic info object into a received-info object. Most fields are copied
 * one to one, and the receiver objects are reduced to a list of their uids.
 */
package com.melnerio.core.magic.toolbox;

import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;
import com.melnerio.core.magic.bean.MagicReceiver;
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ##description 辅助类
 */
public class MagicToolbox {

    /**
     * Builds a new result on every call and never changes the input. A null info, or a null target
     * user list, throws NullPointerException before anything is returned.
     */
    public static MultiMagicReceivedInfo transformToMultiMagicReceivedInfo(MagicMultiReceiverInfo info) {
        MultiMagicReceivedInfo magicReceivedInfo = new MultiMagicReceivedInfo();
        // 发起人
        magicReceivedInfo.setUid(info.getUid());
        magicReceivedInfo.setAvatar(info.getAvatar());
        magicReceivedInfo.setNick(info.getNick());

        // 魔法信息
        magicReceivedInfo.setMagicId(info.getMagicId());
        magicReceivedInfo.setNumber(info.getNumber());
        magicReceivedInfo.setPathAnim(info.getPathAnim());

        // 效果信息
        magicReceivedInfo.setNeedShowExplode(info.isNeedShowExplode());
        magicReceivedInfo.setExplodeAnim(info.getExplodeAnim());
        magicReceivedInfo.setPosition(info.getPosition());

        // 接收者信息
        List<Long> targetUids = new ArrayList<>();
        // Receiver order is kept. Duplicate receivers give duplicate uids, and an empty receiver
        // list gives an empty, non-null uid list.
        for (MagicReceiver targetUser : info.getTargetUsers()) {
            targetUids.add(targetUser.getUid());
        }
        magicReceivedInfo.setTargetUids(targetUids);

        // 礼物价值信息
        magicReceivedInfo.setGiftValueVos(info.getGiftValueVos());
        magicReceivedInfo.setCurrentTime(info.getCurrentTime());
        return magicReceivedInfo;
    }

}
