package com.melnerio.core.room.pk.event;

/**
 * PK数据更新.
 */
public class PKDataUpdateEvent {
}
