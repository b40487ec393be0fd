/*
 * Attachment (first 28, second 283) carrying the AitMeInfo sent privately to a friend named in the
 * hall.
 */
package com.melnerio.core.public_chat_hall.attachment;

import com.melnerio.core.im.custom.bean.FieldAttachment;
import com.melnerio.core.public_chat_hall.bean.AitMeInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 大厅@我 (28, 283): the private notice a named friend gets.
 */
@Getter
@Setter
public class AitMeAttachment extends FieldAttachment {
    private AitMeInfo aitMeInfo;

    /**
     * Fixes the pair at 28/283 unless the other constructor is used.
     */
    public AitMeAttachment() {
        this(28, 283);
    }

    public AitMeAttachment(int first, int second) {
        super(first, second);
    }
}
