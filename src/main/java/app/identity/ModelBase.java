package app.identity;

/**
 * Where the liveness check's models are kept (ModelDirectory).
 */
public class ModelBase {
}
