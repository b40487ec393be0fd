package event;

/**
 * A newbie greeting was sent: the newbie list reloads from its first page.
 */
public class SendHelloSuccessEvent {
}
