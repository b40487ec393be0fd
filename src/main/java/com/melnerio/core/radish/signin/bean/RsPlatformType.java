package com.melnerio.core.radish.signin.bean;

import cn.sharesdk.framework.Platform;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Whether a replenish is paid by sharing, and the platform chosen to share to.
 */
@Data
@AllArgsConstructor
public class RsPlatformType {
    private boolean consumeShare;
    private Platform platform;
}
