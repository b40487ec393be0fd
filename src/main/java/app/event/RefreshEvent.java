package app.event;

/**
 * A user was picked or unpicked in the @ picker's search results.
 */
public class RefreshEvent {
}
