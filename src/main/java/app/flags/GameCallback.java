package app.flags;

/**
 * What a room's mini-game asks of the room screen: to show or hide the small mic seats; and
 * the room's game state as it changes.
 */
public interface GameCallback {
    void onMiniMicShown();

    void onMiniMicHidden();

    /**
     * The room's game state changed; a page that hands it to its game overrides this.
     */
    default void onGameParamUpdated(String param) {
    }
}
