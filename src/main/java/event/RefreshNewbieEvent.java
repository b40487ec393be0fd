package event;

/**
 * Asks the newbie greeting list for its next page of greetings.
 */
public class RefreshNewbieEvent {
}
