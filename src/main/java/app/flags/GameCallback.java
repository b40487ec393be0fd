package app.flags;

/**
 * What the mini-game in a game room tells its room page: the game shows or hides its own seat
 * strip, and its state changed.
 */
public interface GameCallback {

    void onMiniMicShown();

    void onMiniMicHidden();

    /**
     * The game's state as a JSON text; pages that keep it override this.
     */
    default void onGameParamUpdated(String param) {
    }
}
