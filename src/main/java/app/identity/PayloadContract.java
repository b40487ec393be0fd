package app.identity;

/**
 * A key and value the verification hands on.
 */
public interface PayloadContract {
}
