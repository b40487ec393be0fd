package com.melnerio.core.room.pk.event;

import lombok.Data;

/**
 * PK建立或关闭: create is true when a PK was created.
 */
@Data
public class PKStateEvent {
    private boolean create;
}
