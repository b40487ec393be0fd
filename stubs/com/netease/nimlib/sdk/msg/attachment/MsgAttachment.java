// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the payload of a non-text message, sent as JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The JSON the attachment travels as; send is true when it is being sent. */
    String toJson(boolean send);
}
