package com.melnerio.core.share.bean;

/**
 * 站内分享家族: title, avatar, action and where tapping it leads; the shared item itself is kept
 * as the JSON it came in.
 */
public class InAppSharingFamilyInfo extends InAppSharingInfo<Object> {
}
