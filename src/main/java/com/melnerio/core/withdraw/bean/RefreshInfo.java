package com.melnerio.core.withdraw.bean;

/**
 * Posted when the withdraw account changed, so the withdraw screen reloads it.
 */
public class RefreshInfo {
}
