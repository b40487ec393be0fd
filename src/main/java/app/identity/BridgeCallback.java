package app.identity;

/**
 * Takes the JSON answer to one JS bridge call.
 */
public interface BridgeCallback {
    void onCallback(String response);
}
