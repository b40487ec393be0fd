/*
 * One receiver of a batch magic (uid, nick, avatar), as listed in
 * MagicMultiReceiverInfo.targetUsers.
 */
package com.melnerio.core.magic.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 魔法接收者
 */
@Data
public class MagicReceiver implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
}
