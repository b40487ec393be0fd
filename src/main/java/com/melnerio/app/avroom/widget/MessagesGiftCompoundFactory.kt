/*
 * Acts as a no-argument function returning a new empty ChatRoomMessage list.
 */
package com.melnerio.app.avroom.widget

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

internal object MessagesGiftCompoundFactory : () -> ArrayList<ChatRoomMessage> {
    override fun invoke() = arrayListOf<ChatRoomMessage>()

}
