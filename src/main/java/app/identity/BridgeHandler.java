package app.identity;

/**
 * Answers one message of the page's JS bridge through the callback.
 */
public interface BridgeHandler {
    void dispatch(String message, BridgeCallback callback);
}
