package mvp;

/**
 * Marker for the view side of an MVP pair: the activity, fragment or dialog a presenter drives.
 */
public interface BaseView {
}
