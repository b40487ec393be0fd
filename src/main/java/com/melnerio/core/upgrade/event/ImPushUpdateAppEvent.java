package com.melnerio.core.upgrade.event;

/**
 * im推送app更新事件
 */
public class ImPushUpdateAppEvent {
}
