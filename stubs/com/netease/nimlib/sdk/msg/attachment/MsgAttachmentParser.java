// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): turns the JSON of a custom attachment back into the app's attachment (registered with MsgService).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
