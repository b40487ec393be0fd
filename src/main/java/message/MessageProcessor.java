/*
 * Declares a single callback that handles one chat message within a Context.
 */
package message;

import android.content.Context;

import v4.ChatMessage;

/**
 * description: 消息处理器
 */

public interface MessageProcessor {
    void processMessage(Context context, final ChatMessage message);
}
