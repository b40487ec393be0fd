/*
 * Empty event object; its type alone tells receivers to act.
 */
package com.melnerio.core.patriarch.event;

/**
 *
 * 关闭全部弹框
 */

public class PmDismissAllLimitDialogEvent {
    public PmDismissAllLimitDialogEvent() {
    }
}
