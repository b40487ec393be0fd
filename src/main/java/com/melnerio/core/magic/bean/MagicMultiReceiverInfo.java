/*
 * The answer to a batch magic send. It holds the sender, the magic and its animations, the
 * receivers as MagicReceiver entries, and the gift values that follow, with Lombok generating the
 * accessors.
 */
package com.melnerio.core.magic.bean;

import com.melnerio.core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 批量送魔法接口的返回
 */
@Data
public class MagicMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private String pathAnim;
    private String explodeAnim;
    private int position;
    private boolean needShowExplode;
    private List<MagicReceiver> targetUsers;
    private long currentTime;
    private List<IndexGiftValue> giftValueVos;
}
