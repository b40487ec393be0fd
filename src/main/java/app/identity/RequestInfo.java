package app.identity;

/**
 * What a verification request was sent with.
 */
public class RequestInfo {
}
