/*
 * An EventBus-style carrier for one chat room message, possibly null.
 */
package com.melnerio.core.vip

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

data class VipBroadcastMsgEvent(val message: ChatRoomMessage?)
