/*
 * Serializable type whose only method, taking a receiver uid, has an empty body.
 */
package com.melnerio.app.ui.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {
    public void onGiftActionEvent(long recevierUid) {
    }
}
