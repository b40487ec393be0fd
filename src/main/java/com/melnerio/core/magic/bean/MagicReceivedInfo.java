/*
 * One magic sent from a sender to a single target, with its count, animations, seat position and
 * the gift values that follow. The target is named inline rather than in a receiver list.
 */
package com.melnerio.core.magic.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 单人魔法
 */
@Data
public class MagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int magicId;
    private int number;
    private String pathAnim;
    private String explodeAnim;
    private int position;
    private boolean needShowExplodeEffect;
    private long currentTime;
    private List<IndexGiftValue> giftValueVos;
}
