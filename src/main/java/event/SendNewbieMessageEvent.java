package event;

/**
 * Asks the newbie greeting list to send the chosen greeting.
 */
public class SendNewbieMessageEvent {
}
