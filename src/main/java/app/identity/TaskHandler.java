package app.identity;

/**
 * Receives a background task's progress.
 */
public interface TaskHandler {
}
