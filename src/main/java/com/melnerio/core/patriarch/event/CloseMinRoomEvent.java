/*
 * Carries no data; receivers react to its type alone.
 */
package com.melnerio.core.patriarch.event;

/**
 * 关闭最小化房间事件
 */

public class CloseMinRoomEvent {
    public CloseMinRoomEvent() {
    }
}
