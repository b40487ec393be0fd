package app.identity;

/**
 * The verification module's policy.
 */
public interface PolicyHandle {
}
