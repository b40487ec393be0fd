package com.melnerio.core.im.custom.bean;

import com.melnerio.core.room.ktv.bean.MusicInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * KTV (27): 271 a song was picked, 272 removed, 275 put on top, 279 cut, 2710 sung,
 * 2711/2712 KTV mode off/on.
 */
@Getter
@Setter
public class MusicInfoAttachment extends FieldAttachment {
    private MusicInfo musicInfo;

    public MusicInfoAttachment() {
        this(27, 271);
    }

    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }
}
