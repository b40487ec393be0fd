package event;

/**
 * A tap outside a room chat page's content: the room's message screens close on it.
 */
public class RootViewClickEvent {
}
