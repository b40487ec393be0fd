package com.melnerio.core.monsterhunting.model;

import io.reactivex.Single;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;
import com.melnerio.core.monsterhunting.bean.MonsterHuntingResult;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;

/**
 * Monster-hunting calls for a chat room. Network results come back as Single of ServiceResult.
 */
public interface IMonsterHuntingModel extends IModel {

    /**
     * 发起魔物围观狩猎的攻击请求
     *
     * @param monsterId
     * @param roomUid
     * @param magicId
     * @return MonsterAttackInfo
     */
    Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId);

    /**
     * Returns nothing. The implementation clears its cached monster list straight away and then
     * refills it when the response arrives, so callers get no direct result.
     */
    void getMonsterList(String routerUid, String ticket);

    /**
     * 获取魔物狩猎结果信息
     *
     * @param monsterId 魔物id
     * @return MonsterHuntingResult
     */
    Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId);

    /**
     * 获取房间魔物信息(api)
     *
     * @return MonsterInfo
     */
    Single<ServiceResult<MonsterInfo>> getRoomMonsterList();

    /**
     * 魔物狩猎 发送 魔物狩猎自定义消息 成功
     *
     * @param message ChatRoomMessage
     */
    void onSendMonsterAttackMessageSuccess(ChatRoomMessage message);

    /**
     * 发送 魔物狩猎自定义消息
     *
     * @param monsterAttackInfo
     */
    Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo monsterAttackInfo);

}
