package com.melnerio.core.room.event;

/**
 * In a dating room, the user chose someone.
 */
public class DatingSelectUserEvent {
    private final long chosenUserId;

    public DatingSelectUserEvent(long chosenUserId) {
        this.chosenUserId = chosenUserId;
    }

    public long getChosenUserId() {
        return chosenUserId;
    }
}
