package event;

/**
 * Asks the message list to mark every conversation read (the message tab's "clear unread").
 */
public class ClearUnreadEvent {
}
