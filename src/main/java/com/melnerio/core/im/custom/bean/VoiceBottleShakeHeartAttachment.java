/*
 * Fixes the type pair (63, 631) in its no-argument constructor and carries the say-hi info as its
 * only payload.
 */
package com.melnerio.core.im.custom.bean;

import com.melnerio.core.audio.bean.VoiceBottleSayHiInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 声音瓶心动 (63, 631): a say-hi from the voice bottle.
 */
@Getter
@Setter
public class VoiceBottleShakeHeartAttachment extends FieldAttachment {
    private VoiceBottleSayHiInfo sayHiInfo;

    public VoiceBottleShakeHeartAttachment() {
        this(63, 631);
    }

    /**
     * Lets a caller reuse the same payload under another type pair.
     */
    public VoiceBottleShakeHeartAttachment(int first, int second) {
        super(first, second);
    }
}
