package app.flags;

/**
 * What a room's mini-game asks of the room screen: to show or hide the small mic seats.
 */
public interface GameCallback {
    void onMiniMicShown();

    void onMiniMicHidden();
}
