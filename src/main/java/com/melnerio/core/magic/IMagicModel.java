/*
 * Declares the magic operations the room features use. They load the magic catalogue from a cache
 * or the server, look up one entry by id, read a user's magic wall, send magic to one or several
 * receivers, announce it in the chat room, and apply a magic attachment to mic charm values.
 */
package com.melnerio.core.magic;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.base.IModel;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.magic.bean.MagicInfo;
import com.melnerio.core.magic.bean.MagicMultiReceiverInfo;
import com.melnerio.core.magic.bean.MagicReceivedInfo;

import java.util.List;

public interface IMagicModel extends IModel {

    /**
     * 获取魔法列表
     */
    Single<List<MagicInfo>> getLocalMagicList();

    /**
     * Returns null when no entry matches; in MagicModel it also returns null while no list has
     * been loaded yet.
     */
    @Nullable
    MagicInfo getMagicInfo(int magicId);

    /**
     * 获取魔法列表
     */
    Single<List<MagicInfo>> getRemoteMagicList();

    /**
     * 获取魔法墙
     */
    Single<List<MagicInfo>> getTargetMagicWall(long uid);

    void handleMagicGiftValue(CustomAttachment attachment);
    /**
     * 批量送魔法
     * @param magicId 魔法id
     * @param magicNum 魔法数量
     * @param targetUids 目标uids
     * @param isWholeMic true:全麦送
     */
    Single<MagicMultiReceiverInfo> sendBatchMagic(int magicId, int magicNum, List<Long> targetUids,
                                                  boolean isWholeMic);

    /**
     * 发送魔法
     * @param magicId 魔法id
     * @param targetUid 收礼者的uid
     */
    Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid);

    /**
     * 发送房间单个魔法消息
     */
    Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo magicReceivedInfo);

}
