package app.identity;

/**
 * The verification a result callback belongs to.
 */
public class CallbackOwner {
}
