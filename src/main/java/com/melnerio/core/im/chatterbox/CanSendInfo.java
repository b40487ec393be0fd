/*
 * Server reply saying whether a topic box message may be sent, and why not.
 */
package com.melnerio.core.im.chatterbox;

import lombok.Data;

@Data
public class CanSendInfo {
    private boolean result;

    private String reason;
}
