package sdk;

/**
 * The type of the runtime's default request factory (app.core.EmptyCallback); it asks nothing of
 * its implementations.
 */
public interface RequestFactory {
}
