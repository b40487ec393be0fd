package app.identity;

/**
 * Told when an object store request ends.
 */
public interface TaskResultListener {
}
