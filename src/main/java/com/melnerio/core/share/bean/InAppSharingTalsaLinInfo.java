package com.melnerio.core.share.bean;

/**
 * 站内分享话题世界: title, avatar, action and where tapping it leads; the shared item itself is kept
 * as the JSON it came in.
 */
public class InAppSharingTalsaLinInfo extends InAppSharingInfo<Object> {
}
