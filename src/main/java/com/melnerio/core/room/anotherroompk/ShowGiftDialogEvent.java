/*
 * Event carrying a gift id; setGiftId returns the event itself so it can be chained after the
 * no-argument constructor.
 */
package com.melnerio.core.room.anotherroompk;

public class ShowGiftDialogEvent {

    public int getGiftId() {
        return giftId;
    }

    public ShowGiftDialogEvent setGiftId(int giftId) {
        this.giftId = giftId;
        return this;
    }

    private int giftId;

    public ShowGiftDialogEvent() {
    }

    public ShowGiftDialogEvent(int giftId) {
        this.giftId = giftId;
    }
}
