package com.melnerio.core.room.queuing_mic.attachment;

import com.melnerio.core.im.custom.bean.FieldAttachment;
import com.melnerio.core.room.queuing_mic.bean.QueuingMicInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 排麦 (30): 303/304 queuing mode on/off, 305 an admin sets a seat, 306 closes one.
 */
@Getter
@Setter
public class QueuingMicAttachment extends FieldAttachment {
    private QueuingMicInfo queuingMicInfo;

    public QueuingMicAttachment() {
        this(30, 305);
    }

    public QueuingMicAttachment(int first, int second) {
        super(first, second);
    }
}
