package app.identity;

/**
 * The module's default policy.
 */
public class PolicyFactory implements PolicyHandle {
}
