package app.core;

/**
 * The exchange a response handler is told about, beside its connection (HttpTask).
 */
public interface HttpResponseCallback {
}
